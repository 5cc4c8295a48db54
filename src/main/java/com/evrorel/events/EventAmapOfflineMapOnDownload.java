/*
 * Carries no data; the event type alone is the signal.
 */
package com.evrorel.events;

public class EventAmapOfflineMapOnDownload {
}
