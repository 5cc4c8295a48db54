/*
 * A full-screen activity that can show over the lock screen and closes when its root view is
 * tapped. When it is stopped without having been finished and is not the top activity, it starts a
 * fresh copy of itself in a new task. The finished flag set in finish() is what stops that
 * relaunch. Coming back through onRestart closes it instead of showing it again.
 */
package com.evrorel.track.alive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evrorel.R;
import com.evrorel.map.util.LogUtil;

import java.util.List;

/**
 * Description : 锁屏保活用的activity
 */
public class SLActivity extends AppCompatActivity {

  /**
   * Set only by finish(). onStop reads it to tell a deliberate close from being covered, and
   * nothing here resets it.
   */
  public boolean finished = false;

  /**
   * Reads the top activity of the first task returned by getRunningTasks(1) and matches its class
   * name against this class. Because contains() is used, any name that merely includes this class
   * name also counts as on top.
   */
  private boolean isSelfOnTop() {
    ActivityManager activityManager =
        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo>
        runningTaskInfoList = activityManager.getRunningTasks(1);
    String className = runningTaskInfoList.get(0).topActivity.getClassName();
    return className.contains(SLActivity.class.getName());
  }

  @Override
  public void finish() {
    super.finish();
    finished = true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    setContentView(R.layout.activity_sl);

    findViewById(R.id.lyRoot).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    LogUtil.e("ScreenLock " + " onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.e("ScreenLock " + " onDestroy");
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // A restart follows a stop, so returning to this screen closes it rather than showing it
    // again.
    finish();
  }

  @Override
  public void onStop() {
    super.onStop();
    // 非主动关闭且不在前台时重新拉起
    if (!finished && !isSelfOnTop() && !Build.MANUFACTURER.equals("Meizu")) {
      Intent intent = new Intent(this, SLActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }
}
