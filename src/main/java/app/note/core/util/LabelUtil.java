/*
 * Loads a label icon by using the label number as an index into a fixed array of ten drawable
 * resource ids, resolved through ContextCompat for the given context.
 */
package app.note.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.minetra.freenote.R;

/**
 * The ten label icons of notes, by label number 0 to 9.
 */
public class LabelUtil {
    public static final int[] LABELS = {R.drawable.label_0, R.drawable.label_1, R.drawable.label_2,
            R.drawable.label_3, R.drawable.label_4, R.drawable.label_5, R.drawable.label_6,
            R.drawable.label_7, R.drawable.label_8, R.drawable.label_9};

    public static Drawable getLabelDrawable(Context context, int labelNum) {
        // A labelNum outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        return ContextCompat.getDrawable(context, LABELS[labelNum]);
    }
}
