/*
 * Builds the label editor when the dialog is first shown. onCreate reads the label and index given
 * earlier through setLabel, fills the name field and the preview icon, and wires the ten icon
 * taps, confirm and cancel. The chosen icon is kept in selectedIcon until confirm. Confirm checks
 * the name and only then writes the title, icon number and index into the label object. Each
 * button tells the listener, if one is set, and then dismisses.
 */
package com.minetra.freenote.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.LabelBean;

import app.note.core.util.LabelUtil;
import app.note.core.util.ToastUtils2;

/**
 * Names a label (1 to 4 characters) and picks one of its ten icons, in the layout of
 * LabelActivity. A label passed in is edited in place; without one a new label is made at the
 * given index. Confirm hands the label to the listener.
 */
public class LabelDialog extends Dialog {
    /**
     * The position in this array is the icon number stored in labelNum, so tapping the third view
     * selects 2.
     */
    public static final int[] ICON_IDS = {R.id.label_icon_1, R.id.label_icon_2, R.id.label_icon_3,
            R.id.label_icon_4, R.id.label_icon_5, R.id.label_icon_6, R.id.label_icon_7,
            R.id.label_icon_8, R.id.label_icon_9, R.id.label_icon_10};

    public LabelBean labelBean;
    public int index;
    public int selectedIcon;
    public OnLabelListener listener;
    public EditText nameEdit;
    public ImageView selectedLabel;

    public LabelDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must be called before the first show, because onCreate reads these values then; the same
     * object is changed on confirm and handed to the listener.
     */
    public void setLabel(LabelBean labelBean, int index) {
        this.labelBean = labelBean;
        this.index = index;
    }

    public void setOnLabelListener(OnLabelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.activity_tag, null);
        setContentView(contentView);
        // No label given means a new one, and its fields start at whatever LabelBean defaults to.
        if (labelBean == null) {
            labelBean = new LabelBean();
        }
        nameEdit = contentView.findViewById(R.id.label_name_edit);
        selectedLabel = contentView.findViewById(R.id.selected_label);
        if (!TextUtils.isEmpty(labelBean.title)) {
            nameEdit.setText(labelBean.title);
            // Puts the cursor after the existing text so typing appends to it.
            nameEdit.setSelection(labelBean.title.length());
        }
        selectedIcon = labelBean.labelNum;
        selectedLabel.setImageDrawable(LabelUtil.getLabelDrawable(getContext(), selectedIcon));
        for (int i = 0; i < ICON_IDS.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own icon number.
            final int labelNum = i;
            contentView.findViewById(ICON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIcon = labelNum;
                    selectedLabel.setImageDrawable(LabelUtil.getLabelDrawable(getContext(), labelNum));
                }
            });
        }
        contentView.findViewById(R.id.label_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = nameEdit.getText().toString();
                // The length counts UTF-16 chars, so a four-character name passes. A name such as
                // "abcde" shows the toast and keeps the dialog open with nothing written.
                if (!TextUtils.isEmpty(title) && title.length() <= 4) {
                    labelBean.title = title;
                    labelBean.labelNum = selectedIcon;
                    // The index from setLabel is copied in only here, so cancelling leaves the
                    // label's index as it was.
                    labelBean.index = index;
                    if (listener != null) {
                        listener.onConfirm(labelBean);
                    }
                    dismiss();
                } else {
                    ToastUtils2.show(getContext(), "名称不能为空或标题过长(最多4个字符)", Toast.LENGTH_SHORT);
                }
            }
        });
        contentView.findViewById(R.id.label_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // After showing, widens the window to the full screen width and lets the height follow the
        // content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    public interface OnLabelListener {
        void onConfirm(LabelBean labelBean);

        void onCancel();
    }
}
