/*
 * Runs a state machine over the step field: setStep puts the pattern view, hint and preview into
 * the state for one of five steps, and onPatternDrawn reads the step to decide what a finished
 * drawing means. A new pattern must reach MIN_NODES nodes, is previewed, and must then be repeated
 * exactly before its MD5 is saved with the on flag. Checking and turning off both compare the
 * drawing's MD5 with the stored one. A match either lets the user through with RESULT_OK or clears
 * the saved pattern and flag. The static Const.GESTURE_LOCK_IS_CHECK is cleared on success and
 * read back in onResume.
 */
package com.minetra.freenote.activity.my.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.my.settings.lock.GestureLockThumbnailView;
import com.minetra.freenote.activity.my.settings.lock.GestureLockView;
import com.minetra.freenote.activity.my.settings.pwd.ForgetPwdActivity;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;

import app.note.core.util.DensityUtils;
import app.note.core.util.ToastUtils2;
import lib.app.base.ui.mine.settings.lock.model.LockNode;
import note.app.core.login.LoginManager;

/**
 * The gesture lock. Extra "gestrue_lock_type": "0" draws a new pattern (after a forgotten one),
 * "1" asks for the pattern before the screen below may be used; without it the screen is the
 * setting: the switch turns the lock on (draw a new pattern twice) or off (draw the current one).
 * The pattern is kept as the MD5 of its node indexes in "app_data", the switch under
 * Const.GESTURE_LOCK_ON_OFF, which MainActivity and LabelActivity read.
 */
public class GestureLockActivity extends BaseActivity {
    public static final String PREFS = "app_data";
    public static final String PATTERN_KEY = "gesture_lock_pwd";
    /**
     * Fewest nodes a new pattern may have, compared with the pattern string's length.
     */
    public static final int MIN_NODES = 4;

    /**
     * STEP_IDLE hides the pattern view and hint and is used only on the setting screen.
     */
    public static final int STEP_IDLE = 0;
    public static final int STEP_NEW = 1;
    public static final int STEP_CONFIRM = 2;
    public static final int STEP_CHECK = 3;
    public static final int STEP_TURN_OFF = 4;

    public FreenoteNavigationBar gesture_bar;
    public View gesture_switch_container;
    public SwitchCompat gesture_switch;
    public GestureLockThumbnailView gesture_thumbnail;
    public TextView gesture_hint;
    public GestureLockView gesture_lock_view;
    public TextView gesture_forget;

    /**
     * null, or any value other than "0" and "1", opens the setting screen with the switch.
     */
    public String lockType;
    /**
     * Holds one of the STEP_ constants and changes only through setStep or setStepKeepingError.
     */
    public int step;
    /**
     * The first drawing of a new pattern, kept until the repeat is compared; it is reset to null
     * whenever drawing a new pattern starts over.
     */
    public String firstPattern;

    @Override
    public int getLayout() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    public void initViews() {
        gesture_bar = findViewById(R.id.gesture_bar);
        gesture_switch_container = findViewById(R.id.gesture_switch_container);
        gesture_switch = findViewById(R.id.gesture_switch);
        gesture_thumbnail = findViewById(R.id.gesture_thumbnail);
        gesture_hint = findViewById(R.id.gesture_hint);
        gesture_lock_view = findViewById(R.id.gesture_lock_view);
        gesture_forget = findViewById(R.id.gesture_forget);
        lockType = getIntent().getStringExtra("gestrue_lock_type");

        gesture_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onSave() {
            }
        });
        gesture_lock_view.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureFinished(String pattern) {
                onPatternDrawn(pattern);
            }
        });
        gesture_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GestureLockActivity.this, ForgetPwdActivity.class);
                intent.putExtra("forgetType", "gesture");
                startActivity(intent);
            }
        });

        if ("1".equals(lockType)) {
            gesture_switch_container.setVisibility(View.GONE);
            gesture_bar.setVisibility(View.GONE);
            // Only a logged-in user can prove by SMS that the lock is theirs.
            gesture_forget.setVisibility(LoginManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
            setStep(STEP_CHECK);
        } else if ("0".equals(lockType)) {
            gesture_switch_container.setVisibility(View.GONE);
            setStep(STEP_NEW);
        } else {
            // The switch takes the stored state before its listener is attached, so this
            // setChecked does not start a step.
            gesture_switch.setChecked(isLockOn());
            gesture_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reached, for example, when onBackPressed puts the switch back to the stored
                    // state; there is nothing to draw, so the screen just returns to idle.
                    if (isChecked == isLockOn()) {
                        setStep(STEP_IDLE);
                        return;
                    }
                    // Switching on means drawing a new pattern; switching off means drawing the
                    // current one first.
                    setStep(isChecked ? STEP_NEW : STEP_TURN_OFF);
                }
            });
            setStep(STEP_IDLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new pattern set after a forgotten one has already let the user in.
        if (step == STEP_CHECK && !Const.GESTURE_LOCK_IS_CHECK) {
            finish();
        }
    }

    public boolean isLockOn() {
        // Both the flag and a non-empty stored pattern are needed, so a flag without a pattern
        // reads as off.
        return DensityUtils.getBoolean(this, PREFS, Const.GESTURE_LOCK_ON_OFF, false)
                && !TextUtils.isEmpty(DensityUtils.getString(this, PREFS, PATTERN_KEY, ""));
    }

    public void setStep(int step) {
        this.step = step;
        // Each step starts from a blank drawing.
        gesture_lock_view.clear();
        gesture_lock_view.setVisibility(step == STEP_IDLE ? View.GONE : View.VISIBLE);
        gesture_hint.setVisibility(step == STEP_IDLE ? View.GONE : View.VISIBLE);
        // The preview belongs only to drawing a new pattern and its repeat.
        gesture_thumbnail.setVisibility(step == STEP_NEW || step == STEP_CONFIRM ? View.VISIBLE : View.GONE);
        if (step == STEP_NEW) {
            firstPattern = null;
            showThumbnail("");
            gesture_hint.setText(R.string.gesture_draw);
        } else if (step == STEP_CONFIRM) {
            gesture_hint.setText(R.string.gesture_draw_again);
        } else if (step == STEP_CHECK || step == STEP_TURN_OFF) {
            gesture_hint.setText(R.string.gesture_draw_unlock);
        }
        // Resets the hint from any error color that showError may have left.
        gesture_hint.setTextColor(getResources().getColor(R.color.fn_textcolor));
    }

    public void onPatternDrawn(String pattern) {
        if (step == STEP_NEW) {
            // Each character stands for one node, so "012" (three nodes) is refused and "0124"
            // (four nodes) passes.
            if (pattern.length() < MIN_NODES) {
                showError(R.string.gesture_too_short);
                return;
            }
            firstPattern = pattern;
            // The preview keeps showing the first drawing while the user repeats it.
            showThumbnail(pattern);
            setStep(STEP_CONFIRM);
        } else if (step == STEP_CONFIRM) {
            if (!pattern.equals(firstPattern)) {
                showError(R.string.gesture_mismatch);
                // Unlike setStep, this leaves the mismatch message and its color on the hint while
                // starting over.
                setStepKeepingError(STEP_NEW);
                return;
            }
            // Only the MD5 of the node string is stored; checkPattern hashes each drawing the same
            // way to compare.
            DensityUtils.putString(this, PREFS, PATTERN_KEY, EncryptUtils.encryptMD5ToString(pattern));
            DensityUtils.putBoolean(this, PREFS, Const.GESTURE_LOCK_ON_OFF, true);
            // Clears the shared flag, so an instance of this screen waiting in STEP_CHECK finishes
            // when it resumes.
            Const.GESTURE_LOCK_IS_CHECK = false;
            ToastUtils2.show(this, getString(R.string.gesture_set_done), Toast.LENGTH_SHORT);
            // The setting screen stays open for the switch; a screen opened with a lock type
            // reports success and closes.
            if (lockType == null) {
                setStep(STEP_IDLE);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (step == STEP_CHECK || step == STEP_TURN_OFF) {
            // A wrong drawing leaves the step unchanged, so the user can simply draw again.
            if (!checkPattern(pattern)) {
                showError(R.string.gesture_wrong);
                return;
            }
            if (step == STEP_CHECK) {
                Const.GESTURE_LOCK_IS_CHECK = false;
                setResult(RESULT_OK);
                finish();
            } else {
                // Turning the lock off erases the pattern as well, so isLockOn and checkPattern
                // both treat the lock as unset.
                DensityUtils.putBoolean(this, PREFS, Const.GESTURE_LOCK_ON_OFF, false);
                DensityUtils.putString(this, PREFS, PATTERN_KEY, "");
                setStep(STEP_IDLE);
            }
        }
    }

    public boolean checkPattern(String pattern) {
        String stored = DensityUtils.getString(this, PREFS, PATTERN_KEY, "");
        // With nothing stored, every drawing fails.
        return !TextUtils.isEmpty(stored) && stored.equals(EncryptUtils.encryptMD5ToString(pattern));
    }

    public void showError(int textId) {
        gesture_lock_view.showError();
        gesture_hint.setText(textId);
        // Set after the text, so the error color stays until the next setStep resets it.
        gesture_hint.setTextColor(getResources().getColor(R.color.todo_color));
    }

    /** Back to drawing a new pattern, with the refusal still shown. */
    public void setStepKeepingError(int step) {
        this.step = step;
        firstPattern = null;
        showThumbnail("");
    }

    /** Marks the nodes of the pattern in the small preview. */
    public void showThumbnail(String pattern) {
        for (LockNode[] row : gesture_thumbnail.nodes) {
            for (LockNode node : row) {
                if (node != null) {
                    // Node index 3 is marked when the pattern contains the character '3'; with
                    // "0124", nodes 0, 1, 2 and 4 are selected, and an empty string clears them
                    // all.
                    node.status = pattern.indexOf((char) ('0' + node.index)) >= 0
                            ? LockNode.STATUS_SELECTED : LockNode.STATUS_NORMAL;
                }
            }
        }
        // The new statuses only appear after this redraw request.
        gesture_thumbnail.invalidate();
    }

    @Override
    public void onBackPressed() {
        if (step == STEP_CHECK) {
            // The locked screen below may not be reached without the pattern.
            moveTaskToBack(true);
            return;
        }
        if (lockType == null && step != STEP_IDLE) {
            // Calling setChecked back to the stored state also triggers the switch listener, which
            // goes to idle when the state matches.
            gesture_switch.setChecked(isLockOn());
            setStep(STEP_IDLE);
            return;
        }
        // Otherwise, whether idle or in a flow opened with a lock type, back leaves the screen
        // normally.
        super.onBackPressed();
    }
}
