/*
 * Immutable pair of the previous and current network-usable flags, both final and set only in the
 * constructor.
 */
package com.evrorel.events;

public class EventNetworkUseableChanged {
    public final boolean lastNetworkUseable;
    public final boolean currentNetworkUseable;

    public EventNetworkUseableChanged(boolean lastNetworkUseable, boolean currentNetworkUseable) {
        this.lastNetworkUseable = lastNetworkUseable;
        this.currentNetworkUseable = currentNetworkUseable;
    }
}
