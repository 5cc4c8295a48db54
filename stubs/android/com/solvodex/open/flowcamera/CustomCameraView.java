package com.solvodex.open.flowcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.solvodex.open.flowcamera.listener.ClickListener;
import com.solvodex.open.flowcamera.listener.FlowCameraListener;

/**
 * Stand-in for FlowCamera's camera view (served by no registry here), written from the app's caller
 * (CameraXActivity). A camera is a device: this view captures nothing. It shows a label and the left
 * (back) button, which calls the left click listener; the capture listener is never called.
 */
public class CustomCameraView extends FrameLayout {

    private ClickListener leftClickListener;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView label = new TextView(context);
        label.setText("相机不可用");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(48, 48, 48, 48);
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** No camera to bind. */
    public void setBindToLifecycle(LifecycleOwner owner) {
    }

    /** 257 photo, 258 video, 259 both; nothing is captured here. */
    public void setCaptureMode(int mode) {
    }

    /** Seconds; nothing is recorded here. */
    public void setRecordVideoMaxTime(int seconds) {
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }
}
