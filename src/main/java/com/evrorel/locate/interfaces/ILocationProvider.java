/*
 * Contract for a location source: a name and start/stop control.
 */
package com.evrorel.locate.interfaces;

public interface ILocationProvider {
	String getName();

	void start();

	void stop();
}
