package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

/**
 * Binds txt_des and column_item_close_btn from the item view onto the holder. unbind nulls both.
 */
public class ColumnAdapter$ColumnHolder_ViewBinding implements Unbinder {
  public ColumnAdapter.ColumnHolder target;

  @UiThread
  public ColumnAdapter$ColumnHolder_ViewBinding(ColumnAdapter.ColumnHolder target, View source) {
    this.target = target;

    target.txt_des = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'txt_des'", TextView.class);
    target.column_item_close_btn = Utils.findRequiredViewAsType(source, R.id.column_item_close_btn, "field 'column_item_close_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnAdapter.ColumnHolder target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_des = null;
    target.column_item_close_btn = null;
  }
}
