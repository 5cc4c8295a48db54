/*
 * One ORMLite row per day: date is the primary key, so writing the same date through
 * createOrUpdate updates that row instead of adding another, and totalStep holds that day's count.
 */
package com.evrorel.step.db.total;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 计步的总步数，每天的总步数只有一条
 */
@DatabaseTable(tableName = TodayTotalStep.TABLE_NAME)
public class TodayTotalStep {
    public static final String TABLE_NAME = "TodayTotalStep";

    public static final String FIELD_DATE = "date";
    public static final String FIELD_TOTAL_STEP = "totalStep";


    /**
     * 日期
     */
    @DatabaseField(columnName = FIELD_DATE, id = true)
    public int date = 0;
    /**
     * 总计步数
     */
    @DatabaseField(columnName = FIELD_TOTAL_STEP)
    public int totalStep = 0;


    /**
     * ORMLite needs this no-argument constructor to build objects from rows it reads.
     */
    public TodayTotalStep() {

    }

    public TodayTotalStep(int date, int totalStep) {
        this.date = date;
        this.totalStep = totalStep;
    }

}
