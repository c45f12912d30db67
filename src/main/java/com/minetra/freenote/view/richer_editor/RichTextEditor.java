/*
 * A scrollable note editor whose vertical LinearLayout container holds, in reading order, EditText
 * blocks, image rows and PlayerView audio rows. Each image row is a RelativeLayout holding an
 * FnImageView that carries its EditDataBean. Inserting media splits the current EditText at the
 * cursor. Deleting media, or backspacing at the start of a block, merges the neighbouring texts,
 * with removedImageIndex and removedAudioIndex recording where the removed child sat.
 * ImageLoadTask and AudioLoadTask resolve files on worker threads, and image view work comes back
 * through mainHandler. buildNote and getAllDataBeans read the container top to bottom back into
 * beans, and release and onDetachedFromWindow free the audio controllers.
 */
package com.minetra.freenote.view.richer_editor;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.IdRes;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.view.FnImageView;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.minetra.freenote.view.player_view.PlayerView;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;
import com.umeng.analytics.MobclickAgent;

import lib.app.common.util.DensityUtils;
import note.app.core.util.KeyboardUtils;
import app.note.core.util.LogUtils;
import common.note.app.view.player.AudioPlayerController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

@SuppressLint({"NewApi", "InflateParams"})
public class RichTextEditor extends ScrollView {

    public OnImageDeleteListener imageDeleteListener; //图片删除监听
    public OnAudioDeleteListener audioDeleteListener; //音频删除监听
    // Told about each audio bean that removeAudioView deletes, before that row's controller leaves
    // playerControllerMap.
    public OnRecordAudioDeleteListener recordAudioDeleteListener;
    public OnRtImageDeleteListener rtImageDeleteListener; //图片删除监听
    public OnRtImageClickListener rtImageClickListener; //图片点击
    public OnPreviewImageListener previewImageListener; //图片预览
    public OnTextCountChangeListener textCountListener;

    public ArrayList<String> pathList;
    // Beans of images added by insertImageAt or insertImageBean. Removals drop a bean using
    // equals. The container, not this list, decides the order of images.
    public ArrayList<EditDataBean> imageDataList;
    // Refilled by refreshImageIndexes in container order. Index i holds the bean of the image
    // whose FnImageView position is i, and that position is what previewImageListener receives.
    public ArrayList<EditDataBean> allPreviewImageList;
    public ArrayList<RecordAudioBean> recordAudioList;
    // Holds the controller of each PlayerView still in the container. onDetachedFromWindow
    // releases these. removeAudioView moves a deleted row's controller from here into
    // audioControllers.
    public HashMap<PlayerView, AudioPlayerController> playerControllerMap;

    public Context context;
    public NoteBean noteBean;
    // Target of media insertion and of the text style getters and setters. It is updated by
    // focusChangeListener, insertTextAt, insertTextBean and the backspace merge.
    public EditText currentEditText;
    // Controllers of deleted audio rows, destroyed by release. release sets this to null, after
    // which the null checks stop collecting more controllers.
    public ArrayList<AudioPlayerController> audioControllers;
    public LayoutInflater inflater; //主要是加载编辑项布局
    public LayoutTransition layoutTransition; //布局动画
    public LinearLayout container; //最外层容器
    public OnKeyListener keyListener; //回删监听
    public OnClickListener clickListener; //点击监听
    public OnFocusChangeListener focusChangeListener; //焦点改变监听
    public TextWatcher textWatcher;
    // Post-incremented for each new EditText and image row. Callers then replace the EditText tags
    // with an EditDataBean, which getAllDataBeans and buildNote cast back.
    public int tagCounter = 1; //为新生成的view设置tag
    // Read by mergeImageNeighbors and reset to 0 there. With 0, a later merge looks at child -1,
    // which is null, so nothing merges.
    public int removedImageIndex = 0; //要删除图片的index
    // Unlike removedImageIndex, this is not reset after mergeAudioNeighbors reads it.
    public int removedAudioIndex = 0; //要删除音频的index
    // Every FnImageView gets this same id, so it is unique only within one image row. Lookups must
    // call findViewById on the row, as refreshImageIndexes and removeImageRow do.
    @SuppressLint("ResourceType")
    @IdRes
    public int imageViewId = 100001;

    public interface OnImageDeleteListener {
        void onConfirm();
        void onCancel();
    }

    public interface OnAudioDeleteListener {
        void onConfirm();
        void onCancel();
    }

    public interface OnRecordAudioDeleteListener {
        void onAudioDeleted(RecordAudioBean recordAudioBean);
    }

    public interface OnRtImageDeleteListener {
        void onImageDeleted(EditDataBean value);
    }

    public interface OnRtImageClickListener {
        void onImageClick(View view, String imagePath);
    }

    public interface OnPreviewImageListener {
        void onPreviewImage(int position);
    }

    // Width in pixels of image rows and image views. loadImageSize scales image heights against
    // it.
    public float imageWidth;
    public String rtTextInitHint = "请输入内容";
    public int rtImageHeight = 500;

    // In pixels, applied with COMPLEX_UNIT_PX. The constructor's fallback when the attribute is
    // absent is 16 px.
    public int rtTextSize = 1;

    public int rtImageBottom = 10;
    public int rtTextColor = getResources().getColor(R.color.fn_textcolor);
    public int rtTextLineSpace = 8;
    // Bound to the main looper so that ImageLoadTask and its callback, which run off the main
    // thread, can post view changes.
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // Tapping an image asks previewImageListener to open the preview at the position set by
    // refreshImageIndexes. The listener is called without a null check, so it must be set before
    // images can be tapped.
    private void setClickForImageView(final FnImageView view) {
        view.setOnClickPressListener(new FnImageView.OnClickPressListener() {
            @Override
            public void onClickPress(EditDataBean value, int index) {
                previewImageListener.onPreviewImage(view.getPosition());
            }
        });
    }

    // These static helpers forward to the instance. ImageLoadTask, ImageDownloadCallback and
    // AudioDownloadCallback reach the editor's handler and save methods through them.
    public static Handler getMainHandler(RichTextEditor editor) {
        return editor.mainHandler;
    }

    public static boolean saveImageBytesFor(RichTextEditor editor, EditDataBean dataBean, byte[] bytes) {
        return editor.saveImageBytes(dataBean, bytes);
    }

    public static boolean saveAudioBodyFor(RichTextEditor editor, RecordAudioBean bean, ResponseBody body) {
        return editor.saveAudioBody(bean, body);
    }

    // Builds the view placed inside an image row. Its width is imageWidth and its height wraps
    // until loadImageSize replaces the layout params. It scales to centre, a tap opens the preview
    // and a long press opens the delete dialog.
    public FnImageView createImageView() {
        FnImageView imageView = new FnImageView(getContext());
        imageView.setId(imageViewId);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(new Float(imageWidth).intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imgParam);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        setClickForImageView(imageView);
        setLongPressedForImageView(imageView);
        return imageView;
    }

    // Once non-empty, text later inserted by insertTextAt and insertTextBean has its matches
    // coloured. Blocks already on screen keep their current spans.
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    // A long press passes the pressed view to the delete dialog, which removes that view's parent,
    // the image row.
    public void setLongPressedForImageView(FnImageView imageView) {
        imageView.setClickable(true);

        imageView.setOnLongPressListener(new FnImageView.OnLongPressListener() {
            @Override
            public void onLongPress(View view) {

                showDeleteImageDialog(view);

            }

        });
    }

    /**
     * 更新图片计数&重新sort
     */
    public final void refreshImageIndexes() {
        // The list is cleared in place, so a reference obtained earlier from
        // getAllPreviewImageList sees the new contents.
        if (allPreviewImageList == null) {
            allPreviewImageList = new ArrayList<>();
        } else {
            allPreviewImageList.clear();
        }

        int pictureCount = 0;
        // Positions follow container order and count only image rows. For children text, image,
        // audio, image, the two images get positions 0 and 1. Every RelativeLayout child is
        // assumed to be an image row holding an FnImageView.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof RelativeLayout) {
                FnImageView view = v.findViewById(imageViewId);
                allPreviewImageList.add(view.dataBean);
                view.setPosition(pictureCount);
                pictureCount++;
            }

        }
    }

    // Returns the live list that refreshImageIndexes refills. It is null until the first image row
    // is placed.
    public ArrayList<EditDataBean> getAllPreviewImageList() {
        return allPreviewImageList;
    }


    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        this.imageDeleteListener = listener;
    }

    public void setOnAudioDeleteListener(OnAudioDeleteListener listener) {
        this.audioDeleteListener = listener;
    }


    public void setOnRtImageDeleteListener(OnRtImageDeleteListener deleteListener) {
        this.rtImageDeleteListener = deleteListener;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener clickListener) {
        this.rtImageClickListener = clickListener;
    }


    public void setOnTextCountChangeListener(OnTextCountChangeListener textCountListener) {
        this.textCountListener = textCountListener;
    }


    public void setPreviewImageListener(OnPreviewImageListener previewImageListener) {
        this.previewImageListener = previewImageListener;
    }

    public void setRtTextInitHint(String rtTextInitHint) {
        this.rtTextInitHint = rtTextInitHint;
    }

    public int getRtImageHeight() {
        return rtImageHeight;
    }

    public void setRtImageHeight(int rtImageHeight) {
        this.rtImageHeight = rtImageHeight;
    }

    public int getRtImageBottom() {
        return rtImageBottom;
    }

    public void setRtImageBottom(int rtImageBottom) {
        this.rtImageBottom = rtImageBottom;
    }

    public String getRtTextInitHint() {
        return rtTextInitHint;
    }


    public int getRtTextSize() {
        return rtTextSize;
    }

    public void setRtTextSize(int rtTextSize) {
        this.rtTextSize = rtTextSize;
    }

    public int getRtTextColor() {
        return rtTextColor;
    }

    public void setRtTextColor(int rtTextColor) {
        this.rtTextColor = rtTextColor;
    }

    public int getRtTextLineSpace() {
        return rtTextLineSpace;
    }

    public void setRtTextLineSpace(int rtTextLineSpace) {
        this.rtTextLineSpace = rtTextLineSpace;
    }

    // Scans from the bottom child up and returns the first focused EditText, or null. i starts at
    // the child count, so child i - 1 is the last child. At i = 0, getChildAt(-1) is null and the
    // resulting exception is caught, as are the ClassCastExceptions for image and audio rows.
    public EditText getFocusEditText() {
        for (int i = container.getChildCount(); i > -1; i--) {
            EditText editText = null;
            View child = container.getChildAt(i - 1);
            try {
                editText = (EditText) child;
                if (editText.isFocused()) {
                    return editText;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Focus is not checked. Non-EditText children throw on the cast and are skipped, so this
    // returns the bottom-most EditText. At i = 0 the null child casts without error, so the result
    // is null when no EditText exists.
    public EditText getLastFocusEditText() {
        for (int i = container.getChildCount(); i > -1; i--) {
            EditText editText = null;
            View child = container.getChildAt(i - 1);
            try {
                editText = (EditText) child;
                return editText;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // The child count, which is the index just past the last child.
    public int getLastIndex() {
        return container.getChildCount();
    }

    // Style getters and setters act on currentEditText only, and the -1 results cover the case
    // where it is null.
    public int getRichEditTextColor() {
        if (currentEditText != null) {
            return currentEditText.getCurrentTextColor();
        }
        return -1;
    }

    // getTextSize returns pixels, so the value is converted to dp here.
    public int getRichEditTextSize() {
        if (currentEditText != null) {
            return DensityUtils.px2dp(getContext(), currentEditText.getTextSize());
        }
        return -1;
    }

    // EditText.setTextSize(float) reads its value as scaled pixels (sp).
    public void setRichEditTextSize(int textSize) {
        if (currentEditText != null) {
            currentEditText.setTextSize(textSize);
        }
    }

    public void setRichEditTextColor(int textColor) {
        if (currentEditText != null) {
            currentEditText.setTextColor(textColor);
        }
    }

    // Sums the characters of every EditText block, while image and audio rows add nothing. For
    // example, blocks "ab" and "cde" around an image give 5.
    public int getTextCount() {
        int textLength = 0;
        for (int i = 0, size = container.getChildCount(); i < size; i++) {
            View view = container.getChildAt(i);
            if (view instanceof EditText) {
                textLength = textLength + ((EditText) view).getText().toString().length();
            }
        }
        return textLength;
    }

    public void setNoteBean(NoteBean noteBean) {
        this.noteBean = noteBean;
    }

    // Call setNoteBean first. With no bean or no saved items, this only refreshes hints and focus.
    public void loadNoteContent() {
        if (noteBean != null) {
            if (noteBean.editDataBeanList != null && noteBean.editDataBeanList.size() > 0) {
                addAllBeans(noteBean.editDataBeanList);
            }
        }
        refreshHints();
    }

    // Builds one bean per child in order, without changing noteBean. Text blocks reuse their
    // EditDataBean tag and update it, image rows return the FnImageView's bean, and audio rows get
    // a new bean copied from the RecordAudioBean. An exception, such as an EditText whose tag is
    // not an EditDataBean, ends the loop and returns the beans collected so far.
    public List<EditDataBean> getAllDataBeans() {
        List<EditDataBean> list = new ArrayList<>();
        try {
            for (int i = 0, size = container.getChildCount(); i < size; i++) {

                View view = container.getChildAt(i);
                // Default for children of other types and for a PlayerView without a bean. An
                // empty bean is still added, so the list keeps one entry per child.
                EditDataBean dataBean = new EditDataBean();

                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    dataBean = (EditDataBean) editText.getTag();
                    dataBean.editTextStr = editText.getText().toString();
                    // Stored in pixels, which insertTextBean applies back with COMPLEX_UNIT_PX.
                    dataBean.textSize = (int) editText.getTextSize();
                    dataBean.textColor = editText.getCurrentTextColor();

                } else if (view instanceof RelativeLayout) {
                    FnImageView imageView = view.findViewById(imageViewId);
                    dataBean = imageView.dataBean;
                } else if (view instanceof PlayerView) {
                    RecordAudioBean recordAudioBean = ((PlayerView) view).getmRecordAudioBean();
                    if (recordAudioBean != null) {
                        dataBean.attachId = recordAudioBean.audioId;
                        dataBean.attachName = recordAudioBean.audioName;
                        dataBean.attachMentType = recordAudioBean.type;
                        dataBean.localPath = recordAudioBean.audioPath;
                        dataBean.netPath = recordAudioBean.netPath;
                        dataBean.durationTime = recordAudioBean.audioDuration;
                        dataBean.createDT = recordAudioBean.audioCreatedTime;

                    }
                }
                list.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        imageWidth = getContext().getResources().getDimension(R.dimen.d_345);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditor);
        // XML attributes override the field defaults. rt_text_size and rt_text_line_space are read
        // as pixel dimensions.
        rtImageHeight = ta.getInteger(R.styleable.RichTextEditor_rt_image_height, 500);
        rtImageBottom = ta.getInteger(R.styleable.RichTextEditor_rt_image_bottom, 10);
        rtTextSize = ta.getDimensionPixelSize(R.styleable.RichTextEditor_rt_text_size, 16);
        rtTextLineSpace = ta.getDimensionPixelSize(R.styleable.RichTextEditor_rt_text_line_space, 8);
        rtTextColor = ta.getColor(R.styleable.RichTextEditor_rt_text_color, getResources().getColor(R.color.fn_textcolor));
        // TypedArray.getString returns null when the attribute is absent, so the hint can be null.
        rtTextInitHint = ta.getString(R.styleable.RichTextEditor_rt_text_init_hint);
        ta.recycle();

        pathList = new ArrayList<>();

        imageDataList = new ArrayList<>();
        recordAudioList = new ArrayList<>();
        playerControllerMap = new HashMap<>();

        audioControllers = new ArrayList<>();

        inflater = LayoutInflater.from(context);

        // 最外层容器
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        // Must run after the container exists, because it installs the transition on the
        // container.
        initLayoutTransition();

        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 15), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 15));
        addView(container, rlp);

        // 初始化一些点击事件操作的监听器
        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only DEL key-down is intercepted. Returning false lets the EditText still
                // process the key as usual after handleBackspace runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    handleBackspace((EditText) v);
                }
                return false;
            }
        };
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DataImageView is tested before the general ImageView branch. Any other ImageView
                // using this listener removes its parent, which is cast to RelativeLayout.
                if (v instanceof DataImageView) {
                    DataImageView imageView = (DataImageView) v;
                    if(rtImageClickListener != null){
                        rtImageClickListener.onImageClick(imageView,imageView.getAbsolutePath());
                    }
                } else if (v instanceof ImageView) {
                    removeImageRow((RelativeLayout) v.getParent());
                }
            }
        };
        focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates currentEditText, so it keeps pointing at the last
                // focused block while focus is elsewhere.
                if (hasFocus) {
                    currentEditText = (EditText) v;
                }
            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.log("rich_edit : " + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.log("rich_edit after : " + editable);
                // setText calls during merges and inserts also reach this, so the count listener
                // fires for programmatic changes as well as typing.
                if (textCountListener != null) {
                    textCountListener.onTextChanged2();
                }
            }
        };
        LinearLayout.LayoutParams lastEditParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        EditText firstEditText = createEditText(rtTextInitHint, DensityUtils.dp2px(context, 10));

        // Text blocks must carry an EditDataBean tag because getAllDataBeans and buildNote cast
        // it. This replaces the integer tag that createEditText set.
        EditDataBean dataBean = new EditDataBean();
        dataBean.attachMentType = "txt";
        dataBean.editTextStr = firstEditText.getText().toString();
        dataBean.textSize = (int) firstEditText.getTextSize();
        dataBean.textColor = firstEditText.getCurrentTextColor();
        firstEditText.setTag(dataBean);
        container.addView(firstEditText, lastEditParam);

        currentEditText = firstEditText;

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestors from intercepting the gesture. Returning false keeps normal
                // ScrollView handling. An ACTION_UP delivered to the editor itself re-runs
                // refreshHints.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("YYPT","click the scrollView");
                    refreshHints();
                }
                return false;
            }
        });
    }

    public final void refreshHints() {
        // With a single EditText child, it shows the hint and focuses that child. With more
        // children, it clears every hint and focuses the last child only if that child is an
        // EditText. In both cases the cursor goes to the end of the text and the keyboard is
        // shown.
        int count = container.getChildCount();
        if (count == 1) {
            View child = container.getChildAt(0);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setHint(rtTextInitHint);
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                //显示软键盘并获得焦点
                KeyboardUtils.showSoftInput(editText);

            }
        } else {
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof EditText) {
                    EditText editText = (EditText) child;
                    editText.setHint("");
                    if (i == count - 1) {
                        editText.requestFocus();
                        editText.setSelection(editText.getText().length());
                        //显示软键盘并获得焦点
                        KeyboardUtils.showSoftInput(editText);
                    }
                }
            }
        }
    }

    /**
     * 初始化布局动画，删除动画结束后合并 EditText
     */
    public final void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Acts only when no other transition is running, so neighbours have finished
                // moving after a removal before the merge at removedImageIndex.
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    // transition动画结束，合并EditText
                    mergeImageNeighbors();
                }
            }
        });
        // 300 ms for every animation type.
        layoutTransition.setDuration(300);
    }

    /**
     * 处理软键盘回删：光标在输入框开头时，删除上一个图片或音频，或与上一个 EditText 合并
     *
     * @param editTxt 光标所在的文本输入框
     */
    public final void handleBackspace(final EditText editTxt) {
        try {
            // Nothing custom happens unless the cursor is at index 0. Only the selection start is
            // read, so a selection starting at 0 also qualifies.
            int selectionStart = editTxt.getSelectionStart();
            if (selectionStart == 0) {
                //光标处于当前 EditText 第一个位置
                int curIndex = container.indexOfChild(editTxt);
                View preView = container.getChildAt(curIndex - 1);
                if (preView == null) {
                    //当前EditText为第一个元素，不自定义处理按删除键的逻辑
                } else if (preView instanceof RelativeLayout) {
                    //上一个元素为图片，删除该图片
                    removeImageRow(preView);
                } else if (preView instanceof EditText) {
                    //当前 EditText 上一个元素也为 EditText
                    String currentText = editTxt.getText().toString();
                    EditText preEditText = (EditText) preView;
                    String previousText = preEditText.getText().toString();

                    // 合并文本后，移除当前 EditText
                    container.setLayoutTransition(null);
                    // Transitions are off for this removal, so it is not animated and the
                    // end-of-transition listener does not start an image merge for it.
                    container.removeView(editTxt);
                    container.setLayoutTransition(layoutTransition);

                    // 合并文本
                    preEditText.setText(previousText + currentText);
                    preEditText.requestFocus();
                    preEditText.setSelection(previousText.length(), previousText.length());
                    // Set explicitly because the removed block was the current one.
                    currentEditText = preEditText;
                } else if (preView instanceof PlayerView) {
                    removeAudioView(preView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片删除交互逻辑
     *
     * @param imageRelativeLayout 图片容器
     */
    public final void removeImageRow(View imageRelativeLayout) {
        try {
            // 布局动画进行中时不删除
            if (!layoutTransition.isRunning()) {
                // Read before removal. After removeView, the child that was below the image sits
                // at this same index, which is where mergeImageNeighbors looks.
                removedImageIndex = container.indexOfChild(imageRelativeLayout);
                // If the row has no FnImageView, dataBean throws before removeView, and the catch
                // leaves the row in place.
                FnImageView imageview = ((RelativeLayout) imageRelativeLayout).findViewById(imageViewId);
                EditDataBean dataBean = imageview.dataBean;
                if (dataBean != null) {
                    if (rtImageDeleteListener != null) {
                        rtImageDeleteListener.onImageDeleted(dataBean);
                    }
                    // Keeps imageDataList in step with the container.
                    imageDataList.remove(dataBean);
                }
                container.removeView(imageRelativeLayout);
                // Renumbers the remaining images so preview positions stay contiguous from 0.
                refreshImageIndexes();
                // Merges right away, which clears the index, so the call from endTransition after
                // the disappear animation merges nothing more.
                mergeImageNeighbors();
                refreshHints();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //音频删除
    public final void removeAudioView(View playerView) {
        try {
            // 布局动画进行中时不删除
            if (!layoutTransition.isRunning()) {
                RecordAudioBean recordAudioBean = ((PlayerView) playerView).getmRecordAudioBean();

                if (recordAudioBean != null) {

                    if (recordAudioDeleteListener != null) {
                        recordAudioDeleteListener.onAudioDeleted(recordAudioBean);
                    }
                    // Once dropped from the map, onDetachedFromWindow no longer releases this
                    // controller, so it joins the ones release() destroys.
                    AudioPlayerController removedController = playerControllerMap.remove(playerView);
                    if (removedController != null && audioControllers != null && !audioControllers.contains(removedController)) {
                        audioControllers.add(removedController);
                    }

                }

                // Recorded before removal, like removedImageIndex, because the child below the
                // audio row moves into this index.
                removedAudioIndex = container.indexOfChild(playerView);
                container.removeView(playerView);
                // Merges at once. Any CHANGE_DISAPPEARING end that follows calls
                // mergeImageNeighbors, which merges nothing while removedImageIndex is 0.
                mergeAudioNeighbors();
                refreshHints();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合并被图片隔开的 EditText 文本内容
     */
    public final void mergeImageNeighbors() {
        try {
            // preView is the child above the removed one, and nextView is the child that moved
            // into its place. With the index at 0, getChildAt(-1) is null and nothing merges.
            View preView = container.getChildAt(removedImageIndex - 1);
            View nextView = container.getChildAt(removedImageIndex);
            // Cleared once read, so a later transition end has no index to merge at.
            removedImageIndex = 0;
            if ((preView instanceof EditText) && (nextView instanceof EditText)) {

                LogUtils.log("DevTest=====合并EditText");

                EditText preEditText = (EditText) preView;
                EditText nextEditText = (EditText) nextView;
                String upperText = preEditText.getText().toString();
                String lowerText = nextEditText.getText().toString();
                String newStr = null;
                // Example: "foo" and "bar" become foo, newline, bar. An empty lower block adds no
                // newline, so "foo" stays "foo". An empty upper block still gets the newline
                // before "bar".
                if (lowerText.length() > 0) {
                    // 合并时中间加一个换行
                    newStr = upperText + "\n" + lowerText;
                } else {
                    newStr = upperText ;
                }
                // Transitions are off, so removing the lower block is not animated and does not
                // re-enter this merge through endTransition.
                container.setLayoutTransition(null);
                container.removeView(nextEditText);
                preEditText.setText(newStr);
                preEditText.requestFocus();
                // The cursor lands at the old end of the upper text, just before the added
                // newline.
                preEditText.setSelection(upperText.length(), upperText.length());
                container.setLayoutTransition(layoutTransition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 合并被音频隔开的 EditText 文本内容
     */
    public final void mergeAudioNeighbors() {
        try {
            // Same merge as for images, keyed by removedAudioIndex. Only removeAudioView calls it,
            // and the index is not cleared afterwards.
            View preView = container.getChildAt(removedAudioIndex - 1);
            View nextView = container.getChildAt(removedAudioIndex);
            if ((preView instanceof EditText) && (nextView instanceof EditText)) {

                LogUtils.log("DevTest=====合并EditText");

                EditText preEditText = (EditText) preView;
                EditText nextEditText = (EditText) nextView;
                String upperText = preEditText.getText().toString();
                String lowerText = nextEditText.getText().toString();
                String newStr = null;
                if (lowerText.length() > 0) {
                    newStr = upperText + "\n" + lowerText;
                } else {
                    newStr = upperText;
                }
                container.setLayoutTransition(null);
                container.removeView(nextEditText);
                preEditText.setText(newStr);
                preEditText.requestFocus();
                preEditText.setSelection(upperText.length(), upperText.length());
                container.setLayoutTransition(layoutTransition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Deletes the image whose preview position is pos, as numbered by refreshImageIndexes. For
    // example, with images in children 1 and 3, pos 1 removes child 3.
    // imageDeleteListener.onConfirm is called first, even when no image matches. Unlike
    // removeImageRow, this runs even while a layout transition is running.
    public void removeImageAt(int pos) {
        try {
            if (imageDeleteListener != null) {
                imageDeleteListener.onConfirm();
            }
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof RelativeLayout) {
                    FnImageView imageView = view.findViewById(imageViewId);
                    if (imageView.getPosition() == pos) {
                        removedImageIndex = i;
                        EditDataBean dataBean = imageView.dataBean;
                        if (dataBean != null) {
                            if (rtImageDeleteListener != null) {
                                rtImageDeleteListener.onImageDeleted(dataBean);
                            }
                            imageDataList.remove(dataBean);
                        }
                        container.removeView(container.getChildAt(i));
                        refreshImageIndexes();
                        mergeImageNeighbors();
                        refreshHints();
                        // Stops here, because the container and the positions have just changed.
                        break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Turns a saved bean into a child at position 0. Images and audio need a non-empty localPath.
    // Any other type is handled as text and needs non-empty text. Beans that fail these checks are
    // dropped without notice.
    public final void addBean(int index, EditDataBean dataBean) {
        if ("image".equals(dataBean.attachMentType)) {
            if (!TextUtils.isEmpty(dataBean.localPath)) {
                insertImageBean(0, dataBean);
            }
        } else if ("audio".equals(dataBean.attachMentType)) {
            if (!TextUtils.isEmpty(dataBean.localPath)) {

                // Fields are copied one by one into a RecordAudioBean, including cachePath, which
                // createPlayerView fills when it is empty.
                RecordAudioBean recordAudioBean = new RecordAudioBean();
                recordAudioBean.audioId = dataBean.attachId;
                recordAudioBean.audioName = dataBean.attachName;
                recordAudioBean.audioDuration = dataBean.durationTime;
                recordAudioBean.audioPath = dataBean.localPath;
                recordAudioBean.cachePath = dataBean.cachePath;
                recordAudioBean.netPath = dataBean.netPath;
                recordAudioBean.audioCreatedTime = dataBean.createDT;
                recordAudioBean.type = dataBean.attachMentType;

                insertAudioAt(0, recordAudioBean);
            }
        } else { //文本
            if (!TextUtils.isEmpty(dataBean.editTextStr)) {
                insertTextBean(0, dataBean);
            }
        }
    }

    public final void addAllBeans(List<EditDataBean> list) {
        // Walks the list backwards and inserts each bean at child 0, so the children end up in
        // list order. For A, B, C it inserts C, then B above it, then A. Children already present,
        // such as the initial empty block, end up below them.
        int i = list.size() - 1;
        for (; i > -1; i--) {
            addBean(0, list.get(i));
        }
    }

    /**
     * 根据绝对路径添加view
     *
     * @param imagePath 图片绝对路径
     */
    public void insertLocalImage(String imagePath, int maxWidth) {
        // attachName is the last /-separated segment, so /a/b/photo.jpg gives photo.jpg. No
        // cachePath is set, so ImageLoadTask uses the local file, or shows the fault picture when
        // the file is missing.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        EditDataBean dataBean = new EditDataBean();
        dataBean.createDT = System.currentTimeMillis();
        dataBean.attachId = UUID.randomUUID().toString();
        String[] pathSegments = imagePath.split("/");
        dataBean.attachName = pathSegments[pathSegments.length - 1];
        dataBean.attachMentType = "image";
        dataBean.localPath = imagePath;
        insertImage(null, dataBean);
        refreshHints();
    }

    // Splits currentEditText at the cursor index c and places the image so that an empty block
    // follows it; in every branch that empty block becomes currentEditText. Empty text gives
    // current, image, empty. Blank text before c gives image, empty, current, and leaves the
    // current text untouched. Blank text after c gives current, image, empty. Otherwise both
    // halves are trimmed: "hello world" with c = 5 gives hello, image, empty, world. c is the
    // selection start, so any selected text moves down with the rest.
    public void insertImage(Bitmap bitmap, EditDataBean dataBean) {
        try {
            String lastEditStr = currentEditText.getText().toString();
            int cursorIndex = currentEditText.getSelectionStart();
            String textBeforeCursor = lastEditStr.substring(0, cursorIndex).trim();
            String textAfterCursor = lastEditStr.substring(cursorIndex).trim();
            int lastIndex = container.indexOfChild(currentEditText);
            if (lastEditStr.length() == 0) {
                insertTextAt(lastIndex + 1, "");
                insertImageAt(lastIndex + 1, bitmap, dataBean);
            } else if (textBeforeCursor.length() == 0) {
                insertImageAt(lastIndex, bitmap, dataBean);
                insertTextAt(lastIndex + 1, "");

            } else if (textAfterCursor.length() == 0) {

                insertTextAt(lastIndex + 1, "");
                insertImageAt(lastIndex + 1, bitmap, dataBean);

            } else {
                currentEditText.setText(textBeforeCursor);
                insertTextAt(lastIndex + 1, textAfterCursor);
                insertTextAt(lastIndex + 1, "");
                insertImageAt(lastIndex + 1, bitmap, dataBean);
            }
            hideKeyboard();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnRecordAudioChangeListener(OnRecordAudioChangeListener audioChangeListener) {
    }

    public void setOnImageChangeListener(OnImageChangeListener imgChangeListener) {
    }

    /**
     * 在特定位置插入EditText
     *
     * @param index   位置
     * @param editStr EditText显示的文字
     */
    public void insertTextAt(int index, CharSequence editStr) {
        try {
            EditText editText = createEditText("", 10);
            if (!TextUtils.isEmpty(keywords)) {
                // highlightKeywords converts editStr to a String, so any spans it already carried
                // are dropped.
                editText.setText(highlightKeywords(editStr.toString(), keywords));
            } else {
                if (!TextUtils.isEmpty(editStr)) {
                    editText.setText(editStr);
                }
            }
            editText.setOnFocusChangeListener(focusChangeListener);
            // Each new block gets its own EditDataBean tag. The tag's text and style are refreshed
            // from the view whenever beans are read back.
            EditDataBean dataBean = new EditDataBean();
            dataBean.attachMentType = "txt";
            dataBean.textColor = editText.getCurrentTextColor();
            dataBean.textSize = (int) editText.getTextSize();
            dataBean.editTextStr = editText.getText().toString();

            editText.setTag(dataBean);
            // Adding with transitions off keeps the insert unanimated. The layout transition is
            // restored right after.
            container.setLayoutTransition(null);
            container.addView(editText, index);
            container.setLayoutTransition(layoutTransition);
            currentEditText = editText;
            currentEditText.requestFocus();
            currentEditText.setSelection(editStr.length(), editStr.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String keywords;

    // keywords is used as a regular expression, not as literal text: "a.c" also matches "abc". An
    // invalid pattern such as "+" throws, the exception is caught, and the text comes back
    // uncoloured. EXCLUSIVE_EXCLUSIVE spans do not grow when text is typed at their edges.
    public static SpannableStringBuilder highlightKeywords(String text, String keywords) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            Matcher matcher = Pattern.compile(keywords).matcher(text);
            while (matcher.find()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EE5C42")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    // Shows a saved text bean and uses that bean itself as the tag, so later bean reads update
    // this same object.
    public void insertTextBean(int index, EditDataBean textDataBean) {
        try {
            EditText editText = createEditText("", 10);
            if (!TextUtils.isEmpty(keywords)) {
                editText.setText(highlightKeywords(textDataBean.editTextStr, keywords));
            } else {
                if (!TextUtils.isEmpty(textDataBean.editTextStr)) {
                    editText.setText(textDataBean.editTextStr);
                }
            }
            // A colour or size of 0 counts as unset and takes the editor default. The bean is
            // updated in place.
            if (textDataBean.textColor == 0) {
                textDataBean.textColor = rtTextColor;
            }
            if (textDataBean.textSize == 0) {
                textDataBean.textSize = rtTextSize;
            }
            // Any of these three stored colours is replaced with the theme text colour.
            if (textDataBean.textColor == Color.parseColor("#6C707B")||textDataBean.textColor == Color.parseColor("#757575")||textDataBean.textColor == Color.parseColor("#FFFFFF")) {
                textDataBean.textColor = getResources().getColor(R.color.fn_textcolor);//freenote黑色
            }
            // The value is in pixels, matching what getTextSize returned when it was stored.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDataBean.textSize);
            editText.setTextColor(textDataBean.textColor);
            editText.setOnFocusChangeListener(focusChangeListener);
            editText.setTag(textDataBean);
            container.setLayoutTransition(null);
            container.addView(editText, index);
            container.setLayoutTransition(layoutTransition);
            currentEditText = editText;
            currentEditText.requestFocus();
            // Uses the bean's text length, which matches the shown text whether or not
            // highlighting ran.
            currentEditText.setSelection(textDataBean.editTextStr.length(), textDataBean.editTextStr.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * create a edittext
     */
    public EditText createEditText(String hint, int pad) {
        // Every block gets the same key, focus and text-change listeners. The integer tag set here
        // is replaced by callers with an EditDataBean, which the bean readers require.
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rtTextSize);
        editText.setTextColor(rtTextColor);
        // rtTextLineSpace is extra spacing in pixels, with a multiplier of 1.
        editText.setLineSpacing(rtTextLineSpace, 1f);
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.addTextChangedListener(textWatcher);
        return editText;
    }

    // imageRow is the pressed FnImageView. Confirming removes its parent row, then notifies
    // imageDeleteListener and logs an analytics event. Cancelling only notifies the listener and
    // logs.
    public final void showDeleteImageDialog(final View imageRow) {
        final EditTaskDialog dialog = new EditTaskDialog(getContext());
        dialog.setTitle("温馨提示");
        dialog.setContent("确定要删除图片?");
        dialog.setSureText("确定");
        dialog.setCancelText("取消");
        dialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onCancel(View v) {
                dialog.dismiss();
                if (imageDeleteListener != null) {
                    imageDeleteListener.onCancel();
                }
                MobclickAgent.onEvent(context, "freenote_img_del_cancel");
            }
            @Override
            public void onSure(View v) {
                removeImageRow((View) imageRow.getParent());
                dialog.dismiss();

                if (imageDeleteListener != null) {
                    imageDeleteListener.onConfirm();
                }
                MobclickAgent.onEvent(context, "freenote_img_del_sure");

            }
        });
        dialog.show();
    }

    public final void onAudioLongPressed(final View playerView, final AudioPlayerController controller) {
        final EditTaskDialog dialog = new EditTaskDialog(getContext());
        dialog.setTitle("温馨提示");
        dialog.setContent("确定要删除音频？");
        dialog.setSureText("确定");
        dialog.setCancelText("取消");
        dialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onCancel(View v) {
                dialog.dismiss();
                if (audioDeleteListener != null) {
                    audioDeleteListener.onCancel();
                }
                MobclickAgent.onEvent(context, "freenote_player_del_cancel");
            }
            @Override
            public void onSure(View v) {
                // The controller is added before removeAudioView runs. That method's contains
                // check then sees it and does not add it again, so release destroys it only once.
                if (audioControllers != null) {
                    audioControllers.add(controller);
                }
                removeAudioView(playerView);
                dialog.dismiss();
                if (audioDeleteListener != null) {
                    audioDeleteListener.onConfirm();
                }
                MobclickAgent.onEvent(context, "freenote_player_del_sure");
            }
        });
        dialog.show();
    }

    /**
     * 在特定位置添加ImageView
     */
    public void insertImageAt(final int index, Bitmap bitmap, EditDataBean dataBean) {
        try {
            // Order: record the bean, build the row around a new FnImageView, start the background
            // load, insert the row, then renumber so the new image gets its preview position.
            imageDataList.add(dataBean);
            RelativeLayout imageLayout = createImageLayout();
            FnImageView imageView = createImageView();
            imageLayout.addView(imageView);
            imageView.dataBean = dataBean;

            loadImageAsync(imageView, dataBean);

            // Added with the transition active, so the row animates in, unlike text blocks.
            container.addView(imageLayout, index);
            System.out.println("-------" + dataBean.localPath);

            refreshImageIndexes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same split rules as insertImage, with a PlayerView in place of the image row. Afterwards
    // refreshHints focuses the last child if it is a text block and shows the keyboard again.
    public void insertAudio(RecordAudioBean recordAudioBean) {
        if (recordAudioBean == null) return;
        try {
            String lastEditStr = currentEditText.getText().toString();
            int cursorIndex = currentEditText.getSelectionStart();
            String textBeforeCursor = lastEditStr.substring(0, cursorIndex).trim();
            String textAfterCursor = lastEditStr.substring(cursorIndex).trim();
            int lastIndex = container.indexOfChild(currentEditText);
            if (lastEditStr.length() == 0) {
                insertTextAt(lastIndex + 1, "");
                insertAudioAt(lastIndex + 1, recordAudioBean);
            } else if (textBeforeCursor.length() == 0) {
                insertAudioAt(lastIndex, recordAudioBean);
                insertTextAt(lastIndex + 1, "");
            } else if (textAfterCursor.length() == 0) {
                insertTextAt(lastIndex + 1, "");
                insertAudioAt(lastIndex + 1, recordAudioBean);
            } else {
                currentEditText.setText(textBeforeCursor);
                insertTextAt(lastIndex + 1, textAfterCursor);
                insertTextAt(lastIndex + 1, "");
                insertAudioAt(lastIndex + 1, recordAudioBean);
            }
            hideKeyboard();
            refreshHints();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // createPlayerView needs a non-null audioPath and a set noteBean. insertAudio catches a
    // failure here, but this method does not.
    public void insertAudioAt(final int index, RecordAudioBean recordAudioBean) {
        PlayerView playerView = createPlayerView(recordAudioBean);
        container.addView(playerView, index);
    }

    // Builds an audio row with its own AudioPlayerController and registers the pair in
    // playerControllerMap. It starts loading the audio only when audioPath is not empty.
    public final PlayerView createPlayerView(final RecordAudioBean recordAudioBean) {
        PlayerView playerView = new PlayerView(getContext());

        String[] pathSegments = recordAudioBean.audioPath.split("/");
        String fileName = pathSegments[pathSegments.length - 1];

        // Per-note cache directory, created if missing. An empty cachePath defaults to that
        // directory plus the audio file name, so an audioPath ending in rec1.aac gives
        // Const.AUDIOCACHE + "/" + token + "/audio/rec1.aac". AudioLoadTask reads this path and
        // AudioDownloadCallback saves to it.
        String path = Const.AUDIOCACHE + "/" + noteBean.getToken() + "/audio";
        File saveFile = new File(path);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        if (TextUtils.isEmpty(recordAudioBean.cachePath)) {
            path = path + "/" + fileName;
            recordAudioBean.cachePath = path;

        }

        playerView.setmRecordAudioBean(recordAudioBean);
        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParam.topMargin = DensityUtils.dp2px(getContext(), 3);
        rowParam.bottomMargin = DensityUtils.dp2px(getContext(), 3);

        playerView.setLayoutParams(rowParam);

        AudioPlayerController controller = new AudioPlayerController(getContext(), playerView);

        if (recordAudioBean != null && !TextUtils.isEmpty(recordAudioBean.audioPath)) {
            loadAudioAsync(recordAudioBean, controller);

        }

        // A creation time of -1 is not passed to the controller.
        if (recordAudioBean != null && recordAudioBean.audioCreatedTime != -1L) {
            controller.setCreatedTime(recordAudioBean.audioCreatedTime);
        }

        // The duration reported by the view is written back into the bean, and buildNote copies it
        // into durationTime. Play and pause go to this row's controller.
        playerView.setOnPlayerActionListener(new PlayerView.OnPlayerActionListener() {
            @Override
            public void onDurationChanged(int duration) {
                recordAudioBean.audioDuration = duration;
            }

            @Override
            public void onStart() {

                controller.start();

            }

            @Override
            public void onPause() {
                controller.pause();
            }
        });

        playerView.setOnLongPressListener(new PlayerView.OnLongPressListener() {
            @Override
            public void onLongPress(View view) {
                onAudioLongPressed(view, controller);
            }

        });

        // This entry is what onDetachedFromWindow releases and what removeAudioView moves to
        // audioControllers.
        playerControllerMap.put(playerView, controller);


        return playerView;
    }

    // Starts one new thread per audio row. AudioLoadTask calls the controller from that thread.
    public final void loadAudioAsync(RecordAudioBean audioBean, AudioPlayerController controller) {
        //load audio
        new Thread(new AudioLoadTask(this, audioBean, controller)).start();
    }

    // Rewrites noteBean from the container. editDataBeanList gets one bean per child in order,
    // imgList gets the image beans, audioBeanList the audio beans, and content the first non-empty
    // text block, or an empty string when none. Text tags are updated in place. A null noteBean
    // throws at the first assignment, the exception is caught, and null is returned.
    public NoteBean buildNote() {
        try {
            List<EditDataBean> dataBeans = new ArrayList<>();
            List<EditDataBean> imgBeans = new ArrayList<>();
            List<EditDataBean> audioBeans = new ArrayList<>();
            noteBean.content = "";
            EditDataBean dataBean;
            boolean isFirstText = true;
            try {
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = container.getChildAt(i);
                    dataBean = new EditDataBean();
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        dataBean = (EditDataBean) editText.getTag();
                        String editStr = editText.getText().toString();
                        dataBean.editTextStr = editStr;
                        dataBean.textSize = (int) editText.getTextSize();
                        // These two checks only log. The colour stored is the current colour
                        // either way.
                        if (Color.parseColor("#757575") == editText.getCurrentTextColor()) {
                            LogUtils.log("color : 757575");
                        }
                        if (Color.parseColor("#6C707B") == editText.getCurrentTextColor()) {
                            LogUtils.log("color : 6C707B");
                        }
                        dataBean.textColor = editText.getCurrentTextColor();
                        if (isFirstText && !TextUtils.isEmpty(editStr)) {//第一条非空文本作为笔记内容
                            noteBean.content = editStr;
                            isFirstText = false;
                        }
                    } else if (view instanceof RelativeLayout) {
                        FnImageView imageView = view.findViewById(imageViewId);
                        dataBean = imageView.dataBean;
                        imgBeans.add(dataBean);
                    } else if (view instanceof PlayerView) {
                        RecordAudioBean audioBean = ((PlayerView) view).getmRecordAudioBean();
                        if (audioBean != null) {
                            dataBean.attachId = audioBean.audioId;
                            dataBean.attachName = audioBean.audioName;
                            dataBean.attachMentType = audioBean.type;
                            dataBean.localPath = audioBean.audioPath;
                            dataBean.netPath = audioBean.netPath;
                            dataBean.durationTime = audioBean.audioDuration;
                            dataBean.createDT = audioBean.audioCreatedTime;
                            audioBeans.add(dataBean);
                        }
                    }
                    dataBeans.add(dataBean);
                }
                // Assigned only after the loop finishes. An exception mid-loop leaves the previous
                // lists on noteBean, although content may already have changed.
                noteBean.editDataBeanList = dataBeans;
                noteBean.imgList = imgBeans;
                noteBean.audioBeanList = audioBeans;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noteBean;
    }

    public void insertImageBean(int index, EditDataBean dataBean) {
        try {
            String path = Const.IMGCACHE + "/" + noteBean.getToken() + "/image";
            File saveFile = new File(path);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            if (TextUtils.isEmpty(dataBean.cachePath)) {
                // Requires noteBean for the directory. An empty cachePath defaults to the per-note
                // image directory plus the cleaned attachName. A null attachName produces a file
                // literally named null through string concatenation.
                path = path + "/" + attachmentFileName(dataBean.attachName);
                dataBean.cachePath = path;
            }

            // From here the steps match insertImageAt.
            imageDataList.add(dataBean);
            RelativeLayout imageLayout = createImageLayout();
            FnImageView imageView = createImageView();
            imageView.dataBean = dataBean;
            imageLayout.addView(imageView);

            loadImageAsync(imageView, dataBean);

            container.addView(imageLayout, index);
            refreshImageIndexes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reduces a name to its last component after turning backslashes into slashes, so a\b\c.png
    // gives c.png. Both . and .. give an empty string, so joining the result onto the image
    // directory adds no directory level.
    private static String attachmentFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name.replace('\\', '/')).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return "";
        }
        return fileName;
    }

    // Writes a downloaded image into the per-note image directory, naming the file after the last
    // segment of localPath. On success it sets cachePath to the file's absolute path. Null or
    // empty bytes return false without touching the disk.
    public final boolean saveImageBytes(EditDataBean dataBean, byte[] bytes) {
        if (bytes != null) {
            FileOutputStream outputStream = null;
            try {
                if (bytes.length > 0) {
                    String path = Const.IMGCACHE + "/" + noteBean.getToken() + "/image";
                    File saveFile = new File(path);
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }
                    String[] pathSegments = dataBean.localPath.split("/");
                    path = path + "/" + pathSegments[pathSegments.length - 1];

                    File file = new File(path);
                    outputStream = new FileOutputStream(file);
                    // The first 26 bytes, decoded with the platform charset, are compared to a
                    // fixed marker. When they match, only the bytes after it are written. Fewer
                    // than 26 bytes throws while copying, which is caught and returns false.
                    byte[] data = new byte[26];

                    for (int i = 0; i < 26; i++) {
                        data[i] = bytes[i];
                    }

                    // 去掉附件头部标记
                    if ("snmi.attachment.end.append".equals(new String(data))) {
                        outputStream.write(bytes, 26, bytes.length - 26);
                    } else {
                        outputStream.write(bytes);
                    }

                    outputStream.flush();
                    // cachePath is set only after the write and flush finish, so
                    // ImageDisplayRunnable loads the complete file.
                    dataBean.cachePath = file.getAbsolutePath();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    // Reads the whole response into memory and writes it to bean.cachePath, whose directory
    // createPlayerView created. Any failure returns false, and the stream is closed in every case.
    public final boolean saveAudioBody(RecordAudioBean bean, ResponseBody body) {
        FileOutputStream outputStream = null;
        try {
            byte[] bytes = body.bytes();
            outputStream = new FileOutputStream(new File(bean.cachePath));
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void loadImageAsync(FnImageView imageView, EditDataBean dataBean) {
        // Starts one thread per image. The task posts its view work back through mainHandler.
        new Thread(new ImageLoadTask(this, dataBean, imageView)).start();
    }

    // Decodes only the bounds, not the pixels, then sets the width to imageWidth and scales the
    // height by the same ratio. For example, a 1000 by 500 image with imageWidth 690 gets height
    // 345. The runnables that call this run on the main handler.
    public void loadImageSize(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageW = options.outWidth;
        int imageH = options.outHeight;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imageWidth, (int) (imageH * (imageWidth / imageW)));
        imageView.setLayoutParams(layoutParams);

    }

    /**
     * 生成图片View的容器
     */
    public final RelativeLayout createImageLayout() {
        // Inflates the row container. Its close view shares the row's tag, and both the close view
        // and the inflated DataImageView use clickListener. The params are LinearLayout ones
        // because the row goes directly into the container, with width imageWidth and a 10 dp top
        // margin.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_imageview, null);
        layout.setTag(tagCounter++);

        View closeView = layout.findViewById(R.id.image_close);
        closeView.setTag(layout.getTag());
        closeView.setOnClickListener(clickListener);
        DataImageView imageView = layout.findViewById(R.id.edit_imageView);
        imageView.setOnClickListener(clickListener);

        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(new Float(imageWidth).intValue(), LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParam.topMargin = DensityUtils.dp2px(getContext(), 10);
        layout.setLayoutParams(imgParam);
        return layout;
    }

    public void hideKeyboard() {
        // Uses currentEditText's window token. Does nothing when there is no input manager or no
        // current block.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (currentEditText != null) {
                imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
            }
        }
    }

    // Destroys the controllers of deleted audio rows and drops the lists and listeners.
    // Controllers of rows still present are released by onDetachedFromWindow instead. Blocks and
    // rows created after this get null key, click and focus listeners.
    public void release() {
        if (audioControllers != null && audioControllers.size() > 0) {
            for (AudioPlayerController controller : audioControllers) {
                controller.destroy();
            }
        }
        if (audioControllers != null) {
            audioControllers.clear();
            audioControllers = null;
        }
        keyListener = null;
        clickListener = null;
        focusChangeListener = null;

        if (pathList != null) {
            pathList.clear();
            pathList = null;
        }

        if (recordAudioList != null) {
            recordAudioList.clear();
            recordAudioList = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the controller of every audio row still in playerControllerMap, then clears the
        // map and sets it to null.
        super.onDetachedFromWindow();
        LogUtils.log("richEditor : onDetachedFromWindow");
        if (playerControllerMap != null) {
            Iterator<PlayerView> keys = playerControllerMap.keySet().iterator();
            while (keys.hasNext()) {
                PlayerView playerView = keys.next();
                playerControllerMap.get(playerView).release();
            }
            playerControllerMap.clear();
            playerControllerMap = null;
        }
    }

    // Sets only the hint that refreshHints shows on a lone text block, not any text.
    public void setFirstText(String text) {
        rtTextInitHint = text;
    }

    public interface OnImageChangeListener {
    }

    public interface OnRecordAudioChangeListener {
    }


    // Called from textWatcher after every change to any text block.
    public interface OnTextCountChangeListener{
        void onTextChanged2();
    }
}
