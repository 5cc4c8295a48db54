/*
 * A process-wide singleton that turns raw step-counter readings into a stored history and today's
 * total, and posts change events. newTotalSteps saves the reading to shared preferences and builds
 * a history row from the last stored row. It then inserts that row, and on success records today's
 * total and hands stepUpdateTask to stepUpdateInterval. The posted event carries the latest
 * reading and today's total.
 */
package com.evrorel.step;

import android.util.Log;

import com.evrorel.events.EventStepChanged;
import com.evrorel.step.db.history.TodayStepHistory;
import com.evrorel.step.db.history.TodayStepHistoryDB;
import com.evrorel.step.db.total.TodayTotalStep;
import com.evrorel.step.db.total.TodayTotalStepDB;
import com.evrorel.step.sensor.IStepSensor;
import com.evrorel.step.sensor.SensorStepCounter;
import com.evrorel.util.EventUtil;
import com.evrorel.util.ExecuteInterval;
import com.evrorel.util.SharedPreferenceUtil;

public class StepManager {
    public static volatile StepManager INSTANCE;
    public ExecuteInterval stepUpdateInterval = new ExecuteInterval(2.0f);
    public Runnable stepUpdateTask = new Runnable() {
        @Override
        public void run() {
            // todayTotal stays null until a history row has been stored, so no event is posted
            // before that.
            if(todayTotal != null)
                postStepChanged(todayTotal);
        }
    };
    public IStepSensor stepSensor = new SensorStepCounter();
    public volatile TodayTotalStep todayTotal = null;

    /**
     * Must stay above totalStep, because field initializers run in order and the preference lookup
     * on the next line reads this key.
     */
    public String KeyTotalStep = "SystemTotalStep";
    public int totalStep = SharedPreferenceUtil.getInt(KeyTotalStep, 0, null);

    public static StepManager getInstance() {
        synchronized (StepManager.class) {
            // The lock is taken on every call, not only on the first one.
            if(INSTANCE == null)
                INSTANCE = new StepManager();
        }
        return INSTANCE;
    }

    public int getTodaySteps(){
        return TodayTotalStepDB.getInstance().queryTodaySteps();
    }

    public int getTotalStep() {
        return totalStep;
    }

    public boolean isStepSensorAccess(){
        return stepSensor.isAccess();
    }

    public void newTotalSteps(int totalSteps){
        saveTotalStep(totalSteps);

        // Today's total comes from the previous row. For example, a last row with counter 100 and
        // total 40, followed by a reading of 130 on the same date, gives a total of 70.
        TodayStepHistory history = new TodayStepHistory(System.currentTimeMillis(), totalSteps, TodayStepHistoryDB.getInstance().queryLastData());
        long createResult = TodayStepHistoryDB.getInstance().create(history);
        // create returns 0 when the insert fails, and then todayTotal and the event are left
        // unchanged.
        if(createResult > 0){
            setTodayTotal(new TodayTotalStep(history.date, history.todayTotalStep));
        }
    }

    public void startRecordStep(){
        if(stepSensor.isAccess()) {
            stepSensor.start();
            Log.e(StepManager.class.getSimpleName() , "start Record Step");
        }
    }

    public void stopRecordStep(){
        if(stepSensor.isAccess()) {
            stepSensor.stop();
            Log.e(StepManager.class.getSimpleName() , "stop Record Step");
        }
    }

    private void postStepChanged(TodayTotalStep todayTotalStep) {
        EventUtil.post(new EventStepChanged(totalStep, todayTotalStep.totalStep));
    }

    private void setTodayTotal(TodayTotalStep todayTotal) {
        this.todayTotal = todayTotal;

        stepUpdateInterval.excute(stepUpdateTask);
    }

    private void saveTotalStep(int totalStep){
        this.totalStep = totalStep;
        SharedPreferenceUtil.saveInt(KeyTotalStep, totalStep, null);
    }
}
