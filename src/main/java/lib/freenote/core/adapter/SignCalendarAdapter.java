package lib.freenote.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.reward.SignInfo;

import java.util.List;

/**
 * The seven days of the sign-in, one cell each: the day's points and its name ("今天" for the day
 * of todayActionId). A day whose action id is among the signed ids is drawn as signed. The
 * lists are the caller's own and are read on every draw, so the caller changes them in place and
 * calls notifyDataSetChanged. signStats, when given, holds one state per day (1 signed) and is
 * drawn instead of the signed ids.
 */
public class SignCalendarAdapter extends BaseAdapter {
    public Context context;
    public List<Integer> signStats;
    public List<String> signedActionIds;
    public List<SignInfo.DetailBean.TotalActionBean> totalActions;
    public String todayActionId;

    public SignCalendarAdapter(Context context, List<Integer> signStats, List<String> signedActionIds,
                               List<SignInfo.DetailBean.TotalActionBean> totalActions) {
        this.context = context;
        this.signStats = signStats;
        this.signedActionIds = signedActionIds;
        this.totalActions = totalActions;
    }

    public void setTodayActionId(String todayActionId) {
        this.todayActionId = todayActionId;
    }

    @Override
    public int getCount() {
        return totalActions == null ? 0 : totalActions.size();
    }

    @Override
    public SignInfo.DetailBean.TotalActionBean getItem(int position) {
        return totalActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSigned(int position) {
        if (signStats != null && position < signStats.size()) {
            return signStats.get(position) == 1;
        }
        return signedActionIds != null && signedActionIds.contains(getItem(position).getPointActionId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_calendar, parent, false);
        }
        SignInfo.DetailBean.TotalActionBean action = getItem(position);
        TextView point = convertView.findViewById(R.id.sign_item_point);
        TextView day = convertView.findViewById(R.id.sign_item_day);
        point.setText("+" + action.getActionPoint());
        boolean today = todayActionId != null && todayActionId.equals(action.getPointActionId());
        day.setText(today ? "今天" : "第" + (position + 1) + "天");
        if (isSigned(position)) {
            point.setBackgroundColor(context.getResources().getColor(R.color.color_4b8ced));
            point.setTextColor(Color.WHITE);
        } else {
            point.setBackgroundColor(Color.parseColor("#F2F2F2"));
            point.setTextColor(context.getResources().getColor(R.color.color_c1c1c1));
        }
        return convertView;
    }
}
