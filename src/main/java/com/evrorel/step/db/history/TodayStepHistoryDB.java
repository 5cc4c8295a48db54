/*
 * A singleton that inserts step history rows and keeps the newest one cached for building the next
 * row. Each successful insert also creates or updates the daily-total row for that date. When the
 * date changes, a background thread deletes history rows dated before today.
 */
package com.evrorel.step.db.history;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.step.db.StepOpenHelper;
import com.evrorel.step.db.total.TodayTotalStep;
import com.evrorel.step.db.total.TodayTotalStepDB;
import com.evrorel.util.DateUtil;

import java.sql.SQLException;

public class TodayStepHistoryDB {
    public static volatile TodayStepHistoryDB instance;

    public static TodayStepHistoryDB getInstance() {
        synchronized (TodayStepHistoryDB.class) {
            if(instance == null)
                instance = new TodayStepHistoryDB();
        }
        return instance;
    }

    public Dao<TodayStepHistory, Integer> stepHistoryDao;

    public TodayStepHistoryDB(){
        stepHistoryDao = StepOpenHelper.getInstance().getTodayStepHistoryDao();
    }

    public TodayStepHistory lastHistory = null;
    public int lastDate = 0;

    /**
     * The return value is the row count from the DAO, and it is 0 when the insert throws.
     */
    public int create(TodayStepHistory history){
        int createResult = 0;
        try {
            createResult = this.stepHistoryDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(createResult > 0) {
            lastHistory = history;

            TodayTotalStepDB.getInstance().createOrUpdate(new TodayTotalStep(history.date, history.todayTotalStep));

            // lastDate starts at 0, so the first insert after the process starts never triggers
            // cleanup. Cleanup only runs when a row for a new date follows a row for an earlier
            // date in the same process.
            if(lastDate != 0 && history.date != lastDate) {
                deleteBeforeTodayDataAsync();
            }
            lastDate = history.date;
        }

        return createResult;
    }

    public void deleteBeforeTodayDataAsync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Today is recomputed on the worker thread, and rows with a date strictly less
                // than it are removed.
                int today = DateUtil.getStepDateInt(System.currentTimeMillis());
                DeleteBuilder<TodayStepHistory, Integer> deleteBuilder = stepHistoryDao.deleteBuilder();
                // delete all records dated before today
                Where<TodayStepHistory, Integer> where = deleteBuilder.where();
                try {
                    where.lt(TodayStepHistory.FIELD_DATE, today);
                    deleteBuilder.delete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public TodayStepHistory queryLastData(){
        if(lastHistory == null) {
            try {
                // The row with the highest generated id counts as the latest. On an empty table or
                // a failed query, null is returned and the query runs again on the next call.
                lastHistory = stepHistoryDao.queryBuilder().orderBy(TodayStepHistory.FIELD_ID, false).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastHistory;
    }
}
