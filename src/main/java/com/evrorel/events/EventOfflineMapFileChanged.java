/*
 * Holds the tile source name passed in, in a public mutable field.
 */
package com.evrorel.events;

public class EventOfflineMapFileChanged {
    public EventOfflineMapFileChanged(String tileSourceName) {
        this.tileSourceName = tileSourceName;
    }

    public String tileSourceName;
}
