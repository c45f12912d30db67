/*
 * Shows a banner in a PopupWindow pinned to the top of the screen, wrapping an inflated layout
 * whose container HelpUtils fills. show() builds the layout and popup, and the popup appears only
 * when HelpUtils fires its ADShow callback. The banner then slides down over 600 ms, and a delayed
 * Handler message slides it back up after 4 seconds and dismisses it. Touch handling lets the user
 * drag it upward: letting go past two thirds of its height dismisses it, otherwise it snaps back.
 * linearLayout and popupWindow are set by show(), so dismiss() and touch handling rely on show()
 * having run first.
 */
package com.jalbedor.lib.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.HelpUtils;

public class TopMessageWindow implements View.OnTouchListener {
    public PopupWindow popupWindow;
    public Activity mContext;
    public int downY;
    public LinearLayout linearLayout;
    public TopMessageWindow(Activity mContext) {

        this.mContext = mContext;
    }
    /**
     * Bound to the looper of the thread that builds this object; any message that arrives,
     * whatever its what, starts the slide-out.
     */
    public Handler mHander = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            animDismiss();

        }
    };
    /**
     * 收起布局动画
     */
    private void animDismiss() {
        // This makes it a no-op before show() and once the layout has left its popup, because
        // getParent() is non-null only while the layout is attached.
        if(linearLayout!=null&&linearLayout.getParent()!=null) {
            // Starts from the current offset, which may be part of a drag, and ends a full
            // measured height above its resting place, so the banner leaves through the top edge.
            ObjectAnimator translationDown = ObjectAnimator.ofFloat(linearLayout,
                    "translationY",
                    linearLayout.getTranslationY(),
                    -linearLayout.getMeasuredHeight());
            translationDown.setDuration(600);
            translationDown.start();
            translationDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This is checked again because the popup may have closed during the 600 ms
                    // run.
                    if(linearLayout!=null&&linearLayout.getParent()!=null) {
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    super.onAnimationResume(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    super.onAnimationPause(animation);
                }
            });
        }
    }

    /**
     * 显示布局动画
     */
    private void animShow() {
        // measure(0,0) passes UNSPECIFIED specs, so a measured height exists before layout, and
        // the animation can start one full height above its resting place.
        linearLayout.measure(0,0);
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(linearLayout,
                "translationY",
                -linearLayout.getMeasuredHeight(),
                0);
        translationDown.setDuration(600);
        translationDown.start();
        // An event is reported once per shown banner.
        ApiUtils.report("launcherMessageShow");
    }

    /**
     * 生成 标题栏
     */
    private void createTitleView(View locationView) {

        //整个标题栏
        linearLayout = new LinearLayout(mContext);
        // Full width with 20 px margins left and right, height set by the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        linearLayout.setLayoutParams(layoutParams);
        View view = View.inflate(mContext, R.layout.sm_lib_layout_common_message, null);
        linearLayout.setOnTouchListener(this);
        linearLayout.addView(view);
        FrameLayout mheadview;
        mheadview = view.findViewById(com.jalbedor.lib.R.id.container);
        // This measures the anchor so its width is ready both for HelpUtils and for the popup
        // width set below.
        locationView.measure(0,0);
        HelpUtils.loadExpressAd(mContext,ADConstant.CSJ_TOP_MESSAGE, mheadview,locationView.getMeasuredWidth(),0,"topMessageADShow", new HelpUtils.ADShow() {
            @Override
            public void onADShow() {
                // The popup opens only in this callback, so nothing appears if HelpUtils never
                // calls it.
                popupWindow.showAtLocation(locationView, Gravity.TOP, 0, 0);
                //动画显示 布局
                animShow();

                // This sets the 4000 ms auto-hide; the message what value is ignored by mHander.
                mHander.sendEmptyMessageDelayed(20, 4000);
            }
        });

        popupWindow = new PopupWindow(linearLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

        // For example, an anchor measured at 1080 px gives a 1050 px popup.
        popupWindow.setWidth(locationView.getMeasuredWidth()-30);
    }


    /**
     * 显示 提示框
     */
    public void show(View locationView) {
        //创建 标题栏
        createTitleView(locationView);
    }

    /**
     * The popup itself closes only when the slide-out animation ends.
     */
    public void dismiss() {
        animDismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the banner's own translation does not shift the
                // reference point.
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a measured height of 300 the threshold is 200, so a drag to
                // -250 dismisses and a drag to -150 snaps back to 0.
                if (Math.abs(linearLayout.getTranslationY()) > linearLayout.getMeasuredHeight() / 1.5) {
                    animDismiss();
                } else {
                    linearLayout.setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Only upward offsets are applied, so the banner never moves below its resting
                // place; moving below the start point keeps the last upward offset.
                if (moveY - downY < 0) {
                    linearLayout.setTranslationY(moveY - downY);
                }
                break;
        }
        // Every touch event is consumed, so the banner's child views never receive touches.
        return true;
    }
}
