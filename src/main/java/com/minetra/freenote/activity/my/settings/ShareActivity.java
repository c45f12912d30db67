/*
 * Lets the user send an image to a WeChat chat or to the WeChat timeline, after checking the
 * network and that WeChat is installed. initViews first sets the channel picture and then swaps in
 * the note image if a path extra is given. Both share buttons build a bitmap with getShareBitmap
 * and pass it to shareImage with a WeChat scene constant. shareImage sets sharePending, and
 * onResume clears it when the user comes back. The view fields are assigned by
 * ShareActivity_ViewBinding, so binding must happen before initViews touches them.
 */
package com.minetra.freenote.activity.my.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minetra.freenote.R;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import common.util.AppInfo;
import app.util.AppInitializer;
import com.minetra.freenote.util.FileUtil;

/**
 * Share screen: shows a QR code picked by the install channel and sends a bundled image to WeChat
 * Timeline (朋友圈) or to a WeChat chat (好友). Opened from a note (NewNoteActivity) with the note's
 * image in "share_src_path", it shows and sends that image instead.
 */
public class ShareActivity extends BaseActivity {
    /**
     * Filled by ShareActivity_ViewBinding and set back to null by its unbind, so any use outside
     * that window would hit null.
     */
    public LinearLayout share_back;
    public ImageView share_pengyouquan;
    public ImageView share_haoyou;
    public ImageView qrcode_img;


    /**
     * Set to true when the chat button is tapped, even offline, and never reset in this class.
     */
    public boolean friendShare = false;
    /**
     * Set in shareImage right after the request is sent and cleared in onResume.
     */
    public boolean sharePending; // 纪录是否分享待结果
    public String shareSrcPath; // 笔记分享图片

    @Override
    public void initViews() {
        setChannelQrcode();
        shareSrcPath = getIntent().getStringExtra("share_src_path");
        if (!TextUtils.isEmpty(shareSrcPath)) {
            // If the file cannot be decoded, decodeFile yields null and the image view is left
            // empty.
            qrcode_img.setImageBitmap(BitmapFactory.decodeFile(shareSrcPath));
        }
        share_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回按钮
                finish();
                // finish only schedules the close, so this event is still logged.
                MobclickAgent.onEvent(getApplicationContext(), "freenote_share_back");//返回
            }
        });
        share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is decoded before the network check, so a tap while offline still
                // pays for decoding.
                Bitmap bmp = getShareBitmap();
                if (AppInitializer.getInstance().isNetworkAvailable()) {
                    shareImage(bmp, SendMessageToWX.Req.WXSceneTimeline);
                    MobclickAgent.onEvent(getApplicationContext(), "freenote_save_photo");
                    // This static flag is set after every online attempt, even when shareImage
                    // only shows the "not installed" toast.
                    FreenoteApplication.outGotoFreenote = true;
                } else {
                    Toast.makeText(ShareActivity.this, "无网络可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        share_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the network check, so it stays true even if nothing is sent.
                friendShare = true;

                Bitmap bmp = getShareBitmap();
                if (AppInitializer.getInstance().isNetworkAvailable()) {
                    shareImage(bmp, SendMessageToWX.Req.WXSceneSession);
                    MobclickAgent.onEvent(getApplicationContext(), "freenote_save_photo");
                    FreenoteApplication.outGotoFreenote = true;
                } else {
                    Toast.makeText(ShareActivity.this, "无网络可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The note's image when one was passed, else the bundled share picture.
     */
    public final Bitmap getShareBitmap() {
        // Decodes the file again on every tap instead of reusing the preview bitmap.
        if (!TextUtils.isEmpty(shareSrcPath)) {
            return BitmapFactory.decodeFile(shareSrcPath);
        }
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
    }

    public final void setChannelQrcode() {

        // Only five pictures are used: xiaomi, yingyongbao, baidu and vivo each get their own,
        // while for example "oppo" or any unlisted channel falls back to share_huawei.
        String channelName = AnalyticsConfig.getChannel(this);

        if (channelName.equals("huawei")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("qihu360")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("oppo")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("xiaomi")) {
            qrcode_img.setImageResource(R.drawable.share_xiaomi);
        } else if (channelName.equals("yingyongbao")) {
            qrcode_img.setImageResource(R.drawable.share_yingyongbao);
        } else if (channelName.equals("sanxing")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("jinli")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("meizu")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("baidu")) {
            qrcode_img.setImageResource(R.drawable.share_baidu);
        } else if (channelName.equals("lianxiang")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("wandoujia")) {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        } else if (channelName.equals("vivo")) {
            qrcode_img.setImageResource(R.drawable.share_vivo);
        } else {
            qrcode_img.setImageResource(R.drawable.share_huawei);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the flag; nothing else in this class reads it.
        if (sharePending) {
            sharePending = false;
        }
    }

    /**
     * 分享图片
     *
     * @param bitmap 分享的图片
     * @param scene  分享的目的地
     */
    public void shareImage(Bitmap bitmap, int scene) {
        // The install check comes before any bitmap work, so without WeChat no thumbnail is made.
        if (AppInfo.isAppInstalled("com.tencent.mm")) {
            //初始化 WXImageObject 和 WXMediaMessage 对象
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //设置缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = FileUtil.bitmapToBytes(thumb, true);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The tag gives the request its transaction id.
            req.transaction = FileUtil.buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            // The static api on the application must already be set up, or this call fails.
            FreenoteApplication.api.sendReq(req);
            //纪录分享状态
            sharePending = true;
        } else {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayout() {
        // The layout id that holds share_back, share_pengyouquan, share_haoyou and qrcode_img.
        return R.layout.activity_share;
    }

}
