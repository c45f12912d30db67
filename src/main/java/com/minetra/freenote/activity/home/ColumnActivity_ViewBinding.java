/*
 * Fills ColumnActivity's column_list, column_edit_btn and close_column_ac from the given root view
 * when constructed, and clears them in unbind. A required lookup throws when its id is absent or
 * the view is not of the requested type, naming the field from the description string.
 */
package com.minetra.freenote.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

/**
 * Binds the activity's view fields to views found by id in activity_column.
 */
public class ColumnActivity_ViewBinding implements Unbinder {
  public ColumnActivity target;

  @UiThread
  public ColumnActivity_ViewBinding(ColumnActivity target, View source) {
    this.target = target;

    target.column_list = Utils.findRequiredViewAsType(source, R.id.column_list, "field 'column_list'", RecyclerView.class);
    target.column_edit_btn = Utils.findRequiredViewAsType(source, R.id.column_edit_btn, "field 'column_edit_btn'", TextView.class);
    target.close_column_ac = Utils.findRequiredViewAsType(source, R.id.close_column_ac, "field 'close_column_ac'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnActivity target = this.target;
    // Works only once: the first call nulls target, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.column_list = null;
    target.column_edit_btn = null;
    target.close_column_ac = null;
  }
}
