package com.evrorel.step.db.history;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.util.DateUtil;

@DatabaseTable()
public class TodayStepHistory {

    public static final String FIELD_ID = "id";
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    public int id = 0;

    public static final String FIELD_DATE = "date";
    @DatabaseField(columnName = FIELD_DATE)
    public int date = 0;

    //传给记步sensor的总步数
    @DatabaseField()
    public int stepCounter = 0;

    //当天总步数
    @DatabaseField()
    public int todayTotalStep = 0;

    public TodayStepHistory() {
    }

    /**
     * Derives today's total from the previous row. On the same date the counter difference is
     * added. On a new date it is 0 when the counter is positive and unchanged, else 1.
     */
    public TodayStepHistory(long currentMS, int totalSteps, TodayStepHistory lastData) {
        this.date = DateUtil.getStepDateInt(currentMS);
        this.stepCounter = totalSteps;
        if(lastData != null) {
            //同一天的数据，加上差值
            if(lastData.date == date) {
                int distance = totalSteps - lastData.stepCounter;
                // An unchanged counter adds nothing, except a 0 reading which adds 1.
                if(distance == 0)
                {
                    if(stepCounter == 0){
                        distance = 1;
                    }else{
                        distance = 0;
                    }
                }else if(distance < 0)
                {
                    // A falling counter adds the new reading when it is 1 to 30, otherwise 1.
                    if(stepCounter >= 1 && stepCounter <= 30)
                    {
                        distance = totalSteps;
                    }else{
                        distance = 1;
                    }
                }

                this.todayTotalStep = lastData.todayTotalStep + distance;
            }else{
                //新的一天
                if(totalSteps > 0 && totalSteps == lastData.stepCounter)
                    todayTotalStep = 0;
                else
                    todayTotalStep = 1;
            }
        }else{
            // Without a previous row the day starts at 1.
            this.todayTotalStep = 1;
        }
    }
}
