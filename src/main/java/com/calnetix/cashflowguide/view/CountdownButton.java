package com.calnetix.cashflowguide.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts 60 seconds down ("60s", "59s", ...) after start(). The listener hears when
 * the countdown begins (onChangeNew) and when it ends (onChangeOld).
 */
public class CountdownButton extends Button {

    private static final long TOTAL_MS = 60 * 1000L;
    private static final long TICK_MS = 1000L;

    private CountDownTimer timer;
    private CharSequence originalText;
    private OnChangeListener onChangeListener;

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Starts (or restarts) the countdown. When it ends the text from before the countdown comes
     * back, then onChangeOld runs.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            originalText = getText();
        }
        if (onChangeListener != null) {
            onChangeListener.onChangeNew();
        }
        setText(TOTAL_MS / 1000 + "s");
        timer = new CountDownTimer(TOTAL_MS, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(Math.round(millisUntilFinished / 1000.0) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(originalText);
                if (onChangeListener != null) {
                    onChangeListener.onChangeOld();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No ticks once the button has left the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public interface OnChangeListener {
        /**
         * The countdown has started.
         */
        void onChangeNew();

        /**
         * The countdown has ended.
         */
        void onChangeOld();
    }
}
