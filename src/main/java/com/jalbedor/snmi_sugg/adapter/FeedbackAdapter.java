/*
 * Binds feedback topic rows in a BaseQuickAdapter list, filling a title and a time for each item.
 * convert first blanks both texts so that a recycled holder does not keep the previous row's
 * values. It then sets the title from the subject text cut before its type label, and the time
 * from a millisecond count taken out of SubjectDT. If either step throws, the rest of the row
 * stays blank.
 */
package com.jalbedor.snmi_sugg.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalbedor.snmi_sugg.R;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicDetailsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 反馈主题列表的适配器FeedbackAdapter
 */
public class FeedbackAdapter extends BaseQuickAdapter<FeedbackTopicDetailsBean.FeedbackTopic, BaseViewHolder> {
    public Context mContext;//上下文

    public FeedbackAdapter(Context mContext) {
        // The adapter starts with an empty list, and rows appear only once data is set on it.
        super(R.layout.item_feedback, new ArrayList<>());
        this.mContext = mContext;
    }

    public String timeStampToDate(long timeStamp) {//时间戳转换为本地时间
        // A new SimpleDateFormat is built on each call. The long is read as milliseconds since the
        // epoch and printed in the default time zone, and E gives the weekday name in the default
        // locale.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss E", Locale.getDefault()).format(timeStamp);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FeedbackTopicDetailsBean.FeedbackTopic item) {
        helper.setText(R.id.item_title, "");
        helper.setText(R.id.item_time, "");
        try {
            String subjectContent = item.getSubjectContent();
            if (!TextUtils.isEmpty(subjectContent)) {
                // Drops "类型", the one character in front of it and everything after it, so "建议
                // 类型…" gives "建议". If "类型" is missing or at index 0 the whole subject is shown.
                int typeIndex = subjectContent.indexOf("类型");
                String substring = typeIndex > 0 ? subjectContent.substring(0, typeIndex - 1) : subjectContent;
                helper.setText(R.id.item_title, substring);//显示反馈类型
            }
            String subjectDT = item.getSubjectDT();
            if (!TextUtils.isEmpty(subjectDT)) {
                int left = subjectDT.indexOf("(");//(
                int right = subjectDT.indexOf(")");//)
                // For "x(1500)y", left is 1 and right is 6, so "1500" is parsed. A missing ")" or
                // non-digit text throws, and the catch below leaves the time blank.
                long date = Long.parseLong(subjectDT.substring(left + 1, right));//获取时间戳
                helper.setText(R.id.item_time, timeStampToDate(date));//显示反馈时间
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
