package com.minetra.freenote.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minetra.freenote.R;

/**
 * Holds the fragment from construction until unbind and is null afterwards, which is what marks
 * the binding as cleared.
 */
public class TodoTaskFragment_ViewBinding implements Unbinder {
  public TodoTaskFragment target;

  @UiThread
  public TodoTaskFragment_ViewBinding(TodoTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view is not of the given class, so a layout change fails here at once instead
    // of leaving a null field.
    target.todo_task_list = Utils.findRequiredViewAsType(source, R.id.todo_task_list, "field 'todo_task_list'", RecyclerView.class);
    target.todo_empty_view = Utils.findRequiredViewAsType(source, R.id.todo_empty_view, "field 'todo_empty_view'", LinearLayout.class);
    target.todo_btn = Utils.findRequiredViewAsType(source, R.id.todo_btn, "field 'todo_btn'", RadioGroup.class);
    target.all_todo_btn = Utils.findRequiredViewAsType(source, R.id.all_todo_btn, "field 'all_todo_btn'", RadioButton.class);
    target.un_todo_btn = Utils.findRequiredViewAsType(source, R.id.un_todo_btn, "field 'un_todo_btn'", RadioButton.class);
    target.remind_badge_carrier = Utils.findRequiredViewAsType(source, R.id.remind_badge_carrier, "field 'remind_badge_carrier'", FrameLayout.class);
    target.todo_refresh_layout = Utils.findRequiredViewAsType(source, R.id.todo_refresh_layout, "field 'todo_refresh_layout'", SmartRefreshLayout.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoTaskFragment target = this.target;
    // target is first copied into a local, so the fields can still be cleared after the member has
    // been nulled. A second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment no longer holds on to the
    // old view hierarchy.
    target.todo_task_list = null;
    target.todo_empty_view = null;
    target.todo_btn = null;
    target.all_todo_btn = null;
    target.un_todo_btn = null;
    target.remind_badge_carrier = null;
    target.todo_refresh_layout = null;
    target.loading_container = null;
  }
}
