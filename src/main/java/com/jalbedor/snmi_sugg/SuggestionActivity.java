/*
 * Runs the feedback screen in a fixed order. onCreate binds the views and attaches a
 * SuggestPresenter. Then getToken asks the server for the user's feedback token, and only on code
 * 200 does getSubjects load the list under that token. Sending goes through the presenter, which
 * answers with showResult or failed. A successful send clears the text and repeats getToken so the
 * list is reloaded. feedback_token, selectTips and mKfNumber are shared between these callbacks
 * and the details screen.
 */
package com.jalbedor.snmi_sugg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;
import com.jalbedor.snmi_sugg.adapter.FeedbackAdapter;
import com.jalbedor.snmi_sugg.bean.FeedabackUserBean;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicDetailsBean;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.FeedBackBean;
import com.minetra.freenote.bean.MsgBean;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.presenter.SuggestPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import base.note.app.view.SuggestView;
import okhttp3.Call;

/**
 * The feedback screen: sends a feedback of the current user (its type, text and contact) and lists
 * the user's feedbacks; one opens SuggestionDetailsActivity with support's replies. The "kfNumber"
 * extra is the online customer service.
 */
public class SuggestionActivity extends AppCompatActivity implements View.OnClickListener, SuggestView {
    public EditText feedback_content;
    public EditText feedback_contact;
    public RadioGroup suggestion_type;
    public RecyclerView feedback_list;
    public TextView no_content_menu;
    public FeedbackAdapter feedbackAdapter;
    public SuggestPresenter presenter;
    /**
     * Used as is until the radio group reports a change. The listener then maps only the problem
     * button to "问题", and any other checked id maps back to "建议".
     */
    public String selectTips = "建议";
    /**
     * Null until GetToken answers with code 200. A row tapped before that passes null to the
     * details screen.
     */
    public String feedback_token;
    public String mKfNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        mKfNumber = getIntent().getStringExtra("kfNumber");
        // The presenter is attached before the click listeners are set, so a send always finds
        // this view attached.
        presenter = new SuggestPresenter();
        presenter.attachView(this);
        feedback_content = findViewById(R.id.feedback_content);
        feedback_contact = findViewById(R.id.feedback_contact);
        suggestion_type = findViewById(R.id.suggestion_type);
        feedback_list = findViewById(R.id.feedback_list);
        no_content_menu = findViewById(R.id.no_content_menu);
        feedbackAdapter = new FeedbackAdapter(this);
        feedback_list.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(SuggestionActivity.this, SuggestionDetailsActivity.class);
                intent.putExtra("SubjectId", feedbackAdapter.getItem(position).getSubjectId());
                intent.putExtra("feedback_token", feedback_token);
                intent.putExtra("mKfNumber", mKfNumber);
                startActivity(intent);
            }
        });
        suggestion_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTips = checkedId == R.id.suggestion_type_problem ? "问题" : "建议";
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.feedback_btn).setOnClickListener(this);
        findViewById(R.id.qusion_text).setOnClickListener(this);
        getToken();
    }

    /** The user's feedback token (the subjects are kept under it), then the user's subjects. */
    public void getToken() {
        // A network error only shows a toast and leaves the token and the list unchanged.
        OkHttpUtils.get().url(Const.getServerUrl() + "chat/GetToken")
                .addParams("userid", FreenoteApplication.userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SuggestionActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                FeedabackUserBean userBean;
                // A body that is not valid JSON is logged and dropped. A null result or a code
                // other than 200 leaves the token unchanged and skips getSubjects.
                try {
                    userBean = new Gson().fromJson(response, FeedabackUserBean.class);
                } catch (JsonParseException ex) {
                    Log.e("mrs", "GetToken parse failed", ex);
                    return;
                }
                if (userBean != null && userBean.getCode() == 200) {
                    feedback_token = userBean.getToken();
                    getSubjects();
                }
            }
        });
    }

    /**
     * In this file it is called only after getToken has set feedback_token.
     */
    public void getSubjects() {
        OkHttpUtils.get().url(Const.getServerUrl() + "chat/GetSubjectByToken")
                .addParams("token", feedback_token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SuggestionActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                FeedbackTopicDetailsBean topics;
                try {
                    topics = new Gson().fromJson(response, FeedbackTopicDetailsBean.class);
                } catch (JsonParseException ex) {
                    Log.e("mrs", "GetSubjectByToken parse failed", ex);
                    return;
                }
                // A missing or empty detail list shows the no-content hint and keeps the adapter's
                // previous rows. A non-empty list replaces the rows and hides the hint.
                if (topics != null && topics.getDetail() != null && topics.getDetail().size() > 0) {
                    feedbackAdapter.setNewData(topics.getDetail());
                    no_content_menu.setVisibility(View.GONE);
                } else {
                    no_content_menu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.feedback_btn) {
            String text = feedback_content.getText().toString();
            // Text made only of whitespace counts as empty, but when text is accepted the
            // untrimmed version is what gets sent.
            if (TextUtils.isEmpty(text.trim())) {
                Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            FeedBackBean feedBackBean = new FeedBackBean();
            feedBackBean.setUserId(FreenoteApplication.userId);
            // The lists show the text before "类型" (FeedbackAdapter, FeedbackDetalisAdapter).
            feedBackBean.setContent(text + "\n类型：" + selectTips);
            // The contact is sent even when it is empty.
            feedBackBean.setContact(feedback_contact.getText().toString());
            feedBackBean.setPkgName(getPackageName());
            presenter.setFeedback(feedBackBean);
            // The bean is handed over with setFeedback before initData is called. The answer
            // arrives in showResult or failed.
            presenter.initData();
        } else if (id == R.id.qusion_text) {
            new AdvisoryKfDialog(this, mKfNumber).showDialog(this);
        }
    }

    @Override
    public void showResult(MsgBean bean) {
        // On success the text is cleared but the contact and the type are kept. RESULT_OK tells
        // the caller that something was sent, and getToken reloads the list. Any other code shows
        // the server's own message.
        if (bean.getCode() == 200) {
            Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
            feedback_content.setText("");
            setResult(RESULT_OK);
            getToken();
        } else {
            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failed() {
        // Shown when the presenter reports a failure instead of a reply.
        Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
