/*
 * Runs one round trip for each group of app request classes against a local FreenoteServer, plus
 * the case where a request ends in failed(). The server starts on a free port for each test, and
 * the app is pointed at it through Const.SERVER_PROPERTY. Each test builds request beans, sends
 * them through the app's request classes, and blocks on an Answer. Answer polls while draining the
 * Robolectric main looper, because the callbacks are delivered there. The account test depends on
 * order: the SMS code must be requested before the server can report it through smsCode.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.NoteInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.SignResult;
import com.minetra.freenote.bean.UploadCompareUserIdBean;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.bean.reward.DevInfo;
import com.minetra.freenote.bean.reward.DevRegistResult;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.other.Const;

import app.net.api.LoginApi;
import app.net.api.MsgApi;
import app.net.api.UploadCompareUserIdApi;
import app.net.reward.DeviceRegisterRequest;
import app.net.reward.PointActionRequest;
import app.net.reward.SignRequest;
import app.note.core.net.ResponseCallback;
import app.request.note.NoteQueryRequest;
import app.request.note.NoteUpdateRequest;

import freenote.server.FreenoteServer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One round trip per Retrofit family against the stand-in server, and the failed() path. */
@RunWith(RobolectricTestRunner.class)
public class NetworkFamiliesTest {

    /**
     * A new server for each test, so sign-ins, tokens and notes from one test never reach another.
     */
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs don't clash on a
        // fixed one.
        server = FreenoteServer.start(0);
        // The tests rely on the app reading its server address from this property, so it is set
        // before any request is sent.
        System.setProperty(Const.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing it keeps the address of a stopped server from reaching later tests in the same
        // JVM.
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    /** Collects one answer; "failed" when failed() is called. */
    static class Answer<T> implements ResponseCallback<T> {
        /**
         * Stays null until a callback runs. await treats null as no answer yet, so a success that
         * delivers null looks the same as a timeout.
         */
        Object value;

        @Override
        public void successed(T t) {
            value = t;
        }

        @Override
        public void failed() {
            value = "failed";
        }

        /**
         * Polls at most 500 times, 10 ms apart, which is about five seconds in all. Returns null
         * if neither callback has run by then.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && value == null; i++) {
                Thread.sleep(10);
                // Callbacks posted to the main looper only run when the test idles it. Without
                // this line, value would never be set.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return value;
        }
    }

    @Test
    public void accountFamilySendsTheSmsCodeAndSignsInOnlyWithIt() throws Exception {
        MsgReqInfo msg = new MsgReqInfo();
        msg.setMobile("13812345678");
        Answer<MsgInfo> sent = new Answer<>();
        new MsgApi().request(msg, sent);
        assertEquals(200, ((MsgInfo) sent.await()).getCode());

        LoginInfo login = new LoginInfo();
        login.setMobile("13812345678");
        login.setTId("device-user");
        login.setVcode("00000"); // codes sent are 10000..99999
        Answer<UserInfo> refused = new Answer<>();
        new LoginApi().request(login, refused);
        // A wrong code still comes back through successed with code 201, not through failed(), so
        // the cast to UserInfo holds.
        assertEquals(201, ((UserInfo) refused.await()).getCode());

        // smsCode returns the code the server generated for this number during the MsgApi call
        // above, so that call has to come first.
        login.setVcode(server.smsCode("13812345678"));
        Answer<UserInfo> user = new Answer<>();
        new LoginApi().request(login, user);
        UserInfo info = (UserInfo) user.await();
        assertEquals(200, info.getCode());
        assertEquals("device-user", info.getDetail().UserId);
    }

    @Test
    public void userIdsComparedOnTheServer() throws Exception {
        UploadCompareUserIdBean ids = new UploadCompareUserIdBean();
        ids.setSerUserId("user-1");
        ids.setSuijiUserid("device-user");
        ids.setvCode(7);
        Answer<ResponseBody> answer = new Answer<>();
        new UploadCompareUserIdApi().request(ids, answer);
        // Only checks that a raw body arrived through successed; the body itself is not read.
        assertTrue(answer.await() instanceof ResponseBody);
    }

    @Test
    public void rewardFamilyRegistersADeviceAndRefusesASecondSignInOnOneDay() throws Exception {
        DevInfo dev = new DevInfo();
        dev.deviceid = "device-1";
        Answer<DevRegistResult> registered = new Answer<>();
        new DeviceRegisterRequest().send(dev, registered);
        PointAction sign = new PointAction();
        // The token returned by registration is what the sign-in and point requests below send to
        // identify the device.
        sign.token = ((DevRegistResult) registered.await()).Token;

        Answer<SignResult> first = new Answer<>();
        new SignRequest().send(sign, first);
        assertEquals(200, ((SignResult) first.await()).getCode());
        Answer<SignResult> second = new Answer<>();
        new SignRequest().send(sign, second);
        // The same token signing in twice on one day gets code 201 through successed, not
        // failed().
        assertEquals(201, ((SignResult) second.await()).getCode());
    }

    @Test
    public void aRefusedPointActionReachesFailed() throws Exception {
        DevInfo dev = new DevInfo();
        dev.deviceid = "device-2";
        Answer<DevRegistResult> registered = new Answer<>();
        new DeviceRegisterRequest().send(dev, registered);
        PointAction task = new PointAction();
        task.token = ((DevRegistResult) registered.await()).Token;
        task.actionId = "699cec09-2957-4078-a5f4-dd17edaba54b";
        task.desc = "新增任意一条便签";

        Answer<PointActionResult> done = new Answer<>();
        new PointActionRequest().send(task, done);
        assertTrue(done.await() instanceof PointActionResult);
        Answer<PointActionResult> again = new Answer<>();
        new PointActionRequest().send(task, again);
        // Unlike the repeated sign-in, a repeated point action ends in failed(), so await returns
        // the marker string.
        assertEquals("failed", again.await());
    }

    @Test
    public void notesFamilyReadsBackAnUploadedNoteWithItsFlagAndAttachment() throws Exception {
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Map<String, RequestBody> form = new HashMap<>();
        form.put("UserId", RequestBody.create(json, "user-1"));
        form.put("strEntity", RequestBody.create(json,
                "{\"token\":\"note-1\",\"title\":\"Shopping\",\"version\":\"1\",\"lastVersion\":\"0\",\"imgList\":[{\"localPath\":\"/x/a.jpg\"}]}"));
        Map<String, RequestBody> files = new HashMap<>();
        // Retrofit's part map writes the key into form-data; name="<key>". The embedded quotes
        // therefore produce name="file"; filename="a.jpg" for this part.
        files.put("file\"; filename=\"a.jpg", RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3}));
        // Runs synchronously through execute(), so the note is on the server before the
        // asynchronous update and query below.
        ResultInfo created = HttpClient.getInstance().getApi(Const.getServerUrl()).createNote(form, files).execute().body();
        assertTrue(created.isSuccess());

        Map<String, Object> flag = new HashMap<>();
        flag.put("UserId", "user-1");
        flag.put("NoteId", "note-1");
        // strEntity carries only the field being changed, as a JSON string.
        flag.put("strEntity", "{\"isFavourite\":\"1\"}");
        Answer<ResultInfo> updated = new Answer<>();
        new NoteUpdateRequest().request(flag, updated);
        assertEquals(200, ((ResultInfo) updated.await()).getCode());

        Map<String, Object> query = new HashMap<>();
        query.put("UserId", "user-1");
        query.put("NoteId", "note-1");
        Answer<NoteInfo> read = new Answer<>();
        new NoteQueryRequest().request(query, read);
        NoteInfo note = (NoteInfo) read.await();
        assertEquals("Shopping", note.getNoteBean().title);
        assertTrue(note.getNoteBean().isFavourite);
        // The server answers with a netPath under its own attachment/ route in place of the local
        // path that was uploaded.
        assertTrue(note.getNoteBean().imgList.get(0).netPath.startsWith(server.url() + "attachment/"));
    }
}
