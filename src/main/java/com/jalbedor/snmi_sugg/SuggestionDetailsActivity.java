/*
 * Shows the reply thread for one feedback subject and lets the user post another reply to it.
 * onCreate reads the kf number from the Intent, binds the views, wires click handling, and then
 * initData reads the subject id and token and loads the thread with GetReplyBySubjectId. That
 * request parses the JSON body into FeedbackReplayBean. It then either fills the RecyclerView
 * through a new FeedbackDetalisAdapter or shows the empty-state layout. Tapping the submit view
 * sends the typed text through InsertReply, and its response handler reloads the thread, so a
 * posted reply appears only through that reload and no row is added locally.
 */
package com.jalbedor.snmi_sugg;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalbedor.snmi_sugg.adapter.FeedbackDetalisAdapter;
import com.jalbedor.snmi_sugg.bean.FeedbackReplayBean;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.minetra.freenote.other.Const;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SuggestionDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView iv_back;
    public TextView toolbar_title;
    public EditText feedback_content;//反馈内容
    public TextView feedback_btn;//提交按钮
    public String selectTips = "建议";//提醒
    public LinearLayout no_content_menu;//没有反馈信息布局
    public TextView helper_text;//帮助
    public TextView qusion_text;//提问
    public RecyclerView feedbackdetails_list;
    /**
     * Stays null until the first fetch that returns rows, and is replaced by a new instance on
     * each such fetch.
     */
    public FeedbackDetalisAdapter feedbackDetalisAdapter;
    /**
     * Read from the Intent in initData. InsertReply reuses it both as a request parameter and as
     * the guard for reloading the thread.
     */
    public String SubjectId;
    /**
     * Used only as the "token" parameter of InsertReply. It is null if the Intent lacks that
     * extra.
     */
    public String feedback_token;
    /**
     * Passed as an argument to AdvisoryKfDialog each time the question link is tapped.
     */
    public String mKfNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestiondetails);
        mKfNumber = getIntent().getStringExtra("mKfNumber");
        // Views must be bound first, because initListener and initData both dereference the view
        // fields and would throw NullPointerException if they ran earlier.
        initViews();
        initListener();
        initData();
    }

    public void initViews() {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        feedback_content = findViewById(R.id.feedback_content);

        feedback_btn = findViewById(R.id.feedback_btn);
        no_content_menu = findViewById(R.id.no_content_menu);
        helper_text = findViewById(R.id.helper_text);
        qusion_text = findViewById(R.id.qusion_text);
        feedbackdetails_list = findViewById(R.id.feedbackdetails_list);
        // Underline is added to the existing paint flags, which are kept.
        helper_text.getPaint().setFlags(helper_text.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        qusion_text.getPaint().setFlags(qusion_text.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void initListener() {
        iv_back.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        qusion_text.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    public void initData() {
        toolbar_title.setText("回复详情");
        iv_back.setVisibility(View.VISIBLE);
        SubjectId = getIntent().getStringExtra("SubjectId");
        feedback_token = getIntent().getStringExtra("feedback_token");
        // With a null or empty subject id no request is made, so the list and the empty-state
        // layout keep the visibility set in the layout.
        if (!TextUtils.isEmpty(SubjectId)) {
            GetReplyBySubjectId(SubjectId);
        }
    }

    //根据主题ID去获取回复层次
    public void GetReplyBySubjectId(String SubjectId) {
        Log.d("mrs", "=======SubjectId============" + SubjectId);
        Map<String, String> upJson = new HashMap<>();
        // The query value comes from the parameter, which shadows the field of the same name. The
        // field is not changed here.
        upJson.put("subjectid", SubjectId);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(Const.getServerUrl() + "chat/GetReplyBySubjectId");
        getBuilder.params(upJson);
        // onError logs and shows a toast, and a failed fetch leaves the screen as it was.
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("mrs", "GetReplyBySubjectId failed", e);
                Toast.makeText(SuggestionDetailsActivity.this, "获取回复失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "=======GetReplyBySubjectId============" + response);
                // An empty body leaves the screen unchanged, just like a failed request.
                if (!TextUtils.isEmpty(response)) {
                    FeedbackReplayBean feedbackReplayBean;
                    try {
                        // Gson matches JSON keys to the bean's field names, so the body must use
                        // Code, Msg and Detail as keys for the list to be filled.
                        feedbackReplayBean = new Gson().fromJson(response, FeedbackReplayBean.class);
                    } catch (JsonParseException ex) {
                        Log.e("mrs", "GetReplyBySubjectId parse failed", ex);
                        // Returning here keeps whatever list or empty-state layout was showing
                        // before.
                        return;
                    }
                    // A null bean, a missing Detail array and an empty one all go to the
                    // empty-state branch.
                    if (feedbackReplayBean != null && feedbackReplayBean.getDetail() != null && feedbackReplayBean.getDetail().size() > 0) {
                        // A fresh adapter is built on each load that returns rows, so after a
                        // reply is posted the reloaded rows replace the old list as a whole.
                        feedbackDetalisAdapter = new FeedbackDetalisAdapter(SuggestionDetailsActivity.this);

                        feedbackDetalisAdapter.setNewData(feedbackReplayBean.getDetail());
                        feedbackdetails_list.setAdapter(feedbackDetalisAdapter);
                        no_content_menu.setVisibility(View.GONE);
                        feedbackdetails_list.setVisibility(View.VISIBLE);
                    } else {
                        // The two views are toggled together, so exactly one of them is visible
                        // after any response that parses.
                        no_content_menu.setVisibility(View.VISIBLE);
                        feedbackdetails_list.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //回复
    public void InsertReply(String content) {
        Map<String, String> upJson = new HashMap<>();
        upJson.put("token", feedback_token);
        upJson.put("subjectid", SubjectId);
        upJson.put("replycontent", content);
        // parentid is always sent as an empty string. Null token or subject id values go into the
        // map as they are.
        upJson.put("parentid", "");
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(Const.getServerUrl() + "chat/InsertReply");
        getBuilder.params(upJson);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("mrs", "InsertReply failed", e);
                Toast.makeText(SuggestionDetailsActivity.this, "回复发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "=======InsertReply============" + response);
                // The body is not inspected, so any response delivered to onResponse triggers the
                // reload.
                if (!TextUtils.isEmpty(SubjectId)) {
                    GetReplyBySubjectId(SubjectId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. A click on any other view that uses this listener
        // does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {//返回主界面
            finish();
        } else if (id == R.id.feedback_btn) {//发送（提交）按钮
            String text = feedback_content.getText().toString();
            // isEmpty rejects only zero-length text, so input made only of spaces is still sent.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            InsertReply(text);

        } else if (id == R.id.qusion_text) {//提问 在线客服
            // A new dialog is built on each tap, using the kf number read in onCreate.
            AdvisoryKfDialog advisoryKfDialog = new AdvisoryKfDialog(SuggestionDetailsActivity.this, mKfNumber);
            advisoryKfDialog.showDialog(SuggestionDetailsActivity.this);
        }
    }
}
