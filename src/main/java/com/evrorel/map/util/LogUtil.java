/*
 * Writes log lines to Logcat and, when EvrorelConfiger.recordLogToFile is set, buffers timestamped
 * lines in a static StringBuffer that flushLog appends to the configured log file in a background
 * task. logToFile starts a flush once the buffer holds at least 50 characters or more than 3
 * seconds have passed since the last flush. Only the e methods write to Logcat, and only while
 * enabled is true.
 */
package com.evrorel.map.util;

import android.text.TextUtils;
import android.util.Log;

import com.evrorel.EvrorelConfiger;
import com.evrorel.track.TrackManager;
import com.evrorel.util.DateUtil;
import com.evrorel.util.ExecutorsExt;
import com.evrorel.util.FileUtil;

public class LogUtil {
    private static boolean enabled = true;
    private static final StringBuffer logBuffer = new StringBuffer();

    private static StringBuffer getLogBuffer() {
        return logBuffer;
    }

    /**
     * lastFlushTime is updated even when nothing is written. What was written is taken off the
     * buffer only after a successful append, so a failed write is retried with the next flush;
     * flushes write one at a time, and lines logged meanwhile stay for the next one.
     */
    private static void flushLog() {
        lastFlushTime = System.currentTimeMillis();
        if (logBuffer.length() > 0) {
            ExecutorsExt.excuteAsync(new Runnable() {
                @Override
                public void run() {
                    // The class lock makes flushes run one after another, so one text is never
                    // appended by two tasks.
                    synchronized (LogUtil.class) {
                        String text = getLogBuffer().toString();
                        boolean ok = FileUtil.appendToFile(EvrorelConfiger.getLogFilePath(), text);
                        if (ok) {
                            // Deleting by length removes exactly the text that was written, since
                            // new lines are only added at the end.
                            getLogBuffer().delete(0, text.length());
                        }
                    }
                }
            });
        }
    }

    public static void logProcess(String des) {
        e("EvrorelProcess", des);
    }

    private static long lastFlushTime = 0L;

    /**
     * 将日志内容缓存并写入文件，用于在手机上看日志。
     */
    public static void logToFile(String des) {
        if (!EvrorelConfiger.recordLogToFile) return;


        // Each line is the time of day, a tab, the trimmed message and a CRLF.
        String line = DateUtil.getFormatedDate(System.currentTimeMillis(), "HH:mm:ss", "") + "\t" + des.trim() + "\r\n";
        logBuffer.append(line);
        // The 50 counts characters in the whole buffer, so a single line of that length flushes at
        // once.
        if (logBuffer.length() >= 50 || (System.currentTimeMillis() - lastFlushTime) > 3 * 1000) {
            flushLog();
        }
    }

    public static void logToFileWhenRecord(String des) {
        // Writes only while TrackManager reports an active recording.
        if (TrackManager.getInstance().isRecording()) {
            logToFile(des);
        }
    }

    public static void v(String msg) {

        if (enabled) {
        }
    }


    public static void v(String tag, String msg) {
    }

    public static void e(Exception ex) {
        // A null exception logs nothing; a null or empty message logs an empty string under the
        // default tag.
        if (ex != null) {
            e(TextUtils.isEmpty(ex.getMessage()) ? "" : ex.getMessage());
        }
    }

    public static void e(final String msg) {
        if (enabled) {
            Log.e("EvrorelBaseSdk", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void d(String msg) {
        if (enabled) {
        }
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
        if (enabled) {
        }
    }

    public static void i(String tag, String msg) {
    }


    public static void w(String msg) {
        if (enabled) {
        }
    }

    public static void w(String tag, String msg) {
    }
}
