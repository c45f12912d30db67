/*
 * Lets the user pick a paint size with a seek bar and shows a preview shape of that size. The size
 * is baseSize plus the bar's progress, and each progress change updates the preview through
 * SimpleShapeView.setSize and then informs the registered PaintSizeChangedListener. Shape type and
 * bar maximum come from XML attributes, read before the layout is inflated.
 */
package com.minetra.freenote.view.paintview.size;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minetra.freenote.R;

public class PaintTextSizeSelector extends FrameLayout {
    private SimpleShapeView shapeView;
    private SeekBar seekBar;
    private int currentSize;
    private int baseSize;
    private int shapeType;
    private int maxSize;
    private PaintSizeChangedListener sizeListener;

    public PaintTextSizeSelector(@NonNull Context context) {
        this(context,null);
    }

    public PaintTextSizeSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PaintTextSizeSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shape type defaults to 0, a circle, and the seek bar maximum to 50.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.PaintTextSizeSelector);
        shapeType = typedArray.getInteger(R.styleable.PaintTextSizeSelector_ptss_shape_type,0);
        maxSize = typedArray.getInteger(R.styleable.PaintTextSizeSelector_ptss_max_size,50);
        typedArray.recycle();
        // Must run after the attributes are read, since it hands shapeType and maxSize to the
        // inflated children.
        initViews();
    }

    private void initViews() {
        // Sizes start at 1 with progress 0, so with the default maximum of 50 the reachable sizes
        // are 1 to 51.
        baseSize=1;
        currentSize=baseSize;

        View layout=View.inflate(getContext(), R.layout.fnpaint_size_selector,this);
        shapeView=layout.findViewById(R.id.simple_shape);
        shapeView.setShapeType(shapeType);
        seekBar=layout.findViewById(R.id.fnpaint_size_selector);
        seekBar.setMax(maxSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: baseSize 1 and progress 10 give a size of 11. The listener call is
                // skipped while none is set.
                currentSize=baseSize+progress;
                shapeView.setSize(currentSize);
                if(sizeListener!=null){
                    sizeListener.onSizeChanged(currentSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 获取当前的大小
     */
    public int getCurrentSize(){
        return currentSize;
    }

    /**
     * 设置基础画笔大小
     */
    public void setBaseSize(int baseSize){
        this.baseSize=baseSize;
        // Only recomputes currentSize from the current progress; the preview and listener see the
        // new base at the next progress change.
        currentSize=baseSize+seekBar.getProgress();
    }

    /**
     * 设置当前的大小
     */
    public void setCurrentSize(int size) {
        // setProgress clamps to 0..max and fires onProgressChanged only when the progress actually
        // changes, which is what updates currentSize and the listener; size 8 with base 1 sets
        // progress 7.
        seekBar.setProgress(size - baseSize);//更新进度条
        shapeView.setSize(size);//更新形状大小
    }

    /**
     * 设置画笔大小改变的监听
     */
    public void setPaintSizeChangedListener(PaintSizeChangedListener sizeListener){
        this.sizeListener = sizeListener;
    }
}
