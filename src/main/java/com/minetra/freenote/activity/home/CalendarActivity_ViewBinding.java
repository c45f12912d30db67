/*
 * Binds CalendarActivity's view fields to views found by id under the given root, using
 * Butterknife's required lookups, and clears them again on unbind. The constructor needs the
 * layout to be in place already, and unbind can succeed only once per binding.
 */
package com.minetra.freenote.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.FreenoteBar;
import com.minetra.freenote.view.calendarview.CalendarLayout;
import com.minetra.freenote.view.calendarview.CalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
  public CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.back_container = Utils.findRequiredViewAsType(source, R.id.back_container, "field 'back_container'", LinearLayout.class);
    target.right_btn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'right_btn'", ImageView.class);
    target.left_btn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'left_btn'", ImageView.class);
    target.cl_freenote_bar = Utils.findRequiredViewAsType(source, R.id.cl_freenote_bar, "field 'cl_freenote_bar'", FreenoteBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.date_label = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'date_label'", TextView.class);
  }

  /**
   * Drops the activity reference first, so a second call throws, and then nulls each bound field
   * so the activity no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarLayout = null;
    target.calendarView = null;
    target.back_container = null;
    target.right_btn = null;
    target.left_btn = null;
    target.cl_freenote_bar = null;
    target.recyclerView = null;
    target.date_label = null;
  }
}
