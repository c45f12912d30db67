/*
 * Fills the four view fields of TypeNameTasksFragment from its inflated layout by id and nulls
 * them in unbind. The fields must be bound before initViews uses task_list and refresh_layout.
 */
package com.minetra.freenote.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minetra.freenote.R;

public class TypeNameTasksFragment_ViewBinding implements Unbinder {
  public TypeNameTasksFragment target;

  @UiThread
  public TypeNameTasksFragment_ViewBinding(TypeNameTasksFragment target, View source) {
    this.target = target;

    // An id missing from source, or bound to a view of another class, throws here with the field
    // name in the message.
    target.task_list = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'task_list'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeNameTasksFragment target = this.target;
    // Unbinding twice is an error: the first call nulls target, and the second sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view hierarchy, and any later
    // use of them, such as from showNotes, meets null.
    target.task_list = null;
    target.empty_view = null;
    target.refresh_layout = null;
    target.loading_container = null;
  }
}
