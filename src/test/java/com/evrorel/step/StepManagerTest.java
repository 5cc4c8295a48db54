/*
 * Step counting fed by a shadow step-counter sensor, and a direct check of the daily-total rules.
 * The first test adds the sensor before StepManager is asked about it, subscribes to
 * EventStepChanged, and starts a track so the step listener is registered. It then sends counter
 * readings 1000 and 1030 and checks the daily total in step.db, the stored system total, the first
 * event and the steps on the stopped track. The second test builds TodayStepHistory records
 * against a previous one to cover a rise, no change, a counter restart and a new day.
 */
package com.evrorel.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.evrorel.SdkTests;
import com.evrorel.events.EventStepChanged;
import com.evrorel.step.db.history.TodayStepHistory;
import com.evrorel.step.db.total.TodayTotalStepDB;
import com.evrorel.step.sensor.SensorStepCounter;
import com.evrorel.track.TrackManager;
import com.evrorel.track.db.TrackDB;
import com.evrorel.util.DateUtil;
import com.evrorel.util.EventUtil;
import com.evrorel.util.SharedPreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** The step counter's totals are stored in step.db and the preferences, and reach the track. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTests.GpsStatusLocationManager.class)
public class StepManagerTest {
    /**
     * Filled by EventBus while the test is registered; it is read only after idling and
     * unregistering.
     */
    public final List<EventStepChanged> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventStepChanged event) {
        events.add(event);
    }

    @Test
    public void counterTotalsAreStoredAndCountedForTheTrack() {
        Context app = SdkTests.reset();
        SdkTests.locationOn();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor must be in place before StepManager checks for access, or isStepSensorAccess
        // has nothing to find.
        sensors.addSensor(counter);
        EventUtil.register(this);

        assertTrue(StepManager.getInstance().isStepSensorAccess());
        TrackManager.getInstance().startRecord("task-3");
        SdkTests.idle();
        int trackId = TrackManager.getInstance().getCurrentTrackId();
        // The counter listener is registered only once a track is recording, so this check comes
        // after startRecord and idling.
        assertTrue(sensors.hasListener(((SensorStepCounter) StepManager.getInstance().stepSensor).sensorListener));

        // Worked numbers: 1000 is the first total of the day, so today counts 1; the rise to 1030
        // adds 30, giving 31 below.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1030}).build());
        SdkTests.idle();
        EventUtil.unregister(this);

        // the first total of the day counts 1 step, then the counter's rise is added
        assertEquals(31, TodayTotalStepDB.getInstance().queryTodaySteps());
        assertEquals(31, StepManager.getInstance().getTodaySteps());
        // The raw counter value is kept separately from the daily total and is also saved in
        // preferences under "SystemTotalStep".
        assertEquals(1030, StepManager.getInstance().getTotalStep());
        assertEquals(1030, SharedPreferenceUtil.getInt("SystemTotalStep", 0, null));
        // The first event carries the raw counter reading 1000, not the daily total.
        assertEquals(1000, events.get(0).totalSteps);

        TrackManager.getInstance().stopRecord();
        // The track counts only the rise seen while it recorded, 1030 − 1000 = 30, not the day's
        // 31.
        assertEquals(30, TrackDB.getInstance().queryById(trackId).getSteps());
    }

    @Test
    public void dailyTotalRules() {
        long now = System.currentTimeMillis();
        // With no previous record, the first reading of the day counts 1 step.
        TodayStepHistory last = new TodayStepHistory(now, 1000, null);
        assertEquals(1, last.todayTotalStep);
        last.todayTotalStep = 500;
        // Same day: 500 + (1030 − 1000) = 530, and an unchanged reading 1000 leaves 500.
        assertEquals(530, new TodayStepHistory(now, 1030, last).todayTotalStep);
        assertEquals(500, new TodayStepHistory(now, 1000, last).todayTotalStep);
        // the counter restarted (a reboot): a small reading is added whole, a large one counts 1
        assertEquals(520, new TodayStepHistory(now, 20, last).todayTotalStep);
        assertEquals(501, new TodayStepHistory(now, 400, last).todayTotalStep);
        // a new day starts again from 0 (same reading) or 1
        last.date = DateUtil.getStepDateInt(now - 2 * 24 * 3600_000L);
        assertEquals(0, new TodayStepHistory(now, 1000, last).todayTotalStep);
        assertEquals(1, new TodayStepHistory(now, 1200, last).todayTotalStep);
    }
}
