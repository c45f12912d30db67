/*
 * Looks up the FrameLayout with id column_add in source and stores it on the holder, then unbind
 * releases it; each binding supports one unbind.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class ColumnAdapter$ColumnAddHolder_ViewBinding implements Unbinder{
  public ColumnAdapter.ColumnAddHolder target;

  @UiThread
  public ColumnAdapter$ColumnAddHolder_ViewBinding(ColumnAdapter.ColumnAddHolder target, View source) {
    this.target = target;

    target.column_add = Utils.findRequiredViewAsType(source, R.id.column_add, "field 'column_add'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnAdapter.ColumnAddHolder target = this.target;
    // A second unbind finds target already nulled below and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.column_add = null;
  }
}
