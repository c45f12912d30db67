package com.minetra.freenote.view.freenote_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Selector bar with share and lock buttons before the save button. The lock button toggles and
 * reports the new state; in todo mode an alarm mark shows beside the title.
 */
public class FreenoteImgBtnSelectorBar extends FreenoteSelectorBar {
    public ImageView shareButton;
    public ImageView lockButton;
    public ImageView todoMark;
    public boolean isLocked;
    public OnImageClickListener onImageClickListener;

    public FreenoteImgBtnSelectorBar(Context context) {
        this(context, null);
    }

    public FreenoteImgBtnSelectorBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreenoteImgBtnSelectorBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        todoMark = new ImageView(context);
        todoMark.setImageResource(android.R.drawable.ic_lock_idle_alarm);
        todoMark.setVisibility(View.GONE);
        // Added after super, so it follows whatever the parent placed in the middle; it stays
        // hidden until enableTodoMode.
        middleContainer.addView(todoMark, new LayoutParams(dp(20), dp(20)));

        shareButton = createButton(context, android.R.drawable.ic_menu_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onShareClick();
                }
            }
        });
        lockButton = createButton(context, android.R.drawable.ic_lock_lock);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first, so the listener gets the new state: if the bar was locked, the
                // listener receives false.
                setIsLocked(!isLocked);
                if (onImageClickListener != null) {
                    onImageClickListener.onLockChanged(isLocked);
                }
            }
        });
        // Indexes 0 and 1 put share and then lock ahead of the views already there, including
        // save.
        rightContainer.addView(shareButton, 0, new LayoutParams(dp(40), dp(48)));
        rightContainer.addView(lockButton, 1, new LayoutParams(dp(40), dp(48)));
        // Needs lockButton created above; the bar starts unlocked and dimmed.
        setIsLocked(false);
    }

    public final ImageView createButton(Context context, int icon) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    /**
     * Shows the state only; the listener is not called.
     */
    public void setIsLocked(boolean locked) {
        isLocked = locked;
        lockButton.setSelected(locked);
        // Unlocked shows the icon at 90 of 255, about 35% opacity; locked shows it at full.
        lockButton.setImageAlpha(locked ? 255 : 90);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void enableTodoMode() {
        todoMark.setVisibility(View.VISIBLE);
    }

    public void disableTodoMode() {
        todoMark.setVisibility(View.GONE);
    }

    public interface OnImageClickListener {
        void onShareClick();

        void onLockChanged(boolean isLocked);
    }
}
