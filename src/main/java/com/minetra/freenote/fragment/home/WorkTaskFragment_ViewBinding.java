/*
 * Binds the task_list and empty_view of WorkTaskFragment from its inflated layout by id and nulls
 * them in unbind, which may run only once.
 */
package com.minetra.freenote.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class WorkTaskFragment_ViewBinding implements Unbinder {
  public WorkTaskFragment target;

  @UiThread
  public WorkTaskFragment_ViewBinding(WorkTaskFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or belongs to a view of another class.
    target.task_list = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'task_list'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTaskFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.task_list = null;
    target.empty_view = null;
  }
}
