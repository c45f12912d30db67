package com.minetra.freenote.ocr;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.NewNoteActivity;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.ocr.camera.CameraActivity;

import app.note.core.util.ToastUtils2;

/**
 * The text recognised in a picture ("result"), editable, over the picture ("ocrImgPath"). It can
 * be copied, or put into a note with the picture: back into the note being edited when the camera
 * was opened from the editor ("ocrComeFrom" = NewNoteActivity), else into a new 随记.
 */
public class OcrResultActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView resultImage;
    public EditText resultText;
    public String imgPath;

    @Override
    public int getLayout() {
        return R.layout.activity_ocr_result;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.ocr_result_back);
        resultImage = findViewById(R.id.ocr_result_image);
        resultText = findViewById(R.id.ocr_result_text);
        imgPath = getIntent().getStringExtra("ocrImgPath");
        resultText.setText(getIntent().getStringExtra("result"));
        if (!StringUtils.isEmpty(imgPath)) {
            Glide.with(this).load(imgPath).into(resultImage);
        }
        backButton.setOnClickListener(this);
        findViewById(R.id.ocr_result_copy).setOnClickListener(this);
        findViewById(R.id.ocr_result_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ocr_result_back) {
            finish();
        } else if (viewId == R.id.ocr_result_copy) {
            ToastUtils2.copyText(resultText.getText().toString());
        } else if (viewId == R.id.ocr_result_save) {
            saveToNote(resultText.getText().toString());
        }
    }

    public final void saveToNote(String text) {
        if (StringUtils.equals("NewNoteActivity", SPUtils.getInstance().getString("ocrComeFrom"))) {
            // The editor takes both from these keys when it comes back to the front.
            SPUtils.getInstance().put("ocrResult", text);
            SPUtils.getInstance().put("ocrImgPath", imgPath);
            ActivityUtils.finishToActivity(NewNoteActivity.class, false);
        } else {
            Intent intent = new Intent(this, NewNoteActivity.class);
            intent.putExtra("type", "随记");
            intent.putExtra("status", 0);
            intent.putExtra("ocrResult", text);
            intent.putExtra("ocrImgPath", imgPath);
            startActivity(intent);
            ActivityUtils.finishActivity(CameraActivity.class);
            finish();
        }
    }
}
