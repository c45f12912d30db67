/*
 * Row holder for a calendar task list: keeps the date and task TextViews, which the matching
 * ViewBinding fills after construction.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CalendarTaskListAdapter$CalTaskItemViewHolder extends RecyclerView.ViewHolder
{
  public TextView cal_date_text;

  public TextView cal_task_text;

  protected CalendarTaskListAdapter$CalTaskItemViewHolder(View itemView)
  {
    super(itemView);
  }
}
