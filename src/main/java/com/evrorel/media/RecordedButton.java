/*
 * Draws a round capture button and turns touches into callbacks. A press schedules longPressTask
 * when long touches are enabled; if it fires before release, the inner circle turns red and the
 * release reports onLift, otherwise it reports onClick. setProgress drives the outer arc and
 * raises onOver once when progress first reaches max.
 */
package com.evrorel.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 圆形拍摄按钮：外圈显示录像进度。点击回调 onClick；允许长按时，按住超过长按时间回调 onLongClick，
 * 松开回调 onLift；进度达到最大值时回调 onOver。
 */
public class RecordedButton extends View {

    public interface OnGestureListener {
        void onClick();

        void onOver();

        void onLongClick();

        void onLift();
    }

    public OnGestureListener onGestureListener;
    public int max = 100;
    public float progress = 0;
    public boolean responseLongTouch = false;
    /**
     * Set only by longPressTask and cleared on every release or cancel; it chooses onLift over
     * onClick and the red inner colour.
     */
    public boolean longPressed = false;
    /**
     * Latch so onOver fires once per run; reset only when progress is set to 0 or less.
     */
    public boolean over = false;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            invalidate();
            if (onGestureListener != null) {
                onGestureListener.onLongClick();
            }
        }
    };

    public RecordedButton(Context context) {
        this(context, null);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        if (progress <= 0) {
            over = false;
        } else if (max > 0 && progress >= max && !over) {
            over = true;
            if (onGestureListener != null) {
                onGestureListener.onOver();
            }
        }
        invalidate();
    }

    public void setResponseLongTouch(boolean responseLongTouch) {
        this.responseLongTouch = responseLongTouch;
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                if (responseLongTouch) {
                    // Uses the system long-press timeout; without responseLongTouch every release
                    // counts as a click.
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                // Consuming the down event is what delivers the rest of the gesture to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Cancelled first so a release just before the timeout cannot also fire
                // onLongClick.
                removeCallbacks(longPressTask);
                if (onGestureListener != null) {
                    if (longPressed) {
                        onGestureListener.onLift();
                    } else {
                        onGestureListener.onClick();
                    }
                }
                longPressed = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                // A cancelled gesture reports onLift only if the long press had fired; a cancelled
                // short tap reports nothing.
                if (longPressed && onGestureListener != null) {
                    onGestureListener.onLift();
                }
                longPressed = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the smaller side, so the button stays circular in a non-square view.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Ring width is a twelfth of the diameter, e.g. 120 px gives 10 px; the inner circle is
        // inset by 1.5 rings.
        float ring = size / 12f;
        // 外圈
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88FFFFFF);
        canvas.drawCircle(cx, cy, size / 2f, paint);
        // 内圆：按住录像时变红
        paint.setColor(longPressed ? Color.RED : Color.WHITE);
        canvas.drawCircle(cx, cy, size / 2f - ring * 1.5f, paint);
        // 进度
        if (max > 0 && progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(0xFF2E7D32);
            // Inset by half the ring so the whole stroke stays inside the outer circle.
            arcRect.set(cx - size / 2f + ring / 2, cy - size / 2f + ring / 2, cx + size / 2f - ring / 2, cy + size / 2f - ring / 2);
            // Starts at the top and sweeps clockwise, capped at a full turn, e.g. progress 25 of
            // 100 sweeps 90°.
            canvas.drawArc(arcRect, -90, 360 * Math.min(progress / max, 1f), false, paint);
        }
    }
}
