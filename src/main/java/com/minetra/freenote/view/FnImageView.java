package com.minetra.freenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.minetra.freenote.bean.EditDataBean;

/**
 * The picture of one image row of the editor. It holds the row's EditDataBean and its place among
 * the note's pictures; a tap reports both, a long press reports the view.
 */
public class FnImageView extends AppCompatImageView {
    public EditDataBean dataBean;
    private int position;

    public FnImageView(Context context) {
        this(context, null);
    }

    public FnImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickPressListener(final OnClickPressListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPress(dataBean, position);
            }
        });
    }

    public void setOnLongPressListener(final OnLongPressListener listener) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongPress(v);
                return true;
            }
        });
    }

    public interface OnClickPressListener {
        void onClickPress(EditDataBean value, int index);
    }

    public interface OnLongPressListener {
        void onLongPress(View view);
    }
}
