/*
 * Shows earlier accounts as rows of the history_user_item layout, each with an avatar and a name.
 * convert runs per row and reads the item's detail without a null check, so every item needs one.
 */
package com.minetra.freenote.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.UserInfo;

import note.app.core.util.ImageUtils;

import java.util.List;

public class UserHistoryAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public ImageView activity_login_history_img;
    public TextView activity_login_history_name;
    public ConstraintLayout activity_login_history_click;

    public UserHistoryAdapter(List<UserInfo> data) {
        super(R.layout.history_user_item, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UserInfo userInfo) {
        //用户头像
        ImageView imgView = baseViewHolder.getView(R.id.activity_login_history_img);
        // The cast to String fails on other icon types. A value containing http is loaded by Glide
        // as a URI, another non-empty value becomes a bitmap through ImageUtils.stringToBitmap,
        // and an empty or null one shows img1.
        String icon = (String) userInfo.getDetail().getIcon();
        if (!TextUtils.isEmpty(icon)) {
            if (icon.contains("http") || icon.contains("https")) {
                Glide.with(getContext()).load(Uri.parse(icon)).into(imgView);
            } else {
                imgView.setImageBitmap(ImageUtils.stringToBitmap(icon));
            }
        } else {
            imgView.setImageResource(R.drawable.img1);
        }
        //用户名
        TextView nameView = baseViewHolder.getView(R.id.activity_login_history_name);
        UserInfo.DetailBean detail = userInfo.getDetail();
        String tName = detail.getTName();
        if (!TextUtils.isEmpty(tName)) {
            nameView.setText(tName);
        } else {
            // With no name and mobile 12345, the row reads 用户12345.
            nameView.setText("用户" + detail.getMobile());
        }
    }
}
