/*
 * Builds a white palette with 10 dp of padding on the left and right, by inflating a layout that
 * holds forty color swatches and reading each swatch's color into a list that stays index-aligned
 * with the swatch list. One swatch at a time shows as checked, and its color is the current text
 * color. Each swatch gets a check listener. When a different color is checked, the listener
 * reports it to the registered FontColorListener, stores it in currentColor and unchecks the
 * swatch that was selected before. setCheckedColor takes the same path from code by finding the
 * swatch that holds a given color value.
 */
package com.minetra.freenote.view.paintview.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.app.common.util.DensityUtils;

import com.minetra.freenote.R;

import java.util.ArrayList;
import java.util.List;

public class FnPaintFontColorSelector extends FrameLayout {
    public SeekBar sizeSeekBar;
    public Context context;
    /**
     * Swatches in layout order, from color_1 to color_40; index i here and index i in colorValues
     * refer to the same swatch, and setCheckedColor depends on that.
     */
    public List<FnPaintRadiusRectangle> swatches;
    /**
     * The swatch that currently shows the check mark; the check listener replaces it when it
     * reports a new color.
     */
    public FnPaintRadiusRectangle selectedSwatch;

    public List<Integer> colorValues;
    public FnPaintRadiusRectangle swatch1, swatch2, swatch3, swatch4, swatch5, swatch6, swatch7, swatch8, swatch9, swatch10,
            swatch11, swatch12, swatch13, swatch14, swatch15, swatch16, swatch17, swatch18, swatch19, swatch20, swatch21,
            swatch22, swatch23, swatch24, swatch25, swatch26, swatch27, swatch28, swatch29, swatch30, swatch31, swatch32,
            swatch33, swatch34, swatch35, swatch36, swatch37, swatch38, swatch39, swatch40;

    /**
     * The color last accepted by the check listener, starting as the first swatch's color;
     * checking a swatch with this same color sends no callback.
     */
    public int currentColor;

    public FontColorListener fontInterface;

    public FnPaintFontColorSelector(@NonNull Context context) {
        this(context, null);
    }

    public FnPaintFontColorSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors end up here. The context must be stored before initView because the
     * inflation uses this field.
     */
    public FnPaintFontColorSelector(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }



    public final void initView() {
        setPadding(DensityUtils.dp2px(getContext(),10.0F),0,DensityUtils.dp2px(getContext(),10.0F),0);
        setBackgroundColor(Color.WHITE);
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // so the returned view is this view and findViewById searches those children.
        View hsView = LayoutInflater.from(context).inflate(R.layout.fnpaint_color_selector, this, true);
        initSwatches(hsView);
    }

    public final void initSwatches(View view) {
        swatches = new ArrayList<>();
        colorValues = new ArrayList<>();


        swatch1 = view.findViewById(R.id.color_1);
        // Seeding currentColor with the first swatch's color makes the initial check at the end of
        // this method produce no onColorChanged call.
        currentColor = swatch1.getColor();
        colorValues.add(swatch1.getColor());
        swatches.add(swatch1);
        swatch2 = view.findViewById(R.id.color_2);
        colorValues.add(swatch2.getColor());
        swatches.add(swatch2);
        swatch3 = view.findViewById(R.id.color_3);
        colorValues.add(swatch3.getColor());
        swatches.add(swatch3);
        swatch4 = view.findViewById(R.id.color_4);
        colorValues.add(swatch4.getColor());
        swatches.add(swatch4);
        swatch5 = view.findViewById(R.id.color_5);
        colorValues.add(swatch5.getColor());
        swatches.add(swatch5);
        swatch6 = view.findViewById(R.id.color_6);
        colorValues.add(swatch6.getColor());
        swatches.add(swatch6);
        swatch7 = view.findViewById(R.id.color_7);
        colorValues.add(swatch7.getColor());
        swatches.add(swatch7);
        swatch8 = view.findViewById(R.id.color_8);
        colorValues.add(swatch8.getColor());
        swatches.add(swatch8);
        swatch9 = view.findViewById(R.id.color_9);
        colorValues.add(swatch9.getColor());
        swatches.add(swatch9);
        swatch10 = view.findViewById(R.id.color_10);
        colorValues.add(swatch10.getColor());
        swatches.add(swatch10);
        swatch11 = view.findViewById(R.id.color_11);
        colorValues.add(swatch11.getColor());
        swatches.add(swatch11);
        swatch12 = view.findViewById(R.id.color_12);
        colorValues.add(swatch12.getColor());
        swatches.add(swatch12);
        swatch13 = view.findViewById(R.id.color_13);
        colorValues.add(swatch13.getColor());
        swatches.add(swatch13);
        swatch14 = view.findViewById(R.id.color_14);
        colorValues.add(swatch14.getColor());
        swatches.add(swatch14);
        swatch15 = view.findViewById(R.id.color_15);
        colorValues.add(swatch15.getColor());
        swatches.add(swatch15);
        swatch16 = view.findViewById(R.id.color_16);
        colorValues.add(swatch16.getColor());
        swatches.add(swatch16);
        swatch17 = view.findViewById(R.id.color_17);
        colorValues.add(swatch17.getColor());
        swatches.add(swatch17);
        swatch18 = view.findViewById(R.id.color_18);
        colorValues.add(swatch18.getColor());
        swatches.add(swatch18);
        swatch19 = view.findViewById(R.id.color_19);
        colorValues.add(swatch19.getColor());
        swatches.add(swatch19);
        swatch20 = view.findViewById(R.id.color_20);
        colorValues.add(swatch20.getColor());
        swatches.add(swatch20);
        swatch21 = view.findViewById(R.id.color_21);
        colorValues.add(swatch21.getColor());
        swatches.add(swatch21);
        swatch22 = view.findViewById(R.id.color_22);
        colorValues.add(swatch22.getColor());
        swatches.add(swatch22);
        swatch23 = view.findViewById(R.id.color_23);
        colorValues.add(swatch23.getColor());
        swatches.add(swatch23);
        swatch24 = view.findViewById(R.id.color_24);
        colorValues.add(swatch24.getColor());
        swatches.add(swatch24);
        swatch25 = view.findViewById(R.id.color_25);
        colorValues.add(swatch25.getColor());
        swatches.add(swatch25);
        swatch26 = view.findViewById(R.id.color_26);
        colorValues.add(swatch26.getColor());
        swatches.add(swatch26);
        swatch27 = view.findViewById(R.id.color_27);
        colorValues.add(swatch27.getColor());
        swatches.add(swatch27);
        swatch28 = view.findViewById(R.id.color_28);
        colorValues.add(swatch28.getColor());
        swatches.add(swatch28);
        swatch29 = view.findViewById(R.id.color_29);
        colorValues.add(swatch29.getColor());
        swatches.add(swatch29);
        swatch30 = view.findViewById(R.id.color_30);
        colorValues.add(swatch30.getColor());
        swatches.add(swatch30);
        swatch31 = view.findViewById(R.id.color_31);
        colorValues.add(swatch31.getColor());
        swatches.add(swatch31);
        swatch32 = view.findViewById(R.id.color_32);
        colorValues.add(swatch32.getColor());
        swatches.add(swatch32);
        swatch33 = view.findViewById(R.id.color_33);
        colorValues.add(swatch33.getColor());
        swatches.add(swatch33);
        swatch34 = view.findViewById(R.id.color_34);
        colorValues.add(swatch34.getColor());
        swatches.add(swatch34);
        swatch35 = view.findViewById(R.id.color_35);
        colorValues.add(swatch35.getColor());
        swatches.add(swatch35);
        swatch36 = view.findViewById(R.id.color_36);
        colorValues.add(swatch36.getColor());
        swatches.add(swatch36);
        swatch37 = view.findViewById(R.id.color_37);
        colorValues.add(swatch37.getColor());
        swatches.add(swatch37);
        swatch38 = view.findViewById(R.id.color_38);
        colorValues.add(swatch38.getColor());
        swatches.add(swatch38);
        swatch39 = view.findViewById(R.id.color_39);
        colorValues.add(swatch39.getColor());
        swatches.add(swatch39);
        swatch40 = view.findViewById(R.id.color_40);
        colorValues.add(swatch40.getColor());
        swatches.add(swatch40);


        // Listeners are bound before swatch1 is checked. Its listener then runs, finds the color
        // equal to currentColor and stays silent, so construction reports nothing, and
        // selectedSwatch is assigned directly afterwards.
        bindColorListeners();
        swatch1.setChecked(true);
        selectedSwatch = swatch1;
    }

    public void bindColorListeners() {

        for (int i = 0; i < swatches.size(); i++) {
            final FnPaintRadiusRectangle rectangle = swatches.get(i);
            // The color is read once, when the listener is bound, and that captured value is what
            // gets reported.
            final int color = rectangle.getColor();
            rectangle.setOnColorCheckChangedListener(new FnPaintRadiusRectangle.OnColorCheckChangedListener() {
                @Override
                public void onCheckChanged(boolean checked) {
                    // Only checks reach this point, because the swatch notifies its listener only
                    // when it becomes checked; unchecking a swatch never calls back here.
                    if(checked) {
                        // Example: swatch1 is selected and the user taps swatch5. Swatch5 becomes
                        // checked, its color differs from currentColor, so the color is reported
                        // and stored, swatch1 is unchecked without a further callback, and
                        // selectedSwatch becomes swatch5.
                        if(currentColor != color) {//点击自身不进行回调
                            // With no listener set, none of this runs: currentColor and
                            // selectedSwatch stay as they were while the tapped swatch remains
                            // checked.
                            if(fontInterface != null){
                                fontInterface.onColorChanged(color);
                                currentColor = color;
                                if(selectedSwatch != null){
                                    selectedSwatch.setChecked(false);
                                    selectedSwatch = rectangle;
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * 获取选中颜色
     */
    public int getCurrentColor() {
        // Returns the color last accepted by a swatch's check listener, or the first swatch's
        // color if none has been accepted yet.
        return currentColor;
    }

    /**
     * set当前选中的颜色
     */
    public void setCheckedColor(int color) {
        // indexOf compares boxed Integers by value and returns the first match. A color not in the
        // palette gives -1, swatches.get(-1) throws, and the catch prints the trace and leaves the
        // selection unchanged.
        try{
            int index = colorValues.indexOf(color);
            FnPaintRadiusRectangle rectangle = swatches.get(index);
            // A different color checks its swatch. That runs the same listener as a tap, so
            // fontInterface is notified and the previous swatch is unchecked; the color already
            // current does nothing.
            if(color != currentColor){
                rectangle.setChecked(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * set当前选中的颜色
     */
    public void setCurrentTextColor(int color){
        // Text color goes through the same lookup and check path as setCheckedColor.
        setCheckedColor(color);
    }

    /**
     * set当前选中的大小
     */
    public void setCurrentTextSize(int size){
        sizeSeekBar.setProgress(size);
    }

    public void setFontInterface(FontColorListener fontInterface) {
        // The receiver of every color change; until it is set, selecting a swatch is not reported
        // and does not move the selection.
        this.fontInterface = fontInterface;
    }
}
