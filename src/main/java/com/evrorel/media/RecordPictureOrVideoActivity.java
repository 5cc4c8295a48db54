/*
 * Runs a camera screen that captures one picture or one video and returns it to the caller as a
 * list of FileInfo. The static launchers first check camera permission, then start the activity
 * for a result with extras that set the allowed record type, the default mode and the video
 * limits, and getReturnResult unpacks the answer. configureFromIntent turns those extras into
 * tabs, a camera mode and listeners, and it runs again on each new intent. Camera callbacks set
 * the recording flags and drive a 200 ms timer that updates the progress button and the
 * elapsed-time label, and each finished capture goes through deliverResult, which sets RESULT_OK
 * and finishes.
 */
package com.evrorel.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.evrorel.R;
import com.evrorel.EvrorelConfiger;
import com.evrorel.locate.LocateManager;
import com.evrorel.locate.interfaces.LocationListener;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.model.Result;
import com.evrorel.pemission.PermissionUtil;
import com.evrorel.track.model.FileInfo;
import com.evrorel.track.model.FileType;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.DateUtil;
import com.evrorel.util.ExifUtils;
import com.evrorel.util.PxUtil;
import com.evrorel.util.TimeScheduleUtil;
import com.evrorel.util.ViewUtil;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

public class RecordPictureOrVideoActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared by the launchers and configureFromIntent; they are plain mutable
     * statics, so both sides read whatever value the field holds at the time.
     */
    public static String ExtraRequestCode = "ExtraRequestCode";
    public static String ExtraRecordType = "ExtraRecordType";
    public static String ExtraDefaultRecordType = "ExtraDefaultRecordType";
    public static String ExtraVideoMaxSize = "ExtraVideoMaxSize";
    public static String ExtraVideoMaxDuration = "ExtraVideoMaxDuration";
    /**
     * Values sent under ExtraRecordType; configureFromIntent treats any other value like
     * RecortTypePic.
     */
    public static final int RecortTypePic = 0;
    public static final int RecortTypeVideo = 1;
    public static final int RecortTypePicAndVideo = 2;
    /**
     * Extra key under which deliverResult stores the ArrayList of FileInfo and getReturnResult
     * reads it back.
     */
    public static String ResultMediaInfo = "ResultMediaInfo";
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, which fits in int before widening to long.
     */
    public static long DefaultMaxSize = 300 * 1024 * 1024;
    /**
     * 15 * 60 * 1000 = 900,000 ms, that is 15 minutes.
     */
    public static int DefaultMaxDuration = 15 * 60 * 1000;
    public CameraView cameraView;
    /**
     * Stamped in onVideoRecordingStart; the progress timer, the time label and the 3 s minimum in
     * onVideoTaken all measure from it.
     */
    public long recordStartTime = 0;
    public RecordedButton recordButton;
    public TextView recordTimeView;
    public TextView recordTipView;
    public View recordTypeLayout;
    public TabLayout tabLayout;
    public ImageView flashButton;
    /**
     * Path of the latest video, generated anew each time toggleRecording starts one; pictures get
     * their own path inside onPictureTaken.
     */
    public String outputPath = "";
    /**
     * Copied from ExtraRecordType by configureFromIntent and read by supportsVideo.
     */
    public int recordType = RecortTypePic;
    /**
     * Registered in onCreate and removed in onDestroy; its callbacks do nothing, and location is
     * read on demand through getCurrentLocation.
     */
    public LocationListener locationListener = new LocationListener() {

        @Override
        public void onGpsConnectChanged(boolean isConnect) {

        }

        @Override
        public void onSatelliteNumChanged(int num) {

        }

        @Override
        public void onNewLocation(EvrorelLocation evrorelLocation) {

        }
    };

    /**
     * Used on launchRecordPicOrVideo's defaultRecordType; it has no members and no retention or
     * target meta-annotations.
     */
    public @interface RecordType {
    }

    /**
     * True between onVideoRecordingStart and onVideoRecordingEnd; onClick refuses the facing and
     * flash buttons while it is set.
     */
    public boolean isRecording = false;
    /**
     * Set only by onCameraError while in picture mode.
     */
    public boolean pendingCameraError = false;
    /**
     * Set only by onCameraError outside picture mode; from then on toggleRecording records with
     * takeVideoSnapshot.
     */
    public boolean videoRecordFlag = false;

    /**
     * A null intent, any result code other than RESULT_OK, a missing extra or a value that is not
     * an ArrayList all yield a new empty list, so callers never get null. The cast is unchecked,
     * so element types are not verified.
     */
    public static ArrayList<FileInfo> getReturnResult(int resultCode, @Nullable Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra(ResultMediaInfo)) {
            Object result = data.getSerializableExtra(ResultMediaInfo);
            if (result instanceof ArrayList) {
                return (ArrayList) result;
            }
        }

        return new ArrayList<>(0);
    }


    /**
     * When permission is granted, opens the activity with both tabs, the given default mode,
     * DefaultMaxSize and DefaultMaxDuration, and the request code stored both as an extra and as
     * the result request code; when it is refused, the method only shows a toast.
     */
    public static void launchRecordPicOrVideo(@NonNull final Activity activity, @RecordType int defaultRecordType, int requestCode) {
        PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, new Result<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecordPictureOrVideoActivity.class);
                    intent.putExtra(ExtraRecordType, RecortTypePicAndVideo);
                    intent.putExtra(ExtraDefaultRecordType, defaultRecordType);
                    intent.putExtra(ExtraVideoMaxSize, DefaultMaxSize);
                    intent.putExtra(ExtraVideoMaxDuration, DefaultMaxDuration);
                    intent.putExtra(getExtraRequestCode(), requestCode);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(activity, "没有相机权限", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Same permission flow, but video only and with caller-chosen limits; maxSize in bytes and
     * maxDuration in milliseconds go straight to the camera view in configureFromIntent.
     */
    public static void launchRecordVideo(@NonNull final Activity activity, final long maxSize, final int maxDuration, int requestCode) {
        PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, new Result<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecordPictureOrVideoActivity.class);
                    intent.putExtra(ExtraRecordType, RecortTypeVideo);
                    intent.putExtra(ExtraVideoMaxSize, maxSize);
                    intent.putExtra(ExtraVideoMaxDuration, maxDuration);
                    intent.putExtra(getExtraRequestCode(), requestCode);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(activity, "没有相机权限", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Picture-only launch; no video limits are sent, and configureFromIntent skips them because
     * supportsVideo is false.
     */
    public static void launchTackPhoto(@NonNull final Activity activity, int requestCode) {
        PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, new Result<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RecordPictureOrVideoActivity.class);
                    intent.putExtra(ExtraRecordType, RecortTypePic);
                    intent.putExtra(getExtraRequestCode(), requestCode);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(activity, "没有相机权限", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Dispatches by view id to the facing, flash and finish buttons; repeat clicks that come too
     * fast are dropped through ViewUtil.isFastClick.
     */
    public void onClick(View v) {
        if (ViewUtil.isFastClick()) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.btnFrontOrBack) {
            if (isRecording) {
                Toast.makeText(this, "录像时不能切换", Toast.LENGTH_LONG).show();
                return;
            }

            // Even when not recording, facing only toggles if no picture or video capture is in
            // progress; otherwise the click is ignored silently.
            if (!cameraView.isTakingPicture() && !cameraView.isTakingVideo()) {
                cameraView.toggleFacing();
            }

        } else if (id == R.id.btnFlash) {
            if (isRecording) {
                Toast.makeText(this, "录像时不能切换", Toast.LENGTH_LONG).show();
                return;
            }

            // Flash only toggles between OFF and ON, and any other flash value goes to OFF; the
            // icon is refreshed afterwards to match.
            if (cameraView.getFlash() == Flash.OFF) {
                cameraView.setFlash(Flash.ON);
            } else {
                cameraView.setFlash(Flash.OFF);
            }

            updateFlashIcon();
        } else if (id == R.id.btnFinish) {
            // Finishing here sets no result, so the caller sees RESULT_CANCELED and
            // getReturnResult returns an empty list.
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before configureFromIntent, which uses tabLayout, cameraView,
        // recordButton and flashButton.
        setContentView(R.layout.activity_record_picture_or_video);
        cameraView = findViewById(R.id.cvCamera);
        recordButton = findViewById(R.id.btnRrecordVideo);
        recordTimeView = findViewById(R.id.tvRecordTime);
        recordTipView = findViewById(R.id.tvRecordTip);
        recordTypeLayout = findViewById(R.id.lyRecordType);
        tabLayout = findViewById(R.id.tlRecordType);
        flashButton = findViewById(R.id.btnFlash);

        LocateManager.getInstance().addLocationListener(locationListener);

        configureFromIntent();

        // Tab padding depends on the measured width, so it is applied on the first layout pass
        // with a non-zero width, and the listener then removes itself.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabLayout.getWidth() > 0) {
                    updateTabPadding();
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Throws at the end of onCreate when the application package name is not the expected one,
        // after the views and listeners are already set up.
        if (!ContextHolder.getContext().getPackageName().equals("com.example.mediaapp")) {
            throw new RuntimeException("未授权应用");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera view, unregisters the location listener and cancels the timer, so no
        // timer run touches the destroyed views.
        cameraView.destroy();
        LocateManager.getInstance().removeLocationListener(locationListener);
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理音量键--进行拍照或录像
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume-up acts as the shutter: in picture mode it takes a picture, in any other mode
            // it starts or stops recording, and it consumes the event; other keys get the default
            // handling.
            if (cameraView.getMode() == Mode.PICTURE) {
                takePicture();
            } else {
                toggleRecording();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first because configureFromIntent reads getIntent(); the call then
        // rebuilds the tabs, listeners and camera settings from the new extras.
        setIntent(intent);
        configureFromIntent();
    }

    @Override
    public void onPause() {
        // The camera is opened in onResume and closed in onPause, so it is held only while the
        // activity is in the foreground.
        cameraView.close();
        super.onPause();
    }

    @Override
    public void onResume() {
        cameraView.open();
        super.onResume();
    }

    /**
     * With two tabs, half the width is padded on the right in video mode and on the left in picture
     * mode. A single tab gets no padding.
     */
    private void updateTabPadding() {
        if (tabLayout.getWidth() <= 0) {
            return;
        }
        int rightPadding = 0;
        int leftPadding = 0;
        // Example: a tab layout 400 px wide in video mode gives recordTypeLayout 200 px of right
        // padding and no left padding.
        if (tabLayout.getTabCount() > 1) {
            if (cameraView.getMode() == Mode.VIDEO) {
                rightPadding = tabLayout.getWidth() / 2;
            } else {
                leftPadding = tabLayout.getWidth() / 2;
            }
        }
        recordTypeLayout.setPadding(leftPadding, 0, rightPadding, 0);
    }

    private void applyCurrentLocation() {
        EvrorelLocation location = LocateManager.getInstance().getCurrentLocation();
        // Location is applied only when a current location exists and the camera is open.
        if (location != null && cameraView.isOpened()) {
            cameraView.setLocation(location.latitude, location.longitude);
        }
    }

    /**
     * Ignored outside picture mode. After an error in picture mode, pendingCameraError stays true,
     * because nothing here resets it, so every later shot is a snapshot.
     */
    synchronized private void takePicture() {
        if (cameraView.getMode() != Mode.PICTURE) {
            return;
        }

        // A second trigger while a capture is pending is dropped rather than queued.
        if (cameraView.isTakingPicture()) {
            return;
        }

        // Location is set on the camera view before capture; onPictureTaken also writes EXIF
        // coordinates if the saved image has none.
        applyCurrentLocation();
        if (pendingCameraError) {
            cameraView.takePictureSnapshot();
        } else {
            cameraView.takePicture();
        }

    }

    synchronized private void toggleRecording() {
        // A running video is stopped here whatever the mode; the end is reported later through
        // onVideoRecordingEnd and onVideoTaken.
        if (cameraView.isTakingVideo()) {
            cameraView.stopVideo();
            return;
        }
        if (cameraView.getMode() != Mode.VIDEO) {
            return;
        }


        applyCurrentLocation();
        // Each recording gets a new .mp4 path. videoRecordFlag, like
        // pendingCameraError, is only ever set to true.
        outputPath = generateMediaPath(FileType.Video);
        if (videoRecordFlag) {
            cameraView.takeVideoSnapshot(new File(outputPath));
        } else {
            cameraView.takeVideo(new File(outputPath));
        }

    }

    /**
     * Handle of the repeating UI update; null means no timer, which lets startTimer avoid a second
     * schedule and stopTimer skip the cancel.
     */
    public ScheduledFuture timerFuture = null;

    private void updateRecordTime() {
        // Whole seconds; anything under 1 s shows nothing.
        long duration = (System.currentTimeMillis() - recordStartTime) / 1000;
        // Example: 2.4 s after the start the label shows 2 with the seconds suffix; when no video
        // is being taken, the label is cleared.
        if (cameraView.isTakingVideo() && duration > 0) {
            recordTimeView.setText(duration + "秒");
        } else {
            recordTimeView.setText("");
        }
    }

    private void startTimer() {
        if (timerFuture == null) {
            // Runs every 200 ms with no initial delay, and each run posts its work with
            // runOnUiThread so that the views are updated on the UI thread.
            timerFuture = TimeScheduleUtil.loopBasedOnCommandStart(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            long crntDuration = System.currentTimeMillis() - recordStartTime;
                            // Progress is elapsed milliseconds, which matches
                            // setMax(getVideoMaxDuration()) in configureFromIntent, so a full bar
                            // means the maximum duration.
                            recordButton.setProgress(crntDuration);
                            updateRecordTime();
                        }
                    });
                }
            }, 0, 200);

        }
    }

    private void stopTimer() {
        if (timerFuture != null) {
            // cancel(true) may interrupt a run in progress; resetting to null lets a later
            // startTimer schedule a fresh task.
            timerFuture.cancel(true);
            timerFuture = null;
        }
    }

    public boolean tipAnimating = false;

    private void fadeOutTip() {
        // tipAnimating is never reset, so the tip fades at most once per activity instance, even
        // when video mode is entered again.
        if (tipAnimating) {
            return;
        }
        tipAnimating = true;
        //设置渐变的动画效果
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        //设置时间
        fadeOut.setDuration(4000);
        // When the four-second fade ends, the tip view is set to GONE, so it no longer takes up
        // space.
        recordTipView.setAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                recordTipView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });

    }

    private void updateFlashIcon() {
        if (cameraView.getFlash() == Flash.OFF) {
            // pdg is shown for flash OFF, and pdh for every other flash state.
            flashButton.setImageResource(R.mipmap.pdg);
        } else {
            flashButton.setImageResource(R.mipmap.pdh);
        }
    }

    /**
     * Key of the request-code extra that all three launchers write.
     */
    public static String getExtraRequestCode() {
        return ExtraRequestCode;
    }

    /**
     * True for the video-only and combined types; it gates the video size and duration limits in
     * configureFromIntent.
     */
    private boolean supportsVideo() {
        return recordType == RecortTypeVideo || recordType == RecortTypePicAndVideo;
    }


    private void configureFromIntent() {
        final Intent intent = getIntent();


        // Tabs are removed first so that a repeat call from onNewIntent does not duplicate them.
        tabLayout.removeAllTabs();
        recordType = intent.getIntExtra(ExtraRecordType, RecortTypePic);
        switch (recordType) {
            case RecortTypePic:
                addTab("拍照");
                // Passing true makes setMode select the matching tab; with a single tab the video
                // branch finds no tab at index 1 and skips selection.
                setMode(Mode.PICTURE, true);
                break;
            case RecortTypeVideo:
                addTab("录像");
                setMode(Mode.VIDEO, true);
                break;
            case RecortTypePicAndVideo:
                addTab("拍照");
                addTab("录像");
                // Any default other than RecortTypePic, including RecortTypePicAndVideo itself,
                // opens in video mode.
                int defaultRecordType = intent.getIntExtra(ExtraDefaultRecordType, RecortTypePic);
                setMode(defaultRecordType == RecortTypePic ? Mode.PICTURE : Mode.VIDEO, true);
                break;
            default:
                addTab("拍照");
                setMode(Mode.PICTURE, true);

        }

        // Maps tab index 0 to picture mode and every other index to video, and passes false so
        // setMode selects no tab itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getPosition() == 0) {
                        setMode(Mode.PICTURE, false);
                    } else {
                        setMode(Mode.VIDEO, false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Limits apply only when video is allowed; the button's maximum is read back from the
        // camera view, so both use the same duration.
        if (supportsVideo()) {
            cameraView.setVideoMaxSize(intent.getLongExtra(ExtraVideoMaxSize, DefaultMaxSize));
            cameraView.setVideoMaxDuration(intent.getIntExtra(ExtraVideoMaxDuration, DefaultMaxDuration));
            recordButton.setMax(cameraView.getVideoMaxDuration());
        }

        // Each configuration resets to the back camera with flash off, and the icon is updated to
        // match.
        cameraView.setFacing(Facing.BACK);

        cameraView.setFlash(Flash.OFF);
        updateFlashIcon();

        // Old listeners are cleared so that a call from onNewIntent does not leave two sets of
        // capture callbacks.
        cameraView.clearCameraListeners();

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                super.onCameraOpened(options);
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                // A picture-mode error switches later shots to snapshots. A video-mode error flags later
                // recordings and stops the video; any exception from that call is only printed.
                if (cameraView.getMode() == Mode.PICTURE) {
                    pendingCameraError = true;
                } else {
                    videoRecordFlag = true;
                    try {
                        cameraView.stopVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                exception.printStackTrace();
            }

            @Override
            public void onPictureTaken(@NonNull final PictureResult result) {
                super.onPictureTaken(result);
                // The JPEG bytes go to a new timestamped path in the cache directory; the write
                // finishes asynchronously, and a null file in onFileReady is ignored, so nothing
                // is delivered and the activity stays open.
                final String mediaPath = generateMediaPath(FileType.Picture);
                File file = new File(mediaPath);
                FileCallback listener = new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File image) {
                        if (image != null) {

                            // EXIF coordinates are added from the current location only when the
                            // file has none and a location is known.
                            if (ExifUtils.getLagLng(mediaPath) == null) {
                                EvrorelLocation location = LocateManager.getInstance().getCurrentLocation();
                                if (location != null) {
                                    ExifUtils.saveLagLngToImage(location.getLatLng(), mediaPath);
                                }
                            }

                            ArrayList<FileInfo> result = new ArrayList<>(1);
                            result.add(new FileInfo(image.getAbsolutePath(), FileType.Picture));
                            deliverResult(result);
                        }
                    }
                };

                CameraUtils.writeToFile(result.getData(), file, listener);
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);

                // A missing output file produces neither a result nor a message.
                if (result.getFile().exists()) {
                    // Measured from onVideoRecordingStart. A clip under 3 s is deleted and not
                    // returned, and the activity stays open.
                    if ((System.currentTimeMillis() - recordStartTime) < 3000) {
                        Toast.makeText(RecordPictureOrVideoActivity.this, "视频小于3秒，无法保存", Toast.LENGTH_LONG).show();
                        result.getFile().delete();
                    } else {
                        ArrayList<FileInfo> cameraResult = new ArrayList<>(1);
                        cameraResult.add(new FileInfo(result.getFile().getAbsolutePath(), FileType.Video));
                        deliverResult(cameraResult);
                    }

                }

            }

            @Override
            public void onVideoRecordingStart() {
                super.onVideoRecordingStart();
                // Marks recording, stamps the start time used by the timer and the 3 s check,
                // starts the 200 ms timer and makes the time label visible.
                isRecording = true;
                recordStartTime = System.currentTimeMillis();
                startTimer();
                updateRecordTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTimeView.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onVideoRecordingEnd() {
                super.onVideoRecordingEnd();
                // Clears the flag, stops the timer, resets the button progress to zero and hides
                // the time label.
                isRecording = false;
                stopTimer();
                recordButton.setProgress(0);
                updateRecordTime();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTimeView.setVisibility(View.GONE);
                    }
                });

            }
        });

        // A tap takes a picture or toggles recording; in video mode a long press starts recording
        // and lifting stops it, so hold-to-record works alongside tap-to-toggle.
        recordButton.setOnGestureListener(new RecordedButton.OnGestureListener() {
            @Override
            public void onClick() {
                if (cameraView.getMode() == Mode.PICTURE) {
                    takePicture();
                } else {
                    toggleRecording();
                }
            }

            @Override
            public void onOver() {

            }

            @Override
            public void onLongClick() {
                if (cameraView.getMode() == Mode.VIDEO) {
                    if (!cameraView.isTakingVideo()) {
                        toggleRecording();
                    }
                }
            }

            @Override
            public void onLift() {
                if (cameraView.getMode() == Mode.VIDEO) {
                    //结束拍摄
                    if (cameraView.isTakingVideo()) {
                        toggleRecording();
                    }
                }
            }
        });
    }

    private void addTab(String tabDesc) {
        // Each tab shows a custom white, shadowed TextView, not the default tab label.
        TabLayout.Tab tab = tabLayout.newTab();
        TextView textView = createTabView(tabDesc);
        tab.setCustomView(textView);
        tabLayout.addTab(tab);
    }

    private TextView createTabView(String name) {
        TextView tv = new TextView(RecordPictureOrVideoActivity.this);
        tv.setText(name);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        // The size is given in pixels after converting 13 dp, so it scales with density but
        // ignores the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxUtil.dip2px(13));
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setShadowLayer(1, 1, 1, Color.BLACK);
        return tv;
    }


    private void setMode(Mode mode, Boolean selectedTab) {
        // Long-press handling on the record button is on only in video mode, read back from the
        // camera view after the mode is set.
        cameraView.setMode(mode);

        recordButton.setResponseLongTouch(cameraView.getMode() == Mode.VIDEO);

        if (mode == Mode.VIDEO) {
            fadeOutTip();
            if (selectedTab) {
                // 仅录像时只有一个标签页，已在添加时选中
                TabLayout.Tab videoTab = tabLayout.getTabAt(1);
                if (videoTab != null) {
                    videoTab.select();
                }
            }
        } else {
            if (selectedTab) {
                // Tab 0 exists whenever this runs from configureFromIntent, because every record
                // type adds at least one tab before setMode.
                tabLayout.getTabAt(0).select();
            }
        }

        // Padding is recomputed on every mode change so the selected label stays aligned; it is
        // skipped until the tab layout has a width.
        updateTabPadding();
    }

    /**
     * The name uses millisecond precision, so two captures in the same millisecond would share a
     * path. A picture gets .jpg and any other type .mp4.
     */
    private String generateMediaPath(@FileType int type) {
        String fileName;
        if (type == FileType.Picture) {
            fileName = DateUtil.getFormatedDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss_SSS", "") + ".jpg";
        } else {
            fileName = DateUtil.getFormatedDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss_SSS", "") + ".mp4";
        }
        // Files go under EvrorelConfiger.CachePath, for example CachePath + "/" + the timestamp +
        // ".mp4" for a video.
        return EvrorelConfiger.CachePath + "/" + fileName;
    }

    private void deliverResult(ArrayList<FileInfo> result) {
        Intent intent = new Intent();
        intent.putExtra(ResultMediaInfo, result);
        // When the activity is hosted inside a parent activity, the result is set on the parent
        // instead; in both cases it finishes with RESULT_OK and the list under ResultMediaInfo.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


}
