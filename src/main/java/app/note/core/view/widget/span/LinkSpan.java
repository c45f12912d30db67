/*
 * A ClickableSpan that draws its text in a settable colour with the underline turned off, and
 * hands each tap to an optional listener; with no listener set, a tap does nothing.
 */
package app.note.core.view.widget.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clickable link text in the colour given, without underline; a tap goes to its listener.
 */
public class LinkSpan extends ClickableSpan {
    public final Context context;
    public final String text;
    public int color;
    public OnSpanClickListener onSpanClickListener;

    public LinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
        // The default link colour, an opaque ARGB value; setColor replaces it, and updateDrawState
        // applies it when the text is drawn.
        this.color = 0xFF4B8CED;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        this.onSpanClickListener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (onSpanClickListener != null) {
            onSpanClickListener.onSpanClick();
        }
    }

    public interface OnSpanClickListener {
        void onSpanClick();
    }
}
