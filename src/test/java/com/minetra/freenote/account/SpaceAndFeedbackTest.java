/*
 * Covers the my tab's 云空间 and 意见反馈 screens against a FreenoteServer started for each test. The
 * cloud-space test logs in through MsgApi and LoginApi, using the SMS code the server holds. It
 * creates one note with the createNote API, then checks the count and storage usage that
 * CloudSpaceActivity shows. The feedback tests send a report from SuggestionActivity, have the
 * server add a support reply, and open SuggestionDetailsActivity through the list's click listener
 * to read that reply. openFromMyTab hosts a fresh MyFragment in a plain FragmentActivity and
 * returns the intent started by the entry that was tapped.
 */
package com.minetra.freenote.account;

import static testsupport.MainLooperWait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalbedor.snmi_sugg.SuggestionActivity;
import com.jalbedor.snmi_sugg.SuggestionDetailsActivity;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.my.CloudSpaceActivity;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.fragment.MyFragment;
import com.minetra.freenote.other.Const;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.net.HttpClient;
import app.net.api.LoginApi;
import app.net.api.MsgApi;
import app.note.core.net.ResponseCallback;
import freenote.server.FreenoteServer;
import note.app.core.login.LoginManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cloud space and feedback, opened from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SpaceAndFeedbackTest {
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Adapts an API callback to an AtomicReference: success stores the answer, and failure leaves
     * it null, so a wait on a non-null value never becomes true.
     */
    static <T> ResponseCallback<T> into(AtomicReference<T> answer) {
        return new ResponseCallback<T>() {
            @Override
            public void successed(T t) {
                answer.set(t);
            }

            @Override
            public void failed() {
            }
        };
    }

    /** The "my" tab's entry with this label, clicked; the screen it starts. */
    static Intent openFromMyTab(String label) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment my = new MyFragment();
        // commitNow makes the fragment's view exist before it is searched; it is built in a bare
        // FragmentActivity and not in MainActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        ViewGroup entries = my.getView().findViewById(R.id.my_entries);
        // Every child of my_entries is cast to TextView, and every child whose text matches is
        // clicked; the loop does not stop at the first match.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (label.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        // This gives null if no entry matched, since nothing was started.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void cloudSpaceShowsTheLoggedInUsersNotes() throws Exception {
        String mobile = "13800000021";
        MsgReqInfo msg = new MsgReqInfo();
        msg.setMobile(mobile);
        AtomicReference<MsgInfo> sent = new AtomicReference<>();
        // Requesting a code first is what makes server.smsCode return a value for this mobile when
        // the login is built below.
        new MsgApi().request(msg, into(sent));
        await(() -> sent.get() != null);
        LoginInfo login = new LoginInfo();
        login.setMobile(mobile);
        login.setVcode(server.smsCode(mobile));
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new LoginApi().request(login, into(user));
        await(() -> user.get() != null);
        // The logged-in user is stored in LoginManager by the test itself, so the screens opened
        // later see it.
        LoginManager.getInstance().setUserInfo(user.get());
        String userId = user.get().getDetail().getUserId();

        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Map<String, RequestBody> form = new HashMap<>();
        // Both form parts are sent with the JSON media type; UserId ties the note to the user just
        // logged in.
        form.put("UserId", RequestBody.create(json, userId));
        form.put("strEntity", RequestBody.create(json, "{\"token\":\"n1\",\"title\":\"云端笔记\",\"version\":\"1\",\"lastVersion\":\"0\"}"));
        // The note is created by a synchronous execute() call, so it is on the server before the
        // cloud-space screen asks for it.
        assertTrue(HttpClient.getInstance().getApi(Const.getServerUrl()).createNote(form, new HashMap<>()).execute().body().isSuccess());

        Intent intent = openFromMyTab("云空间");
        assertEquals(CloudSpaceActivity.class.getName(), intent.getComponent().getClassName());
        CloudSpaceActivity space = Robolectric.buildActivity(CloudSpaceActivity.class, intent).setup().get();
        await(() -> space.loaded);
        assertEquals("云端笔记 1 条", space.noteCountView.getText().toString());
        // One small note rounds up to 1KB, and the quota is shown with two decimals as 3.00GB; the
        // dot is escaped because matches() treats this as a regex.
        assertTrue(space.usedView.getText().toString().matches("已用 1KB / 共 3\\.00GB"));
    }

    @Test
    public void feedbackIsSentAndSupportsReplyIsRead() throws Exception {
        Intent intent = openFromMyTab("意见反馈");
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
        // The empty-list marker shows that the first load of the feedback list has finished before
        // a new report is sent.
        await(() -> suggestion.no_content_menu.getVisibility() == View.VISIBLE);

        suggestion.findViewById(R.id.suggestion_type_problem).performClick();
        suggestion.feedback_content.setText("导出的图片太模糊");
        suggestion.findViewById(R.id.feedback_btn).performClick();
        await(() -> suggestion.feedbackAdapter.getItemCount() == 1);
        // The stored subject is the typed text plus a line naming the chosen type, so choosing 问题
        // adds \n类型：问题.
        assertEquals("导出的图片太模糊\n类型：问题", suggestion.feedbackAdapter.getItem(0).getSubjectContent());

        server.replyAsSupport(suggestion.feedbackAdapter.getItem(0).getSubjectId(), "已在新版本修复");
        // The row's own click needs recyclerview 1.2 (BaseQuickAdapter 3.0.14 calls getBindingAdapterPosition): its listener.
        View row = suggestion.feedback_list.findViewHolderForAdapterPosition(0).itemView;
        // The row title shows only the typed text, not the added type line.
        assertEquals("导出的图片太模糊", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // The reply is added on the server before the row is opened, so the details screen loads
        // it on its first request.
        suggestion.feedbackAdapter.getOnItemClickListener().onItemClick(suggestion.feedbackAdapter, row, 0);
        Intent detail = shadowOf(suggestion).getNextStartedActivity();
        assertEquals(SuggestionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        SuggestionDetailsActivity details = Robolectric.buildActivity(SuggestionDetailsActivity.class, detail).setup().get();
        await(() -> details.feedbackDetalisAdapter != null);
        assertEquals("已在新版本修复", details.feedbackDetalisAdapter.getItem(0).getReplyContent());
        // With a reply present, the details screen hides its empty marker.
        assertEquals(View.GONE, details.no_content_menu.getVisibility());
    }

    /** A feedback whose text starts with "类型": its row shows it and its time, and support's reply shows. */
    @Test
    public void feedbackStartingWithTheTypeWordShowsItsRowAndReply() throws Exception {
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, openFromMyTab("意见反馈")).setup().get();
        await(() -> suggestion.no_content_menu.getVisibility() == View.VISIBLE);
        // No type is chosen here, and the text itself begins with 类型, the same word as the added
        // type line.
        suggestion.feedback_content.setText("类型只有两种");
        suggestion.findViewById(R.id.feedback_btn).performClick();
        await(() -> suggestion.feedbackAdapter.getItemCount() == 1);
        View row = suggestion.feedback_list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.item_title)).getText().toString().startsWith("类型只有两种"));
        // The time column is filled in even for this subject.
        assertFalse(((TextView) row.findViewById(R.id.item_time)).getText().toString().isEmpty());

        server.replyAsSupport(suggestion.feedbackAdapter.getItem(0).getSubjectId(), "会增加更多类型");
        suggestion.feedbackAdapter.getOnItemClickListener().onItemClick(suggestion.feedbackAdapter, row, 0);
        SuggestionDetailsActivity details = Robolectric.buildActivity(SuggestionDetailsActivity.class,
                shadowOf(suggestion).getNextStartedActivity()).setup().get();
        // Replies load asynchronously, so the test waits until row 0 has been bound before it
        // reads that row's views.
        await(() -> details.feedbackdetails_list.findViewHolderForAdapterPosition(0) != null);
        View reply = details.feedbackdetails_list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会增加更多类型", ((TextView) reply.findViewById(R.id.item_ReplyContent)).getText().toString());
    }
}
