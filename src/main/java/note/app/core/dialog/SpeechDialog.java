/*
 * Builds its layout in code: a fixed listening prompt over a line with the seconds left.
 * setSurplusTime works both before and after the view exists. Before, the value is stored and
 * onCreateView shows it. After, the existing line is updated at once.
 */
package note.app.core.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.app.common.util.DensityUtils;

/**
 * Shown while speech input listens: "正在聆听" and how many seconds are left this month.
 */
public class SpeechDialog extends DialogFragment {
    /**
     * Stays 0 until set, so the line reads 0 seconds if no value was given.
     */
    public int surplusTime;
    public TextView surplusText;

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
        // The text view exists only after onCreateView, so an earlier call just stores the value.
        if (surplusText != null) {
            surplusText.setText(surplusLabel());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 20dp of padding on every side, rounded to pixels by dp2px.
        int padding = DensityUtils.dp2px(requireContext(), 20);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        TextView listening = new TextView(requireContext());
        listening.setText("正在聆听，松开结束");
        listening.setTextColor(Color.parseColor("#333333"));
        listening.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(listening);
        // Kept in a field so setSurplusTime can update it later.
        surplusText = new TextView(requireContext());
        surplusText.setText(surplusLabel());
        surplusText.setTextColor(Color.parseColor("#999999"));
        surplusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(surplusText);
        return layout;
    }

    /**
     * For 125 this reads "本月剩余时长：125秒".
     */
    private String surplusLabel() {
        return "本月剩余时长：" + surplusTime + "秒";
    }
}
