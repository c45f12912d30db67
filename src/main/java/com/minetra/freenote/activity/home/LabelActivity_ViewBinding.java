/*
 * ButterKnife binding for LabelActivity. The constructor looks up each view by id in the source
 * view and stores it in the activity's public fields, and unbind sets the same fields back to
 * null. Each lookup throws if the view is missing or has the wrong type. The description string
 * names the field in that error. Several field names differ from their ids, so a layout change has
 * to follow the ids.
 */
package com.minetra.freenote.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class LabelActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Null here means the bindings were already
     * cleared.
     */
    public LabelActivity target;

    @UiThread
    public LabelActivity_ViewBinding(LabelActivity target, View source) {
        this.target = target;
        target.label_parent_view = Utils.findRequiredViewAsType(source, R.id.label_parent_view, "field 'label_parent_view'", RelativeLayout.class);
        // The edit field is bound from label_name_edit, not an id named after the field. The same
        // holds for tag_yes from label_yes and tag_no from label_no.
        target.tag_name_edit = Utils.findRequiredViewAsType(source, R.id.label_name_edit, "field 'tag_name_edit'", EditText.class);
        target.tag_yes = Utils.findRequiredViewAsType(source, R.id.label_yes, "field 'tag_yes'", TextView.class);
        target.tag_no = Utils.findRequiredViewAsType(source, R.id.label_no, "field 'tag_no'", TextView.class);
        target.selected_label = Utils.findRequiredViewAsType(source, R.id.selected_label, "field 'selected_label'", ImageView.class);
        target.label_icon_1 = Utils.findRequiredViewAsType(source, R.id.label_icon_1, "field 'label_icon_1'", ImageView.class);
        target.label_icon_2 = Utils.findRequiredViewAsType(source, R.id.label_icon_2, "field 'label_icon_2'", ImageView.class);
        target.label_icon_3 = Utils.findRequiredViewAsType(source, R.id.label_icon_3, "field 'label_icon_3'", ImageView.class);
        target.label_icon_4 = Utils.findRequiredViewAsType(source, R.id.label_icon_4, "field 'label_icon_4'", ImageView.class);
        target.label_icon_5 = Utils.findRequiredViewAsType(source, R.id.label_icon_5, "field 'label_icon_5'", ImageView.class);
        target.label_icon_6 = Utils.findRequiredViewAsType(source, R.id.label_icon_6, "field 'label_icon_6'", ImageView.class);
        target.label_icon_7 = Utils.findRequiredViewAsType(source, R.id.label_icon_7, "field 'label_icon_7'", ImageView.class);
        target.label_icon_8 = Utils.findRequiredViewAsType(source, R.id.label_icon_8, "field 'label_icon_8'", ImageView.class);
        target.label_icon_9 = Utils.findRequiredViewAsType(source, R.id.label_icon_9, "field 'label_icon_9'", ImageView.class);
        // Ten icon fields map one-to-one to ten ids. The activity's click setup expects every one
        // of them to be non-null.
        target.label_icon_10 = Utils.findRequiredViewAsType(source, R.id.label_icon_10, "field 'label_icon_10'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelActivity target = this.target;
        // A second unbind call fails instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;
        target.label_parent_view = null;
        target.tag_name_edit = null;
        target.tag_yes = null;
        target.tag_no = null;
        target.selected_label = null;
        target.label_icon_1 = null;
        target.label_icon_2 = null;
        target.label_icon_3 = null;
        target.label_icon_4 = null;
        target.label_icon_5 = null;
        target.label_icon_6 = null;
        target.label_icon_7 = null;
        target.label_icon_8 = null;
        target.label_icon_9 = null;
        target.label_icon_10 = null;
    }
}
