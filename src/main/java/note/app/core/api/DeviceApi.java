package note.app.core.api;

import com.minetra.freenote.bean.DeviceUserInfoResp;
import com.minetra.freenote.bean.UploadDeviceInfoBean;

import app.net.api.DeviceInfoApi;
import app.note.core.net.ResponseCallback;

/**
 * Uploads the device's id, user and mobile (the start's name for DeviceInfoApi).
 */
public class DeviceApi extends DeviceInfoApi {

    public void upload(UploadDeviceInfoBean body, ResponseCallback<DeviceUserInfoResp> callback) {
        request(body, callback);
    }
}
