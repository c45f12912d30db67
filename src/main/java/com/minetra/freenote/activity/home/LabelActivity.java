/*
 * Edits one label: it reads a label and its index from the launching intent and shows the title
 * and current icon. Ten icon views switch the chosen icon, and confirming returns the label as the
 * activity result only when the title has 1 to 4 characters. Cancelling returns no data. On every
 * resume it can open the gesture lock screen, and the screen is scaled against a fixed design
 * height.
 */
package com.minetra.freenote.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.my.settings.GestureLockActivity;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.other.Const;

import app.note.core.util.DensityUtils;
import app.note.core.util.LabelUtil;
import com.minetra.freenote.utils.WindowUtils;
import app.note.core.util.ToastUtils2;

import me.jessyan.autosize.internal.CustomAdapt;

public class LabelActivity extends Activity implements CustomAdapt {

    public RelativeLayout label_parent_view;

    public EditText tag_name_edit;
    public TextView tag_yes;
    public TextView tag_no;
    public ImageView selected_label;
    public ImageView label_icon_1;
    public ImageView label_icon_2;
    public ImageView label_icon_3;
    public ImageView label_icon_4;
    public ImageView label_icon_5;
    public ImageView label_icon_6;
    public ImageView label_icon_7;
    public ImageView label_icon_8;
    public ImageView label_icon_9;
    public ImageView label_icon_10;

    /**
     * The label being edited, either taken from the intent or newly created. The confirm handler
     * fills it and returns it.
     */
    public LabelBean labelBean;
    /**
     * Number of the icon currently chosen. It starts at the label's labelNum, and an icon tap sets
     * it to that icon's number, 0 to 9.
     */
    public  int selectedIcon;
    /**
     * Position taken from the "index" extra. It is 0 when the extra is missing and is copied into
     * the returned label.
     */
    public int labelIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setup(this, true);
        // The layout must be set before binding, and binding must happen before initViews, because
        // initViews uses the bound view fields at once and would otherwise meet nulls.
        setContentView(R.layout.activity_tag);
        ButterKnife.bind(this);

        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock screen opens only when the static check flag and the stored "app_data"
        // preference are both true. It runs on every resume, including the first one after
        // onCreate.
        if (Const.GESTURE_LOCK_IS_CHECK && DensityUtils.getBoolean(this, "app_data", Const.GESTURE_LOCK_ON_OFF, false)) {
            Intent intent = new Intent(this, GestureLockActivity.class);
            // SINGLE_TOP keeps a second lock activity from being stacked when one is already on
            // top.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("gestrue_lock_type", "1");
            this.startActivity(intent);
        }
    }


    public void initViews(){
        Intent intent = getIntent();
        LabelBean labelBeanFromIntent = (LabelBean) intent.getSerializableExtra("label_bean");
        this.labelIndex = intent.getIntExtra("index", 0);
        //设置背景颜色
        if (DensityUtils.isNightMode()) {
            label_parent_view.setBackgroundColor(Color.parseColor("#787878"));
            tag_name_edit.setBackgroundColor(Color.parseColor("#787878"));
            tag_name_edit.setTextColor(Color.parseColor("#FFFFFF"));
            tag_name_edit.setHintTextColor(Color.parseColor("#FFFFFF"));
        } else {
            label_parent_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tag_name_edit.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tag_name_edit.setTextColor(Color.parseColor("#656565"));
            tag_name_edit.setHintTextColor(Color.parseColor("#656565"));
        }

        // Without a passed label a fresh one is used, so the title starts empty and the icon is
        // whatever LabelBean's default labelNum is.
        if(labelBeanFromIntent != null){
            this.labelBean = labelBeanFromIntent;

        }else {
            this.labelBean = new LabelBean();
        }
        // The intent's index always wins, even over an index already stored in the passed label.
        labelBean.index = labelIndex;

        if (!TextUtils.isEmpty(labelBean.title)) {
            tag_name_edit.setText(labelBean.title);
            // Puts the cursor after the existing title so typing appends to it.
            tag_name_edit.setSelection(labelBean.title.length());
        }
        int selected = labelBean.labelNum;
        selected_label.setImageDrawable(LabelUtil.getLabelDrawable(this, selected));
        selected_label.setTag(selected);
        // Seeding selectedIcon means confirming without tapping an icon keeps the label's original
        // icon.
        selectedIcon = selected;
        // The mapping is offset by one: label_icon_1 gives number 0 and label_icon_10 gives number
        // 9.
        this.bindIconClick(label_icon_1, 0);
        this.bindIconClick(label_icon_2, 1);
        this.bindIconClick(label_icon_3, 2);
        this.bindIconClick(label_icon_4, 3);
        this.bindIconClick(label_icon_5, 4);
        this.bindIconClick(label_icon_6, 5);
        this.bindIconClick(label_icon_7, 6);
        this.bindIconClick(label_icon_8, 7);
        this.bindIconClick(label_icon_9, 8);
        this.bindIconClick(label_icon_10, 9);

        tag_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = tag_name_edit.getText().toString();
                // length() counts UTF-16 units, so "Work" (4) and four CJK characters pass, while
                // "Works" (5) or an empty field shows the toast and keeps the screen open.
                if (!TextUtils.isEmpty(title) && title.length() <= 4){
                    labelBean.title = title;
                    labelBean.labelNum= selectedIcon;
                    labelBean.index = labelIndex;
                    Intent intent = new Intent();
                    // The caller reads the edited label from the "label" extra together with
                    // RESULT_OK.
                    intent.putExtra("label", labelBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils2.show(LabelActivity.this,"名称不能为空或标题过长(最多4个字符)", Toast.LENGTH_SHORT);
                }
            }
        });
        this.tag_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves labelBean unchanged in the caller's view because no data is
                // returned.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 图标被点击
     */
    public void bindIconClick(final ImageView icon, int id) {
        // The icon number is stored as the view's tag so the click listener can read it back from
        // the view.
        icon.setTag(id);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIcon = (int) icon.getTag();
                // Only the preview changes here; labelBean is not touched until confirm.
                Drawable selectedIconDrawable = LabelUtil.getLabelDrawable(LabelActivity.this, selectedIcon);
                selected_label.setImageDrawable(selectedIconDrawable);
            }
        });
    }


    @Override
    public float getSizeInDp() {
        return 815;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
