/*
 * The constructor builds a row at least 48 dp high: back button, a weighted middle container, and
 * a right container holding the save button. It then calls initMiddle so the subclass fills the
 * middle. The containers are public so subclasses can add more views after super returns. Back and
 * save taps go to mOnActionListener when it is set.
 */
package com.minetra.freenote.view.freenote_bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minetra.freenote.R;

/**
 * Title bar of the editing screens: a back button on the left, the middle part the subclass
 * builds, and a save button on the right. Both buttons report to the OnActionListener.
 */
public abstract class AbsFreenoteBar extends LinearLayout {
    public ImageView backButton;
    /**
     * Takes all the width left after the back button and right container, through weight 1.
     */
    public LinearLayout middleContainer;
    /**
     * Holds save first; subclasses may insert views ahead of it by index.
     */
    public LinearLayout rightContainer;
    public TextView saveButton;
    public OnActionListener mOnActionListener;

    public AbsFreenoteBar(Context context) {
        this(context, null);
    }

    public AbsFreenoteBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFreenoteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));

        backButton = new ImageView(context);
        // Uses the AppCompat back arrow, tinted dark grey.
        backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        backButton.setColorFilter(Color.parseColor("#333333"));
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onBack();
                }
            }
        });
        addView(backButton, new LayoutParams(dp(48), dp(48)));

        middleContainer = new LinearLayout(context);
        middleContainer.setGravity(Gravity.CENTER);
        addView(middleContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        saveButton = new TextView(context);
        saveButton.setText("保存");
        saveButton.setTextColor(Color.parseColor("#4B8CED"));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setPadding(dp(12), 0, dp(16), 0);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onSave();
                }
            }
        });
        rightContainer.addView(saveButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));

        // Called last so all containers exist, but before the subclass constructor body and its
        // field initializers run. A subclass field with an initializer would overwrite what
        // initMiddle set.
        initMiddle(context, middleContainer);
    }

    /**
     * Fills the middle of the bar; runs once from the constructor.
     */
    public abstract void initMiddle(Context context, LinearLayout middle);

    public void setmOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel: 48 dp at density 2.625 is 126.0, plus 0.5 is 126.5,
        // truncated to 126.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnActionListener {
        void onBack();

        void onSave();
    }
}
