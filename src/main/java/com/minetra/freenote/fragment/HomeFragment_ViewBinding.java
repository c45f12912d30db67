/*
 * Binds HomeFragment's layout views: the constructor looks up each of the nine views in the source
 * view by id, checks its type and assigns it to the matching public field on the fragment. The
 * field name is passed along with each lookup so that a missing or wrongly typed view can be
 * reported under that name. unbind reverses this by setting every bound field back to null and
 * dropping the target reference.
 */
package com.minetra.freenote.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.FreenoteBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.toolbar_container = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbar_container'", LinearLayout.class);
    target.freenote_bar = Utils.findRequiredViewAsType(source, R.id.freenote_bar, "field 'freenote_bar'", FreenoteBar.class);
    target.note_indecator_M = Utils.findRequiredViewAsType(source, R.id.note_indecator_M, "field 'note_indecator_M'", MagicIndicator.class);
    target.column_list_detail = Utils.findRequiredViewAsType(source, R.id.column_list_detail, "field 'column_list_detail'", FrameLayout.class);
    target.home_pager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'home_pager'", ViewPager.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", ConstraintLayout.class);
    target.home_content = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'home_content'", LinearLayout.class);
    target.no_net_bar = Utils.findRequiredViewAsType(source, R.id.no_net_bar, "field 'no_net_bar'", FrameLayout.class);
    target.fragment_home_ocr_tip = Utils.findRequiredViewAsType(source, R.id.fragment_home_ocr_tip, "field 'fragment_home_ocr_tip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_container = null;
    target.freenote_bar = null;
    target.note_indecator_M = null;
    target.column_list_detail = null;
    target.home_pager = null;
    target.loading_container = null;
    target.home_content = null;
    target.no_net_bar = null;
    target.fragment_home_ocr_tip = null;
  }
}
