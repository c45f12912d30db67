package note.app.core.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.minetra.freenote.bean.LabelBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import app.note.core.util.LabelUtil;
import lib.app.common.util.DensityUtils;

/**
 * The labels of a note in a TagFlowLayout: each one its icon and its title. The adapter shows the
 * list it is given, so callers change that list and call notifyDataChanged.
 */
public class LabelAdapter extends TagAdapter<LabelBean> {

    public LabelAdapter(List<LabelBean> labels) {
        super(labels);
    }

    @Override
    public TextView getView(FlowLayout parent, int position, LabelBean labelBean) {
        TextView view = new TextView(parent.getContext());
        view.setText(labelBean.title);
        view.setTextColor(Color.parseColor("#656565"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(parent.getContext(), 6);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setCompoundDrawablePadding(padding / 2);
        Drawable icon = LabelUtil.getLabelDrawable(parent.getContext(), labelBean.labelNum);
        int size = DensityUtils.dp2px(parent.getContext(), 16);
        icon.setBounds(0, 0, size, size);
        view.setCompoundDrawables(icon, null, null, null);
        return view;
    }
}
