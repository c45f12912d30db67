/*
 * Hosts FnPaintView with pen, eraser and board tools, plus undo, redo, clear, a background picker
 * and save. Each tool or setting change builds a fresh stroked, round-capped Paint and hands it to
 * the view, so strokes already drawn keep their earlier look. paintColor and paintSize carry the
 * pen state between the size selector, the color selector and selectTool. Saving returns the file
 * path to the calling activity in the "paint_path" extra. The background goes through the system
 * image picker with request code 2, and the chosen file path is passed to the view.
 */
package com.minetra.freenote.view.paintview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.minetra.freenote.R;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.util.FileUtil;
import com.minetra.freenote.view.SelectButton;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;
import com.minetra.freenote.view.paintview.color.FnPaintFontColorSelector;
import com.minetra.freenote.view.paintview.color.FontColorListener;
import com.minetra.freenote.view.paintview.size.PaintSizeChangedListener;
import com.minetra.freenote.view.paintview.size.PaintTextSizeSelector;

public class PaintActivity extends BaseActivity implements View.OnClickListener {

    public FreenoteNavigationBar titleBar;

    public FnPaintView paintView;

    public SelectButton paintButton, eraserButton, boardButton;
    public Button picButton, leftButton, rightButton, deleteButton;

    public PaintTextSizeSelector paintSizeSelector, eraserSizeSelector;
    public FnPaintFontColorSelector colorSelector;


    /**
     * Shared by the colour listener, the size listener and the pen and board cases of selectTool;
     * eraser paints ignore it and always use white.
     */
    public int paintColor;//画笔颜色
    /**
     * Stroke width in pixels, kept one greater than the pen size selector's index.
     */
    public int paintSize;//画笔粗细

    @Override
    public int getLayout() {
        return R.layout.activity_fnpaint;
    }

    @Override
    public void initViews() {
        paintColor = Color.BLACK;
        paintSize = 10;
        titleBar = findViewById(R.id.fnpaint_title_bar);
        titleBar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                PaintActivity.this.finish();
            }

            @Override
            public void onSave() {
                //保存，返回图片路径
                String path = paintView.saveToFile();
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent();
                    intent.putExtra("paint_path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        paintView = findViewById(R.id.fnpaint_view);

        paintButton = findViewById(R.id.fnpaint_paint);
        paintButton.setOnClickListener(this);
        paintButton.setChecked(true);
        eraserButton = findViewById(R.id.fnpaint_ereaser);
        eraserButton.setOnClickListener(this);
        boardButton = findViewById(R.id.fnpaint_board);
        boardButton.setOnClickListener(this);

        picButton = findViewById(R.id.fnpaint_pic);
        picButton.setOnClickListener(this);
        leftButton = findViewById(R.id.fnpaint_left);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.fnpaint_right);
        rightButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.fnpaint_del);
        deleteButton.setOnClickListener(this);
        paintSizeSelector = findViewById(R.id.paint_size_selector);
        paintSizeSelector.setPaintSizeChangedListener(new PaintSizeChangedListener() {
            @Override
            public void onSizeChanged(int size) {
                // The selector index is zero-based, so index 9 gives width 10, the view's default
                // width.
                paintSize = size + 1;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(paintSize);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(paintColor);
                paintView.setPaint(paint);
            }
        });
        // Read before any setPaint call, so this is the view's default width of 10, and the
        // selector starts at index 9.
        paintSize = (int) paintView.getPaintSize();
        paintSizeSelector.setCurrentSize(paintSize - 1);

        eraserSizeSelector = findViewById(R.id.ereaser_size_selector);
        eraserSizeSelector.setBaseSize(25);
        eraserSizeSelector.setPaintSizeChangedListener(new PaintSizeChangedListener() {
            @Override
            public void onSizeChanged(int size) {
                // The eraser paints opaque white instead of clearing pixels, at the selector value
                // with no +1 offset; its strokes enter undo history like any pen stroke.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(size);
                paintView.setPaint(paint);
            }
        });

        colorSelector = findViewById(R.id.paint_color_selector);

        colorSelector.setFontInterface(new FontColorListener() {
            @Override
            public void onColorChanged(int color) {
                // The colour is stored so that later size changes and tool switches reuse it,
                // while the width comes from paintSize.
                paintColor = color;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(paintSize);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(paintColor);
                paintView.setPaint(paint);
            }
        });

    }

    /**
     * Leaves exactly one of the three selectors visible for the three tool ids; any other id
     * leaves all visibility as it was.
     */
    public final void showPanel(int id) {
        switch (id) {
            case R.id.fnpaint_paint:
                paintSizeSelector.setVisibility(View.VISIBLE);
                eraserSizeSelector.setVisibility(View.GONE);
                colorSelector.setVisibility(View.GONE);
                break;
            case R.id.fnpaint_ereaser:
                paintSizeSelector.setVisibility(View.GONE);
                eraserSizeSelector.setVisibility(View.VISIBLE);
                colorSelector.setVisibility(View.GONE);
                break;
            case R.id.fnpaint_board:
                paintSizeSelector.setVisibility(View.GONE);
                eraserSizeSelector.setVisibility(View.GONE);
                colorSelector.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void pickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 2 must match the check in onActivityResult, or the picked image is ignored.
        startActivityForResult(photoPickerIntent, 2);
        FreenoteApplication.isSelelctPhoto = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for request code 2 reaches the view; FileUtil.getPath turns the
        // returned Uri into a file path, and setPicBackground skips an empty path.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            paintView.setPicBackground(FileUtil.getPath(this, data.getData()));
        }
    }

    @Override
    public void onClick(View v) {
        // selectTool runs for every click; for the picture, undo, redo and clear buttons its
        // switch matches no case, so the current paint stays as it is.
        selectTool(v.getId());
        switch (v.getId()) {
            case R.id.fnpaint_paint:
                showPanel(R.id.fnpaint_paint);
                break;
            case R.id.fnpaint_ereaser:
                showPanel(R.id.fnpaint_ereaser);
                break;
            case R.id.fnpaint_board:
                showPanel(R.id.fnpaint_board);
                break;
            case R.id.fnpaint_pic:
                pickImage();
                break;
            case R.id.fnpaint_left:
                paintView.undo();
                break;
            case R.id.fnpaint_right:
                paintView.redo();
                break;
            case R.id.fnpaint_del:
                paintView.clearCanvas();
                break;
        }

    }

    /**
     * Checks the chosen button and unchecks the other two, but always replaces the view's paint
     * even when that tool was already selected, rebuilding it from the selector's current value,
     * which is also written back to the selector unchanged.
     */
    public void selectTool(int id) {
        switch (id) {
            case R.id.fnpaint_paint:
                if (!paintButton.isChecked()) {
                    paintButton.setChecked(true);
                    eraserButton.setChecked(false);
                    boardButton.setChecked(false);

                }
                int penSize = paintSizeSelector.getCurrentSize();
                paintSizeSelector.setCurrentSize(penSize);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Uses the same +1 offset as the size listener, so reselecting the pen keeps the
                // width the user chose.
                paint.setStrokeWidth(penSize + 1);
                paint.setColor(paintColor);
                paintView.setPaint(paint);
                break;
            case R.id.fnpaint_ereaser:
                if (!eraserButton.isChecked()) {
                    paintButton.setChecked(false);
                    eraserButton.setChecked(true);
                    boardButton.setChecked(false);
                }
                int eraserSize = eraserSizeSelector.getCurrentSize();
                eraserSizeSelector.setCurrentSize(eraserSize);
                Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                eraserPaint.setStrokeCap(Paint.Cap.ROUND);
                eraserPaint.setStyle(Paint.Style.STROKE);
                // No offset here, matching the eraser size listener.
                eraserPaint.setStrokeWidth(eraserSize);
                eraserPaint.setColor(Color.WHITE);
                paintView.setPaint(eraserPaint);
                break;
            case R.id.fnpaint_board:
                if (!boardButton.isChecked()) {
                    paintButton.setChecked(false);
                    eraserButton.setChecked(false);
                    boardButton.setChecked(true);
                }
                // The board reads the pen size selector and paintColor, so it produces the same
                // paint as the pen does.
                int boardSize = paintSizeSelector.getCurrentSize();
                paintSizeSelector.setCurrentSize(boardSize);
                Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                boardPaint.setStyle(Paint.Style.STROKE);
                boardPaint.setStrokeCap(Paint.Cap.ROUND);
                boardPaint.setStrokeWidth(boardSize + 1);
                boardPaint.setColor(paintColor);
                paintView.setPaint(boardPaint);
                break;
        }

    }


}
