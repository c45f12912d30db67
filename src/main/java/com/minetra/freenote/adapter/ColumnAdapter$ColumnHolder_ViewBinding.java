/*
 * Fills a ColumnHolder from whichever of the adapter's two row layouts it was inflated from,
 * choosing the layout by probing for one id, and clears every field on unbind. Only the fields of
 * the detected layout are assigned; the other layout's fields are left untouched.
 */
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
 * Binds the views of the row the holder was inflated from: the list's row (column_item_2) has
 * text_des, the grid's cell (column_item) has txt_des and column_item_close_btn. unbind nulls
 * them all.
 */
public class ColumnAdapter$ColumnHolder_ViewBinding
  implements Unbinder
{
  public ColumnAdapter.ColumnHolder target;

  @UiThread
  public ColumnAdapter$ColumnHolder_ViewBinding(ColumnAdapter.ColumnHolder target, View source)
  {
    this.target = target;
    // Presence of text_des marks the list row; a grid cell lacks it, so the else branch binds that
    // cell's two views. Each required lookup throws if its id is missing, so a list row must also
    // carry all four image views.
    if (source.findViewById(R.id.text_des) != null) {
      target.text_des = Utils.findRequiredViewAsType(source, R.id.text_des, "field 'text_des'", TextView.class);
      target.clu_edit = Utils.findRequiredViewAsType(source, R.id.clu_edit, "field 'clu_edit'", ImageView.class);
      target.clu_del = Utils.findRequiredViewAsType(source, R.id.clu_del, "field 'clu_del'", ImageView.class);
      target.clu_remove_img = Utils.findRequiredViewAsType(source, R.id.clu_remove_img, "field 'clu_remove_img'", ImageView.class);
      target.clu_selected_img = Utils.findRequiredViewAsType(source, R.id.clu_selected_img, "field 'clu_selected_img'", ImageView.class);
    } else {
      target.txt_des = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'txt_des'", TextView.class);
      target.column_item_close_btn = Utils.findRequiredViewAsType(source, R.id.column_item_close_btn, "field 'column_item_close_btn'", ImageView.class);
    }
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ColumnAdapter.ColumnHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the null check above instead of
    // clearing the fields again.
    this.target = null;
    target.text_des = null;
    target.clu_edit = null;
    target.clu_del = null;
    target.clu_remove_img = null;
    target.clu_selected_img = null;
    target.txt_des = null;
    target.column_item_close_btn = null;
  }
}
