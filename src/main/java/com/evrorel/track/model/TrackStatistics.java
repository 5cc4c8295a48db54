/*
 * Holds one track's timing, distance and step-counter readings and derives its elapsed times and
 * step count. The constructor takes its times in the order begin, end, first point, last point,
 * which is not the order the fields are declared in.
 */
package com.evrorel.track.model;

public class TrackStatistics {
    public long beginTime;
    public long firstPointTime;
    public long endTime;
    public long lastPointTime;
    public double totalDistance;
    public int stepBeginCount;
    public int stepEndCount;

    public TrackStatistics(long beginTime, long endTime, long firstPointTime, long lastPointTime,
                           double totalDistance, int stepBeginCount, int stepEndCount) {
        this.beginTime = beginTime;
        this.firstPointTime = firstPointTime;
        this.endTime = endTime;
        this.lastPointTime = lastPointTime;
        this.totalDistance = totalDistance;
        this.stepBeginCount = stepBeginCount;
        this.stepEndCount = stepEndCount;
    }

    /**
     * Clamped at 0 when the end reading is not above the begin reading.
     */
    public int getSteps() {
        return stepEndCount>stepBeginCount ? stepEndCount - stepBeginCount : 0;
    }

    /**
     * Returns end minus begin with no clamping, so an end before the begin gives a negative
     * result.
     */
    public long getTotalTime() {
        return endTime -beginTime;
    }

    /**
     * Returns the span between the first and last recorded points, which can differ from the
     * begin-to-end span; it is not clamped either.
     */
    public long getTrackPointTotalTime() {
        return lastPointTime -firstPointTime;
    }

    @Override
    public String toString() {
        return "TrackStatistics{" +
                "beginTime=" + beginTime +
                ", firstPointTime=" + firstPointTime +
                ", endTime=" + endTime +
                ", lastPointTime=" + lastPointTime +
                ", totalDistance=" + totalDistance +
                ", stepBeginCount=" + stepBeginCount +
                ", stepEndCount=" + stepEndCount +
                '}';
    }
}
