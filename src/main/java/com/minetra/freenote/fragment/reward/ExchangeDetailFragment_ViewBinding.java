/*
 * Butter Knife binding for ExchangeDetailFragment: the constructor looks up four views in the
 * inflated layout by id and stores them in the fragment's public fields, and unbind clears them
 * again.
 */
package com.minetra.freenote.fragment.reward;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class ExchangeDetailFragment_ViewBinding implements Unbinder {
  public ExchangeDetailFragment target;

  @UiThread
  public ExchangeDetailFragment_ViewBinding(ExchangeDetailFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type. The quoted field name is
    // used in that error message.
    target.exchange_list = Utils.findRequiredViewAsType(source, R.id.exchange_list, "field 'exchange_list'", RecyclerView.class);
    target.load_fail_container = Utils.findRequiredViewAsType(source, R.id.load_fail_container, "field 'load_fail_container'", FrameLayout.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", ConstraintLayout.class);
    target.reload_text = Utils.findRequiredViewAsType(source, R.id.reload_text, "field 'reload_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeDetailFragment target = this.target;
    // A second unbind call throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the binding single-use before the view fields are released.
    this.target = null;

    target.exchange_list = null;
    target.load_fail_container = null;
    target.loading_container = null;
    target.reload_text = null;
  }
}
