/*
 * Keeps a foreground service in step with the recording state that TrackManager reports. Each
 * create or start command rechecks that state. While recording, it shows a notification with the
 * current distance and steps, starts a keep-alive music player and listens for the screen turning
 * off, which opens SLActivity. When not recording, it enters the foreground briefly, releases the
 * player and listener, and stops itself. The static helpers start and stop it with an action
 * intent limited to this app's package.
 */
package com.evrorel.track.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.evrorel.track.TrackManager;
import com.evrorel.track.alive.SLActivity;
import com.evrorel.track.model.Track;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.NotificationUtil;
import com.evrorel.util.PlayMusicForAlive;
import com.evrorel.util.ScreenObserverUtil;

public class TrackRecordService extends Service {

    public PlayMusicForAlive aliveMusic;

    /**
     * Every startForeground call uses this same id, so each refresh replaces the shown
     * notification and does not add a second one.
     */
    public static final int NotificationIdAppService  = 1;

    public static void startTrackRecordService(){
        Intent startIntent = new Intent();
        //启动服务
        startIntent.setAction("com.evrorel.TrackRecordService");
        startIntent.setPackage(ContextHolder.getContext().getPackageName());
        // From API 26 the service has to be started with startForegroundService, which obliges it
        // to call startForeground soon; updateRecordingState does this on both branches.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextHolder.getContext().startForegroundService(startIntent);
        } else {
            ContextHolder.getContext().startService(startIntent);
        }
    }

    public static void stopTrackRecordService(){
        Intent stopIntent = new Intent();
        stopIntent.setAction("com.evrorel.TrackRecordService");
        stopIntent.setPackage(ContextHolder.getContext().getPackageName());
        ContextHolder.getContext().stopService(stopIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateRecordingState();
    }

    @Override
    public void onDestroy() {
        // Releases the player and the screen listener also when the service is destroyed without
        // going through stopRecording.
        if (aliveMusic != null) {
            aliveMusic.stop();
            aliveMusic = null;
        }
        removeScreenListener();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateRecordingState();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs from both onCreate and onStartCommand, so the first start runs it twice; the null check
     * in startRecording keeps that to a single player.
     */
    private void updateRecordingState(){
        if(TrackManager.getInstance().isRecording()){
            startRecording();
        }else{
            // A service started with startForegroundService must enter the foreground before it
            // stops; stopRecording takes the notification away again.
            showForegroundNotification();
            stopRecording();
            stopSelf();
        }
    }

    private void stopRecording(){
        // Passing true also removes the notification that was shown just before.
        stopForeground(true);
        if(aliveMusic!=null){
            aliveMusic.stop();
            aliveMusic = null;
        }
        removeScreenListener();
    }

    private void startRecording(){
        showForegroundNotification();

        if(aliveMusic ==null) {
            aliveMusic = new PlayMusicForAlive();
            aliveMusic.start(this);
        }
        addScreenListener();
    }


    /**
     * A tap on the notification opens the app's launch activity, bringing an existing task to the
     * front. The text stays empty without a current track; otherwise the distance is cast to int,
     * so 1234.7 shows as 1234 metres. If getCommNotification returns null, startForeground is
     * skipped.
     */
    private void showForegroundNotification() {
        Context context = ContextHolder.getContext();
        Intent startActivityIntent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (startActivityIntent != null) {
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0
                , startActivityIntent, 0);
        String description = "";
        Track currentTrack = TrackManager.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            description = "里程：" + (int) currentTrack.totalDistance + "米，记录步数：" + currentTrack.getSteps();
        }
        Notification notification = NotificationUtil.getCommNotification(
                "轨迹记录中"
                , System.currentTimeMillis()
                , "轨迹记录中",description
                , false
                , false
                , contentIntent, "TrackRecordServiceChannal");

        if (notification != null) {
            startForeground(NotificationIdAppService, notification);
        }
    }

    /**
     * Kept in a field so that the same instance is both added to and removed from
     * ScreenObserverUtil.
     */
    public ScreenObserverUtil.ScreenStateListener screenListener = new ScreenObserverUtil.ScreenStateListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            notifyScreenOff(TrackRecordService.this);
        }
    };

    private void addScreenListener() {
        ScreenObserverUtil.getInstance().addScreenStateListener(screenListener);
    }

    private void removeScreenListener() {
        ScreenObserverUtil.getInstance().removeScreenStateListener(screenListener);
    }

    public static void notifyScreenOff(final TrackRecordService service){
        service.launchAliveActivity();
    }

    /**
     * Uses the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. Nothing is launched when Build.MANUFACTURER equals the one maker string checked
     * here.
     */
    private void launchAliveActivity(){
        boolean isMeiZu = Build.MANUFACTURER.equals("Meizu");
        if (!isMeiZu) {
            Intent intent = new Intent(ContextHolder.getContext(), SLActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getContext().startActivity(intent);
        }
    }
}
