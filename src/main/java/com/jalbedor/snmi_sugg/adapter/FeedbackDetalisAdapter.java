package com.jalbedor.snmi_sugg.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalbedor.snmi_sugg.R;
import com.jalbedor.snmi_sugg.bean.FeedbackReplayBean;

import java.util.ArrayList;

/**
 * 反馈回复列表的适配器FeedbackDetalisAdapter
 */
public class FeedbackDetalisAdapter extends BaseQuickAdapter<FeedbackReplayBean.FeedbackReplay, BaseViewHolder> {
    public Context mContext;//上下文

    public FeedbackDetalisAdapter(Context mContext) {
        super(R.layout.item_feedbackreplay, new ArrayList<>());
        this.mContext = mContext;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FeedbackReplayBean.FeedbackReplay item) {
        try {
            String subjectContent = item.getSubjectContent();
            if (!TextUtils.isEmpty(subjectContent)) {
                // Same cut as FeedbackAdapter, so "建议 类型…" gives "建议". A missing "类型" throws, and
                // the catch skips the reply text too.
                String substring = subjectContent.substring(0, subjectContent.indexOf("类型") - 1);
                helper.setText(R.id.my_feedback_text, substring);//显示主题内容
            }
            String replyContent = item.getReplyContent();
            // A null or empty reply leaves whatever text the recycled holder already shows.
            if (!TextUtils.isEmpty(replyContent)) {
                helper.setText(R.id.item_ReplyContent, replyContent);//显示回复内容
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
