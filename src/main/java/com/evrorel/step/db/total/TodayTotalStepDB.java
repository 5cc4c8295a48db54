/*
 * Reads and writes the per-day step totals through a single shared ORMLite DAO. A total is looked
 * up by the integer date key that DateUtil builds, either for a given year, month and day or for
 * the current time. Callers always get an int back, and a day with no row reads as zero.
 */
package com.evrorel.step.db.total;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.step.db.StepOpenHelper;
import com.evrorel.util.DateUtil;

import java.sql.SQLException;

/**
 * 计步的总步数，每天的总步数只有一条
 */

public class TodayTotalStepDB {

    /**
     * Lazy singleton with double-checked locking; volatile makes sure other threads see a fully
     * built instance.
     */
    public static volatile TodayTotalStepDB instance;

    public Dao<TodayTotalStep, Integer> dao;


    public TodayTotalStepDB() {
        // The DAO comes from the StepOpenHelper singleton at construction, so that helper must be
        // usable before the first getInstance call.
        dao = StepOpenHelper.getInstance().getTodayTotalStepDao();
    }

    private Where<TodayTotalStep, Integer> getDateWhere(QueryBuilder<TodayTotalStep, Integer> qb, int date) throws SQLException {
        Where<TodayTotalStep, Integer> where = qb.where();
        where.eq(TodayTotalStep.FIELD_DATE, date);
        return where;
    }

    public static TodayTotalStepDB getInstance() {
        if (instance == null) {
            synchronized (TodayTotalStepDB.class) {
                if (instance == null) {
                    instance = new TodayTotalStepDB();
                }
            }
        }
        return instance;
    }


    /**
     * 创建或者更新
     *
     * @return 是否更新成功
     */
    public boolean createOrUpdate(TodayTotalStep todayTotalStep) {
        try {
            Dao.CreateOrUpdateStatus createOrUpdateStatus = dao.createOrUpdate(todayTotalStep);
            // True only when a row was inserted or updated; a null status or zero changed lines
            // gives false.
            return createOrUpdateStatus != null && createOrUpdateStatus.getNumLinesChanged() > 0;
        } catch (SQLException e) {
            // SQL failures are printed, not thrown, and the method reports false.
            e.printStackTrace();
        }
        return false;
    }

    public TodayTotalStep queryByDate(int date) {
        QueryBuilder<TodayTotalStep, Integer> qb = dao.queryBuilder();
        try {
            qb.setWhere(getDateWhere(qb, date));
            // queryForFirst gives null when no row has this date; a failed query also ends in
            // null.
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询某天的计步
     */
    public int queryOneDaySteps(int year, int month, int day) {
        TodayTotalStep todayTotalStep = queryByDate(DateUtil.getStepDateInt(year, month, day));
        // A missing row counts as zero steps, the same result as a failed query.
        return todayTotalStep != null ? todayTotalStep.totalStep : 0;
    }

    /**
     * 查询今日计步
     */
    public int queryTodaySteps() {
        TodayTotalStep todayTotalStep = queryByDate(DateUtil.getStepDateInt(System.currentTimeMillis()));
        return todayTotalStep != null ? todayTotalStep.totalStep : 0;
    }

}
