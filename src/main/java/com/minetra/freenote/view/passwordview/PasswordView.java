/*
 * An EditText limited to LENGTH numeric digits whose own text is never shown: the text colour is
 * transparent and onDraw never calls the superclass. In its place it draws a row of rounded boxes,
 * with one dot for each digit typed. The selection is pinned to the end, so digits are only
 * appended or deleted at the tail. A TextWatcher reports every change to the registered listener;
 * with no listener set, nothing is reported.
 */
package com.minetra.freenote.view.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a numeric password of LENGTH digits, drawn as a row of boxes with a dot for each digit
 * typed. The digits themselves are never drawn.
 */
public class PasswordView extends AppCompatEditText {
    public static final int LENGTH = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PasswordInputListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter drops input beyond LENGTH, so the text never exceeds four characters and
        // isInputComplete can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        // With long click off, the long-press selection and paste menu is not offered.
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String pwd = s.toString();
                // Exactly one of complete or incomplete fires per change, followed by
                // onPasswordChecked with the same flag; clearPassword also passes through here,
                // with "" reported as incomplete.
                if (isInputComplete()) {
                    listener.onPasswordComplete(pwd);
                } else {
                    listener.onPasswordIncomplete(pwd);
                }
                listener.onPasswordChecked(pwd, isInputComplete());
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // The box side is the smaller of the height less 2 dp and an equal share of the width
        // after the gaps. Example: 300×60 px at density 2 gives gap 16 and a share of (300−48)/4 =
        // 63, against a height limit of 56, so size is 56.
        float size = Math.min(getHeight() - 2 * density, (getWidth() - gap * (LENGTH - 1)) / LENGTH);
        // Centres the row. With the numbers above, the row is 4·56 + 3·16 = 272 wide, so left = 14
        // and top = 2.
        float left = (getWidth() - (size * LENGTH + gap * (LENGTH - 1))) / 2;
        float top = (getHeight() - size) / 2;
        // Dots depend only on how many characters there are, never on what they are.
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < typed) {
                // The dot radius is a sixth of the box side, so its diameter is a third of the
                // box.
                canvas.drawCircle(box.centerX(), box.centerY(), size / 6, dotPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Digits are only added or removed at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public boolean isInputComplete() {
        return getText() != null && getText().length() == LENGTH;
    }

    public String getPassword() {
        return getText() == null ? "" : getText().toString();
    }

    public void clearPassword() {
        setText("");
    }

    public void setPasswordListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    public interface PasswordInputListener {
        /** Called after each change that leaves fewer than LENGTH digits. */
        void onPasswordIncomplete(String pwd);

        /** Called when the LENGTH-th digit has been typed. */
        void onPasswordComplete(String pwd);

        /** Called after each change, with whether the input is complete. */
        void onPasswordChecked(String pwd, boolean isChecked);
    }
}
