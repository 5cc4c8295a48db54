/*
 * Pairs total and today step counts; the constructor always overwrites the 0 initializers.
 */
package com.evrorel.events;

public class EventStepChanged {
    public EventStepChanged(int totalSteps, int todaySteps) {
        this.totalSteps = totalSteps;
        this.todaySteps = todaySteps;
    }

    public int totalSteps = 0;
    public int todaySteps = 0;
}
