/*
 * Once bound, the badge sits as a full-size sibling over its target inside a shared FrameLayout
 * and paints a pill or dot in its own onDraw. The setters only store a value and invalidate; size
 * and position are worked out at draw time from the text, gravity and offsets. A null text hides
 * the badge, and an empty text draws a plain dot. Nothing is drawn while the target is not
 * visible.
 */
package com.minetra.freenote.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.note.core.view.badge.Badge;

/**
 * Draws a badge over the view it is bound to. Binding puts the target and the badge into one
 * FrameLayout that takes the target's place and layout params in its parent.
 */
public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final RectF badgeRect = new RectF();
    private final Rect drawableBounds = new Rect();
    private String badgeText;
    private Drawable badgeBackground;
    /**
     * Default corner is top-end; END resolves to the right in left-to-right layouts.
     */
    private int badgeGravity = Gravity.END | Gravity.TOP;
    /**
     * Distance in pixels from the edge named by the gravity; 1dp by default.
     */
    private float offsetX;
    private float offsetY;
    private View targetView;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#E84E40"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    @Override
    public Badge bindTarget(View targetView) {
        // A target not attached to a ViewGroup cannot be wrapped, so the call leaves the badge
        // unbound and returns it unchanged.
        if (targetView == null || !(targetView.getParent() instanceof ViewGroup)) {
            return this;
        }
        // Rebinding first detaches the badge from its previous container, since a view can have
        // only one parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // The target was wrapped before, by this badge or another, so this badge is only added on
        // top. Several badges can share one container.
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
        } else {
            // Index and layout params are read before removal, so the container takes exactly the
            // target's slot and sizing in the parent.
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            // Both children fill the container, so the badge's area matches the target's, and
            // offsets are measured from the target's edges. The badge is added second, so it draws
            // on top.
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.targetView = targetView;
        // Made visible even before any text is set; onDraw draws nothing while badgeText is null.
        setVisibility(VISIBLE);
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        // null hides the view. Any non-null text shows it, and an empty string draws a dot.
        setVisibility(text == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        badgeBackground = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        // With isDpValue, a value of 2 on a density-3 screen is stored as 6px.
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // Clears the text so later redraws draw nothing until setBadgeText is called again.
        badgeText = null;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null || targetView == null || targetView.getVisibility() != VISIBLE) {
            return;
        }
        float height;
        float width;
        // Empty text gives an 8dp square, which draws as a circle because the corner radius is
        // half the height.
        if (TextUtils.isEmpty(badgeText)) {
            height = dp(8);
            width = height;
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Height is the text height plus 2dp above and below. Width never drops below the
            // height, so one short character gives a circle and longer text a pill.
            height = fm.descent - fm.ascent + dp(4);
            width = Math.max(height, textPaint.measureText(badgeText) + dp(8));
        }
        // Only the horizontal part is resolved against the layout direction, turning START and END
        // into LEFT or RIGHT; the vertical part needs no resolving.
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f;
        } else {
            // RIGHT and any unmatched value land here. For example, a 100px-wide view, a 20px
            // badge and a 2px offset give left = 78.
            left = getWidth() - offsetX - width;
        }
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - offsetY - height;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2f;
        } else {
            // TOP and any unmatched vertical value place the badge offsetY below the top edge.
            top = offsetY;
        }
        badgeRect.set(left, top, left + width, top + height);
        if (badgeBackground != null) {
            // Drawable bounds take integers, so the rectangle is rounded to whole pixels first.
            badgeRect.round(drawableBounds);
            badgeBackground.setBounds(drawableBounds);
            badgeBackground.draw(canvas);
        } else {
            // A corner radius of half the height makes both ends fully round.
            canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, backgroundPaint);
        }
        if (!TextUtils.isEmpty(badgeText)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifts the baseline so the band between ascent and descent is centred on the
            // rectangle.
            float baseline = badgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
        }
    }

    private float dp(float value) {
        // Not rounded; fractional pixels are kept for drawing.
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Holds a target and its badges; the badges draw on top.
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            // Children are not clipped to their own bounds, so a badge with negative offsets can
            // draw past the target's edges within the container.
            setClipChildren(false);
        }
    }
}
