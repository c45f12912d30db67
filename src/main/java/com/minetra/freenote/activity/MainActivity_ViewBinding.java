/*
 * Connects a MainActivity to its layout by assigning nine view fields from the given source view.
 * Each view is looked up by id and checked against the expected type. No click listeners are bound
 * here, so unbind only clears those fields and the stored target.
 */
package com.minetra.freenote.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.RoundRectImageView;

/**
 * Binds MainActivity's view fields to the views of activity_main.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and its message names the field from the description string. So every field is
    // non-null once the constructor returns.
    target.frg_container = Utils.findRequiredViewAsType(source, R.id.frg_container, "field 'frg_container'", FrameLayout.class);
    target.bottom_nav = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'bottom_nav'", RadioGroup.class);
    target.rb_home = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rb_home'", RadioButton.class);
    target.add_btn_main = Utils.findRequiredViewAsType(source, R.id.add_btn_main, "field 'add_btn_main'", ImageView.class);
    target.add_btn_first = Utils.findRequiredViewAsType(source, R.id.add_btn_first, "field 'add_btn_first'", ImageView.class);
    target.my_badge_remind = Utils.findRequiredViewAsType(source, R.id.my_badge_remind, "field 'my_badge_remind'", ImageView.class);
    target.fragmentHomeScreenLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_screen_layout, "field 'fragmentHomeScreenLayout'", ConstraintLayout.class);
    target.fragmentHomeScreenImg = Utils.findRequiredViewAsType(source, R.id.fragment_home_screen_img, "field 'fragmentHomeScreenImg'", RoundRectImageView.class);
    target.fragmentHomeScreenClose = Utils.findRequiredViewAsType(source, R.id.fragment_home_screen_close, "field 'fragmentHomeScreenClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice. The activity's fields are then set to null so the activity holds no views
    // after unbinding.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frg_container = null;
    target.bottom_nav = null;
    target.rb_home = null;
    target.add_btn_main = null;
    target.add_btn_first = null;
    target.my_badge_remind = null;
    target.fragmentHomeScreenLayout = null;
    target.fragmentHomeScreenImg = null;
    target.fragmentHomeScreenClose = null;
  }
}
