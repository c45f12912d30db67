// Stands in for SpringDialog's AnimSpring (com.newland.springdialog): springy animations of one view.
package com.newland.springdialog;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimSpring {
    private final View view;

    private AnimSpring(View view) {
        this.view = view;
    }

    public static AnimSpring getInstance(View view) {
        return new AnimSpring(view);
    }

    /** Turns the view from one angle to another (degrees), overshooting a little at the end like a spring. */
    public void startRotateAnim(float fromDegrees, float toDegrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, fromDegrees, toDegrees);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(500);
        animator.start();
    }
}
