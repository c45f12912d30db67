package com.minetra.freenote.view.richer_editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture view of the image-row layout (edit_imageview); it knows the file it shows.
 */
public class DataImageView extends AppCompatImageView {
    public String absolutePath;

    public DataImageView(Context context) {
        this(context, null);
    }

    public DataImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
