/*
 * Builds the dialog, its list and two buttons once in the constructor. Callers then attach the
 * button listeners, show the dialog and close it later. No button here dismisses the dialog, so
 * closing is left to the listeners through cloaseDialog. The privilege list is given once and not
 * refreshed.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.login.R;
import com.jalbedor.login.ui.adapter.PrerogativeVipAdapter;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.List;

/**
 * Shown when a payment is cancelled: the privileges the user gives up, with a button to buy after
 * all and one to leave.
 */
public class GiveUpVipDialog {

    private final Dialog dialog;
    private final Button buyVip;
    private final Button leaveBtn;

    public GiveUpVipDialog(Context context, List<PrerogativeBean.Prerogative> prerogativeList) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.vip_dialog_give_up);
        // A touch outside does not close the dialog; the back key still can, since the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView list = dialog.findViewById(R.id.vip_give_up_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new PrerogativeVipAdapter(context, prerogativeList));
        buyVip = dialog.findViewById(R.id.vip_give_up_buy);
        leaveBtn = dialog.findViewById(R.id.vip_give_up_leave);
    }

    public void showDialog(Activity activity) {
        // Skipped for a finishing activity, so no dialog window is added to a screen that is going
        // away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setbuy_vip(View.OnClickListener listener) {
        buyVip.setOnClickListener(listener);
    }

    public void setOnleave_btn(View.OnClickListener listener) {
        leaveBtn.setOnClickListener(listener);
    }

    public void cloaseDialog() {
        // Dismisses only while showing, so extra calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
