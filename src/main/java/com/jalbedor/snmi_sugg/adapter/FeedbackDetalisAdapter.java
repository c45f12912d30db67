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
                // Same cut as FeedbackAdapter, so "建议 类型…" gives "建议". Without "类型" the whole
                // subject is shown.
                int typeIndex = subjectContent.indexOf("类型");
                String substring = typeIndex > 0 ? subjectContent.substring(0, typeIndex - 1) : subjectContent;
                helper.setText(R.id.my_feedback_text, substring);//显示主题内容
            }
            String replyContent = item.getReplyContent();
            // A null or empty reply clears whatever text the recycled holder already shows.
            if (!TextUtils.isEmpty(replyContent)) {
                helper.setText(R.id.item_ReplyContent, replyContent);//显示回复内容
            } else {
                helper.setText(R.id.item_ReplyContent, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
