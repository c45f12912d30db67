/*
 * Looks up the date and task TextViews of a calendar task row by id and stores them on its holder,
 * then clears them again on unbind. Because both lookups are required ones, a row layout lacking
 * either id fails when the binding is built rather than leaving a null field.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class CalendarTaskListAdapter$CalTaskItemViewHolder_ViewBinding
  implements Unbinder
{
  public CalendarTaskListAdapter$CalTaskItemViewHolder target;

  @UiThread
  public CalendarTaskListAdapter$CalTaskItemViewHolder_ViewBinding(CalendarTaskListAdapter$CalTaskItemViewHolder target, View source)
  {
    this.target = target;
    target.cal_date_text = Utils.findRequiredViewAsType(source, R.id.cal_date_text, "field 'cal_date_text'", TextView.class);
    target.cal_task_text = Utils.findRequiredViewAsType(source, R.id.cal_task_text, "field 'cal_task_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CalendarTaskListAdapter$CalTaskItemViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;
    target.cal_date_text = null;
    target.cal_task_text = null;
  }
}
