/*
 * Runs an OCR capture screen. It shows a live camera preview and gets an image in one of three
 * ways: a photo taken by the user, an image picked from the gallery, or an image passed in by the
 * launching intent. The image can then be cropped and sent to a text-recognition service. The
 * flags takingPhoto, photoSelected and photoCropped, together with photoData, record how the
 * current image arrived. onResume, handleBackAction and the click handlers read these flags to
 * decide whether to reopen the camera, write the captured bytes to a file, or ask before leaving.
 * Recognition has two steps: recognizeText first asks a quota endpoint, and only when that reports
 * normal status does startRecognize save, compress and post the image on a worker thread, then
 * open the result screen with the returned text.
 */
package com.minetra.freenote.ocr.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.bean.OcrCountRequest;
import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.ocr.OcrResultActivity;
import com.minetra.freenote.view.RoundRectImageView;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.newland.springdialog.AnimSpring;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.thread.PictureThreadUtils;
import lib.app.common.media.image.BitmapUtils;
import lib.app.common.feature.ui.widget.layout.metrics.DpConverter;
import lib.app.common.net.OcrCountModel;
import app.note.core.net.ResponseCallback;
import note.app.core.login.LoginManager;
import app.note.core.util.DensityUtils;
import app.note.core.util.ToastUtils2;
import com.yalantis.ucrop.UCrop;
import com.minetra.freenote.other.Const;
import id.zelory.compressor.Compressor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通过自定义相机拍照并进行图片裁剪
 */

public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are filled by initView from the layout; every state method below writes to
     * them, so they must be looked up before any of those run.
     */
    public ImageView takePhotoButton;
    public ConstraintLayout takePhotoLayout;
    public ConstraintLayout confirmLayout;
    public RoundRectImageView imgButton;
    public ImageView flashButton;
    public ConstraintLayout cropLayout;
    public ConstraintLayout reTakePhotoLayout;
    public ConstraintLayout textRecognizeLayout;
    public ConstraintLayout choicePhotoLayout;
    public ImageView choicePhotoImage;
    public ImageView recognizeImage;
    public ImageView backButton;
    public ConstraintLayout backLayout;

    public FrameLayout cameraPreviewLayout;
    /**
     * The camera opened by openCamera, replaced on every reopen; takePicture, toggleFlash and both
     * focus paths use whichever instance is current.
     */
    public Camera camera;
    /**
     * Torch state for the flash button; openCamera sets it back to false because a freshly opened
     * camera has its flash off.
     */
    public boolean flashOn;
    /**
     * Current source image for cropping and recognition. It is set from the intent data, a
     * screenshot path, a gallery pick, a crop result, or the file written from a captured photo.
     */
    public Uri imageUri;

    public OverCameraView overCameraView;
    public Handler handler = new Handler();

    /**
     * Static, so one timestamp is shared by every button that calls isFastClick, and by every
     * instance of this screen.
     */
    public static long lastClickTime;
    public EditTaskDialog editTaskDialog;
    public String comeFrom;
    /**
     * Kept in a field so that dismissing the loading dialog can disconnect the recognition request
     * still running on the worker thread.
     */
    public HttpURLConnection connection;
    public ProgressDialog progressDialog  = null;
    public PictureSelectionConfig pictureConfig;
    /**
     * Set when the shutter is pressed and cleared by resetCameraState. While it is set, tap focus
     * and a second shutter press are ignored, and back asks for confirmation.
     */
    public boolean takingPhoto;
    /**
     * Set whenever the crop screen returns, whether or not the crop succeeded; it stops onResume
     * from reopening the camera.
     */
    public boolean photoCropped;
    /**
     * Set when the image comes from the intent, a screenshot path or the gallery rather than from
     * the shutter.
     */
    public boolean photoSelected;
    /**
     * JPEG bytes from the picture callback. They stay in memory until cropping, recognition or
     * saving to a note writes them to disk through savePhotoData.
     */
    public byte[] photoData;
    /**
     * Absolute path of the file most recently written by savePhotoData. It is assigned before the
     * write, so callers read it even when the write fails.
     */
    public String photoPath;
    /**
     * Set when the quota request answers with code 200, regardless of whether quota remains.
     */
    public boolean ocrDone;

    /**
     * Request code for the gallery pick, matched in onActivityResult to tell it apart from the
     * crop result.
     */
    public int pickRequestCode = 1001;

    /**
     * 触摸屏幕时在触摸点对焦
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Each press starts at most one tap-to-focus and one 3-second timeout. The focusing flag
        // holds until autoFocusCallback or the timeout clears it, so taps in between are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!focusing) {
                float x = event.getX();
                float y = event.getY();
                // The flag is raised even when no focus call is made (no camera, or a capture in
                // progress), and only the timeout clears it in that case.
                focusing = true;
                if (camera != null && !takingPhoto){
                    overCameraView.focusAt(camera, autoFocusCallback, x, y);

                }

                // A new runnable is created on every tap and stored in the field, so
                // autoFocusCallback removes exactly the timeout belonging to this focus attempt.
                focusTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraActivity.this, "自动聚焦超时,请调整合适的位置拍摄！", Toast.LENGTH_SHORT).show();
                        focusing = false;
                        if (!ObjectUtils.isEmpty(overCameraView)) {
                            overCameraView.setFoucuing(false);
                            overCameraView.clearFocusRect();
                        }
                    }
                };
                handler.postDelayed(focusTimeoutRunnable, 3000); // 3000毫秒后判定聚焦超时
            }
        }

        // The focus logic only observes the press; touch dispatch continues unchanged through the
        // superclass.
        return super.onTouchEvent(event);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_camre_layout;
    }

    /**
     * Must run before bindClickListeners and before any state-switching method, since all of them
     * dereference these fields.
     */
    public final void initView() {
        imgButton = findViewById(R.id.img_button);
        cameraPreviewLayout = findViewById(R.id.camera_preview_layout);
        takePhotoLayout = findViewById(R.id.take_photo_layout);
        confirmLayout = findViewById(R.id.ll_confirm_layout);
        takePhotoButton = findViewById(R.id.take_photo_button);
        flashButton = findViewById(R.id.flash_button);
        cropLayout = findViewById(R.id.activity_camera_caijian);
        reTakePhotoLayout = findViewById(R.id.activity_camera_re_takePhoto);
        textRecognizeLayout = findViewById(R.id.activity_camera_text_recognize);
        choicePhotoLayout = findViewById(R.id.activity_camera_choice_photo_layout);
        choicePhotoImage = findViewById(R.id.activity_camera_choice_photo);
        backButton = findViewById(R.id.back_button);
        backLayout = findViewById(R.id.activity_camera_layout_back_layout);
        recognizeImage = findViewById(R.id.activity_camera_recognize_image);
    }

    @Override
    public void initViews() {
        // The caller tag is kept for showBackDialog, which uses it to choose between opening a new
        // note and returning to an existing one, and it is also stored in preferences under
        // "ocrComeFrom".
        this.comeFrom = getIntent().getStringExtra("comeFrom");
        SPUtils.getInstance().put("ocrComeFrom", comeFrom);
        pictureConfig = PictureSelectionConfig.getCleanInstance();
        initView();
        bindClickListeners();
        // The gallery thumbnail loads on an IO thread, so the screen appears before the media scan
        // finishes.
        loadLastGalleryImage();

        Uri data = getIntent().getData();
        // 传入图片时直接显示
        if (!ObjectUtils.isEmpty(data)) {
            // An image passed as intent data skips the camera. Because photoSelected is set here,
            // before the first onResume, the camera is never opened.
            imageUri = data;
            choicePhotoImage.setImageURI(imageUri);
            showPhotoPreviewState();
            photoSelected = true;
        }

    }

    /**
     * Switches the bottom bar from shooting to preview of a chosen image. The retake button shows
     * only when a photo was taken, and it comes with the 60 dp recognize icon; otherwise the icon
     * shrinks to 40 dp to fill the space.
     */
    public final void showPhotoPreviewState() {
        flashButton.setVisibility(View.GONE);
        takePhotoLayout.setVisibility(View.GONE);
        choicePhotoLayout.setVisibility(View.VISIBLE);
        if (takingPhoto){
            reTakePhotoLayout.setVisibility(View.VISIBLE);
            setRecognizeImageSize(60);
        }else {
            reTakePhotoLayout.setVisibility(View.GONE);
            setRecognizeImageSize(40);
        }
        cropLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        backLayout.setBackgroundColor(getResources().getColor(R.color.a5000000));
    }

    /**
     * The same dp value is applied to both width and height, so the recognize icon stays square at
     * either size.
     */
    public final void setRecognizeImageSize(int size) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recognizeImage.getLayoutParams();
        float sizeDp = size;
        layoutParams.width = DpConverter.dp2px(this, sizeDp);
        layoutParams.height = DpConverter.dp2px(this, sizeDp);
        recognizeImage.setLayoutParams(layoutParams);
    }

    /**
     * Only these seven views route to onClick; the preview image layout is not among them and does
     * nothing when tapped.
     */
    public final void bindClickListeners() {
        imgButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cropLayout.setOnClickListener(this);
        reTakePhotoLayout.setOnClickListener(this);
        textRecognizeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Separates the first onResume, which reads the launch extras, from later resumes after the
     * gallery, the crop screen or another activity.
     */
    public boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            // 加载截图
            String screenImgPath = getIntent().getStringExtra("screenImgPath");
            // Without a screenshot path the camera opens, unless an image passed in the intent is
            // already previewed. With one, the screenshot is previewed instead and the camera
            // stays closed.
            if (StringUtils.isEmpty(screenImgPath)) {
                if (!photoSelected) {
                    openCamera();
                }
            } else {
                // The screenshot path is turned into a Uri so it follows the same crop and
                // recognize path as a gallery image.
                imageUri = UriUtils.file2Uri(FileUtils.getFileByPath(getIntent().getStringExtra("screenImgPath")));
                choicePhotoImage.setImageURI(imageUri);

                showPhotoPreviewState();
                photoSelected = true;
            }

            // Cleared after the first pass so the launch extras are read only once, even though
            // the intent keeps them.
            firstResume = false;
        } else {
            // A captured but unsaved photo does not block this reopen, so coming back to the
            // screen in that state discards photoData through openCamera's reset.
            if (!photoSelected && !photoCropped) {
                openCamera();
            }
        }


    }

    /**
     * Scans all local media on an IO thread and shows the first item of the first folder on the
     * gallery button. An empty scan throws an index exception, which is caught and logged, and the
     * button keeps its default image.
     */
    public final void loadLastGalleryImage() {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<LocalMediaFolder>>() {
            @Override
            public void onSuccess(List<LocalMediaFolder> folders) {
                try {
                    List<LocalMedia> imgFolder = folders.get(0).getData();
                    LocalMedia media = imgFolder.get(0);
                    Glide.with(CameraActivity.this).load(media.getPath()).into(imgButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public List<LocalMediaFolder> doInBackground() {
                 return new LocalMediaLoader(CameraActivity.this).loadAllMedia();
            }
        });
    }

    public final void openCamera() {
        flashOn = false;
        flashButton.setImageResource(R.drawable.flashclose);

        // Opens camera id 0 every time. Flash is reset to off above, because the newly opened
        // camera starts with it off.
        // The previous preview goes first: its surface ends and it lets go of the camera it holds,
        // so camera 0 can be opened again (retake, back from a picked image).
        cameraPreviewLayout.removeAllViews();
        // Camera id 0 is opened on every call, and the preview view created next takes ownership
        // of it for display.
        camera = Camera.open(0);
        CameraPreview preview = new CameraPreview(this, camera);// 建立一个预览类的对象，用于取景和显示

        // The overlay is added after the preview, so in the FrameLayout it draws on top of the
        // camera image and can show the focus rectangle.
        overCameraView = new OverCameraView(this);
        cameraPreviewLayout.addView(preview);
        cameraPreviewLayout.addView(overCameraView);

        // The first auto focus is requested from a worker thread after a 500 ms delay, so it is
        // issued once the new preview has had time to run. An interruption is only logged, and
        // focus is then requested at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                overCameraView.autoFocus(camera, autoFocusCallback);
            }
        }).start();

        // Returns the controls to shooting mode and clears every capture flag; retake and
        // back-from-picked-image both reach this through openCamera.
        resetCameraState();
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.img_button) {
            MobclickAgent.onEvent(this, "freenote_ocr_choice_photo");
            pickPhotoFromGallery(pickRequestCode);
        } else if (viewId == R.id.take_photo_button) {
            // The shutter is ignored while a capture is in progress, and also when it comes within
            // 100 ms of the previous click on any debounced button.
            if (!takingPhoto && isFastClick()) {
                takePicture();
                MobclickAgent.onEvent(this, "freenote_ocr_take_photo");
            }
        } else if (viewId == R.id.back_button) {
            handleBackAction();
        } else if (viewId == R.id.flash_button) {
            toggleFlash();
        } else if (viewId == R.id.activity_camera_caijian) {
            if (isFastClick()) {
                MobclickAgent.onEvent(this, "freenote_ocr_click_tailor");
                // Cropping needs a file Uri, so a captured photo that was never picked or cropped
                // is written to DCIM first. A picked or already cropped image is already in
                // imageUri, so a second crop works on the previous crop's output.
                if (takingPhoto && !ObjectUtils.isEmpty(photoData)
                        && !photoSelected && !photoCropped){
                    savePhotoData(photoData);
                    imageUri = Uri.fromFile(new File(photoPath));
                }
                // UCrop.REQUEST_CROP is the code handled in onActivityResult, and 4f by 3f sets a 4:3
                // crop ratio.
                startUCrop(this, imageUri, UCrop.REQUEST_CROP, 4f, 3f);

            }
        } else if (viewId == R.id.activity_camera_re_takePhoto) {
            if (isFastClick()) {
                MobclickAgent.onEvent(this, "freenote_ocr_re_take_photo");
                openCamera();
            }
        } else if (viewId == R.id.activity_camera_text_recognize) {
            // The network check comes before the debounce, so an offline tap shows the toast
            // without using up the click window.
            if (!NetworkUtils.isConnected()) {
                ToastUtils2.show(this, "您的网络不可用,请打开网络！", Toast.LENGTH_SHORT);
                return;
            }
            if (isFastClick()) {
                MobclickAgent.onEvent(this, "freenote_ocr_recognize");
                // A count of 1 makes recognizeText show the loading dialog and go on to
                // recognition when quota remains.
                recognizeText(1);
            }
        }
    }

    /**
     * Restores the shooting controls and clears all capture state, including the in-memory photo
     * bytes.
     */
    public final void resetCameraState() {
        takePhotoLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
        choicePhotoLayout.setVisibility(View.GONE);
        flashButton.setVisibility(View.VISIBLE);
        backLayout.setBackgroundColor(getResources().getColor(R.color.transparent_background));

        photoSelected = false;
        photoCropped = false;
        takingPhoto = false;
        photoData = null;
    }

    /**
     * FLASH_MODE_TORCH keeps the light on continuously instead of firing only at capture. Any
     * exception while reading or applying the parameters shows the unsupported-flash toast.
     */
    public final void toggleFlash() {
        flashOn = !flashOn;
        flashButton.setImageResource(flashOn ? R.drawable.flashopen : R.drawable.flashclose);
        AnimSpring.getInstance(flashButton).startRotateAnim(120.0F, 360.0F);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Toast.makeText(this, "该设备不支持闪光灯", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the click should be handled, meaning at least 100 ms since the previous
     * call. Rejected calls still move lastClickTime, so a steady burst keeps being rejected.
     * Example: calls at 1000, 1050 and 1200 ms give true, false (50 ms gap) and true (150 ms gap).
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime >= 100) { //快速点击间隔
            isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * Only the JPEG callback is supplied. takingPhoto is raised before the asynchronous capture,
     * so taps and the shutter are blocked while the camera works.
     */
    public final void takePicture() {
        takingPhoto = true;
        camera.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                photoData = bytes;
                // Stopping the preview freezes the captured frame on screen, which then acts as
                // the photo preview, so no separate image view is needed.
                CameraActivity.this.camera.stopPreview();
                showConfirmState();
            }
        });
    }

    /**
     * Unlike showPhotoPreviewState, this leaves the chosen-image layout hidden so the frozen
     * camera frame stays visible, and it always shows retake with the 60 dp icon.
     */
    public final void showConfirmState() {
        takePhotoLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        cropLayout.setVisibility(View.VISIBLE);
        reTakePhotoLayout.setVisibility(View.VISIBLE);
        setRecognizeImageSize(60);
        flashButton.setVisibility(View.GONE);
        backLayout.setBackgroundColor(getResources().getColor(R.color.a5000000));
    }

    /**
     * A taken photo asks before it is discarded, a picked image returns to the camera, and an
     * empty camera screen closes the activity.
     */
    public final void handleBackAction() {
        if (takingPhoto) {
            showBackDialog();
        } else if (photoSelected){
            openCamera();
        } else {
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            // imageUri keeps the original gallery Uri, so crop and recognition use the unrotated
            // source, while only the displayed bitmap is rotated.
            imageUri = data.getData();

            loadRotatedBitmap(data.getData());

            showPhotoPreviewState();
            photoSelected = true;
        }
        // A crop result is checked separately from the gallery pick, because both request codes
        // can reach this method.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            imageUri = resultUri;
            choicePhotoImage.setImageURI(resultUri);
            showPhotoPreviewState();
            photoCropped = true;
        } else if (requestCode == UCrop.REQUEST_CROP){
            choicePhotoImage.setImageURI(imageUri);
            showPhotoPreviewState();
            photoCropped = true;
        }
    }

    public final void loadRotatedBitmap(Uri photoUri) {
        // When the resolver returns no cursor, nothing is shown and the image view keeps its
        // current content.
        Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            // Reads the file path and the orientation in degrees from the media row. A missing or
            // empty orientation counts as 0. Without a row or a path column the Uri itself is shown.
            int pathColumn = cursor.getColumnIndex("_data");
            int orientationColumn = cursor.getColumnIndex("orientation");
            String imgPath = hasRow && pathColumn >= 0 ? cursor.getString(pathColumn) : null;// 获取图片路径
            String orientation = hasRow && orientationColumn >= 0 ? cursor.getString(orientationColumn) : null;
            cursor.close();
            if (imgPath != null) {
                // 读取的图片
                Bitmap mBitmap = BitmapFactory.decodeFile(imgPath);
                // 角度 rotation
                int rotation = 0;
                // The orientation column holds degrees as text; for example "90" turns the decoded
                // bitmap a quarter turn before display.
                if (orientation != null && !"".equals(orientation)) {
                    rotation = Integer.parseInt(orientation);
                }
                Matrix matrix = new Matrix();
                if (rotation != 0) {
                    int mWidth = mBitmap.getWidth();
                    int mHeight = mBitmap.getHeight();

                    // Passing the rotation matrix to createBitmap sizes the output to the rotated
                    // bounds, so a 4000x3000 image at 90 degrees becomes 3000x4000.
                    matrix.setRotate(rotation);
                    // Return result bitmap
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mWidth,
                            mHeight, matrix, true);
                }
                choicePhotoImage.setImageBitmap(mBitmap);
            } else {
                choicePhotoImage.setImageURI(photoUri);
            }
        }
    }

    /**
     * 启动裁剪页面
     *
     * @param activity
     * @param source
     * @param requestCode
     * @param xratio      宽比
     * @param yratio      高比
     */
    public static String startUCrop(Activity activity, Uri source, int requestCode, float xratio, float yratio) {
        // The crop output goes into the public Pictures folder, named by the current time in
        // milliseconds, and the folder is created if needed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists())
            dir.mkdirs();
        File cropFile = new File(dir, System.currentTimeMillis() + ".jpg");
        String cropPath = cropFile.getAbsolutePath();
        Uri destinationUri = Uri.fromFile(cropFile);
        UCrop uCrop = UCrop.of(source, destinationUri);
        UCrop.Options options = new UCrop.Options();
        //是否让用户调整范围(默认false)，如果开启，可能会造成剪切的图片的长宽比不是设定的
        //如果不开启，用户不能拖动选框，只能缩放图片
        options.setFreeStyleCropEnabled(true);
        //设置状态栏颜色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.d_6296E8));
        // Free-style cropping is enabled, so the given ratio only sets the starting frame and the
        // user may change it.
        uCrop.withOptions(options);
        uCrop.withAspectRatio(xratio, yratio);
        uCrop.start(activity, requestCode);
        // The returned path matches the crop destination, but onActivityResult reads the output
        // through UCrop.getOutput instead.
        return cropPath;
    }

    /**
     * Writes the bytes to DCIM/Camera under a name with second resolution, such as
     * IMG_yyyyMMdd_HHmmss.jpg. Two saves within the same second therefore use the same file name.
     */
    public final void savePhotoData(byte[] bytes) {
        FileOutputStream fos = null;
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "DCIM" + File.separator + "Camera";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String timestamp = dateFormat.format(new Date());
        final String fileName = "IMG_" + timestamp + ".jpg";
        photoPath = dir.getAbsolutePath() + File.separator + fileName;
        File photoFile = new File(photoPath);
        try {
            fos = new FileOutputStream(photoFile);
            fos.write(bytes);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Post-processing runs only when the stream was opened. It decodes the file, passes it
            // through BitmapUtils.rotateBitmap with 0 degrees, saves it again, and reports the
            // path to the caller as the "imagePath" extra.
            if (fos != null) {
                try {
                    fos.close();
                    final Bitmap photoBitmap = BitmapFactory.decodeFile(photoPath);
                    final Bitmap rotatePhoto = BitmapUtils.rotateBitmap(0, photoBitmap);
                    BitmapUtils.saveBitmap(rotatePhoto, photoPath);
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", photoPath);
                    setResult(RESULT_OK, intent);
                } catch (IOException e) {
                    // An IO failure while closing or re-saving sets result code 1 in place of
                    // RESULT_OK.
                    setResult(1);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only a positive count shows the loading dialog and can lead to recognition. A logged-in user
     * without a stored id leaves the user id unset, while guests are identified by device id.
     */
    public final void recognizeText(int count) {
        if (count > 0) {
            showLoadingDialog("正在识别中。。。");
        }
        OcrCountRequest request = new OcrCountRequest();
        request.setOCRCount(count);
        if (LoginManager.getInstance().isLogin()) {
            String userId = DensityUtils.getString(getApplicationContext(), "freenote_userId", "userId", "");
            if (!TextUtils.isEmpty(userId)) {
                request.setUserId(userId);
            }
        } else {
            request.setUserId(DeviceUtils.getUniqueDeviceId());
        }
        new OcrCountModel().requestOcrCount(request, new ResponseCallback<SpeechTimeRep>() {
            @Override
            public void successed(SpeechTimeRep rep) {
                try {
                    // A missing or non-200 code, or any exception while reading the response, goes
                    // to failed, which hides the dialog and shows the server-error toast.
                    if (!ObjectUtils.isEmpty(rep.getCode()) && rep.getCode().intValue() == 200) {
                        ocrDone = true;
                        if (count > 0) {
                            // When the service does not report normal status, recognition is
                            // skipped and the monthly-limit toast is shown.
                            if (rep.getData().isIsNormal()) {
                                startRecognize();
                            } else {
                                hideLoadingDialog();
                                ToastUtils2.show(CameraActivity.this, "本月识别次数已用完，每月1号刷新次数！", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        failed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed();
                }
            }

            @Override
            public void failed() {
                hideLoadingDialog();
                ToastUtils2.show(CameraActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT);
            }
        });
    }

    public final void startRecognize() {
        // A freshly captured photo is written to disk first, the same way as before cropping, so
        // the worker thread always reads from a file Uri.
        if (takingPhoto && !ObjectUtils.isEmpty(photoData) && !photoSelected && !photoCropped) {
            savePhotoData(photoData);
            imageUri = Uri.fromFile(new File(photoPath));
        }
        // Compression and the HTTP post run off the main thread, because Android forbids network
        // calls on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ObjectUtils.isEmpty(imageUri)) {
                    try {
                        // 压缩图片后识别，压缩失败时使用原图
                        String absolutePath = UriUtils.uri2File(imageUri).getAbsolutePath();
                        // The compressed copy is posted; if compression throws IOException, the
                        // original image bytes are sent instead.
                        Uri compressedUri = UriUtils.file2Uri(new Compressor(CameraActivity.this).compressToFile(new File(absolutePath)));
                        requestOcr(UriUtils.uri2Bytes(compressedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        requestOcr(UriUtils.uri2Bytes(imageUri));
                    }
                }
            }
        }).start();
    }

    /**
     * Posts the raw image bytes as an octet-stream to the recognition endpoint and reads the whole
     * reply into one string. Line breaks in the reply are dropped when the lines are joined.
     */
    public void requestOcr(byte[] photoData){
        // 调用API接口
        DataOutputStream out = null;
        BufferedReader in = null;
        String result  = "";
        try {
            URL url = new URL(Const.getServerUrl() + "cci_ai/service/v1/text_recog_coordinate");
            // Stored in the field before the request starts, so a dismiss of the loading dialog
            // during the upload or read can disconnect it, which makes the stream calls throw.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("app-key", "YOUR_APP_KEY");
            connection.setRequestProperty("app-secret", "YOUR_APP_SECRET");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");// 提交模式
            //  获得连接对象中的输出流
            out = new DataOutputStream(connection.getOutputStream());
            // 发送请求参数
            out.write(photoData);
            // flush输出流的缓冲
            out.flush();
            out.close();
            // 定义BufferedReader输入流来读取URL的ResponseData
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String getLine;
            while ((getLine = in.readLine()) != null) {
                result += getLine;
            }
            out.close();
            in.close();

        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }finally{
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }

        try {
            // Takes result.whole_text from the JSON reply. An empty reply after a failed request,
            // or a missing field, throws here, and the catch only hides the dialog.
            String recognizeText = JSON.parseObject(result).getJSONObject("result").getString("whole_text");
            hideLoadingDialog();
            Intent intent = new Intent(CameraActivity.this, OcrResultActivity.class);
            // The result screen gets the path of imageUri, the uncompressed image, not the
            // compressed copy that was posted.
            intent.putExtra("ocrImgPath", UriUtils.uri2File(imageUri).getAbsolutePath());
            intent.putExtra("result", recognizeText);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
        }
    }

    /**
     * The button roles look reversed: the cancel slot reads "save" and keeps the photo in a note,
     * while the confirm slot reads "back" and discards the photo by reopening the camera.
     */
    public final void showBackDialog() {
        editTaskDialog = new EditTaskDialog(this);
        editTaskDialog.setTitle("操作确认");
        editTaskDialog.setContent("返回后照片将会丢失，是否需要保存到便签?");
        editTaskDialog.setCancelText("保存");
        editTaskDialog.setSureText("返回");
        editTaskDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onSure(View view) {
                // 取消
                editTaskDialog.dismiss();
                MobclickAgent.onEvent(CameraActivity.this, "freenote_ocr_take_photo_back_cancle");
                openCamera();
            }

            @Override
            public void onCancel(View view) {
                // 跳转新建便签
                editTaskDialog.dismiss();
                MobclickAgent.onEvent(CameraActivity.this, "freenote_ocr_take_photo_back_save");
                // From the home screen a new note is opened with the image path. From
                // NewNoteActivity the path goes into preferences and the stack returns to that
                // activity. For any other caller the dialog just closes.
                if (StringUtils.equals("home", comeFrom)) {
                    Intent intent = new Intent(CameraActivity.this, NewNoteActivity.class);
                    intent.putExtra("type", "随记");
                    intent.putExtra("status", 0);
                    intent.putExtra("ocrResult", "");
                    // A cropped image already has a file; otherwise the in-memory capture is
                    // written first so there is a path to hand over.
                    if (photoCropped) {
                        intent.putExtra("ocrImgPath", UriUtils.uri2File(imageUri).getAbsolutePath());
                    } else {
                        savePhotoData(photoData);
                        intent.putExtra("ocrImgPath", photoPath);
                    }

                    ActivityUtils.startActivity(intent);
                } else if (StringUtils.equals("NewNoteActivity", comeFrom)) {
                    if (photoCropped) {
                        String ocrImgPath = UriUtils.uri2File(imageUri).getAbsolutePath();
                        SPUtils.getInstance().put("ocrImgPath", ocrImgPath);
                    } else {
                        savePhotoData(photoData);
                        SPUtils.getInstance().put("ocrImgPath", photoPath);
                    }
                    ActivityUtils.finishToActivity(NewNoteActivity.class, false);
                }
            }
        });
        editTaskDialog.show();
    }

    /**
     * Runs when focus ends, whether or not it succeeded. It clears the focus state and cancels the
     * pending timeout, so the timeout toast appears only when no result arrives within 3 seconds.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusing = false;
            overCameraView.setFoucuing(false);
            overCameraView.clearFocusRect();
            handler.removeCallbacks(focusTimeoutRunnable);
        }
    };


    /**
     * True from a tap until the focus callback or the timeout; while true, further taps start no
     * new focus.
     */
    public boolean focusing;

    /**
     * The timeout task of the latest tap, kept so that autoFocusCallback can remove it from the
     * handler.
     */
    public Runnable focusTimeoutRunnable;

    /**
     * 从相册选择图片
     */
    public final void pickPhotoFromGallery(int requestCode) {
        // Before the picker opens, a preference flag and a static application flag are raised to
        // record that the user is choosing a photo. The pick returns through onActivityResult with
        // the given request code.
        DensityUtils.putBoolean(this, "camera_file", "isCamera", true);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
        FreenoteApplication.isSelelctPhoto = true;

    }

    /**
     * One dialog instance is reused and made non-cancelable. Its listeners are set again on every
     * call: dismissing it disconnects any running recognition request, and a back key press
     * dismisses it, which cancels the request that way.
     */
    public final void showLoadingDialog(String content) {
        try {
            if (progressDialog == null) {
                // 初始化一个加载中的进度条,采用circle类型的,不是长条型的.等待图标
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            // 设置提示内容
            progressDialog.setMessage(content);
            // 设置取消不了
            progressDialog.setCancelable(false);
            // 显示
            progressDialog.show();

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!ObjectUtils.isEmpty(connection)){
                        connection.disconnect();
                    }
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        hideLoadingDialog();
                    }
                    // Returning false leaves the key for default handling; the back press still
                    // only dismisses because the dialog is non-cancelable.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when the dialog was never created; any failure while dismissing is logged and
     * ignored.
     */
    public final void hideLoadingDialog() {
        // 隐藏对话框
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hardware back key follows the same three-way decision as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        handleBackAction();
    }

}
