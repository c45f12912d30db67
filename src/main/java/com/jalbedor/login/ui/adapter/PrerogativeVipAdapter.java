/*
 * Shows a read-only list of privileges, one row per entry with its name and description, with no
 * selection or click handling. The list reference is kept as given and read at bind time, so
 * changes to it appear only after the owner notifies the adapter. A null list gives zero rows.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.login.R;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.List;

/**
 * The privileges of a VIP level, one row each: name and description.
 */
public class PrerogativeVipAdapter extends RecyclerView.Adapter<PrerogativeVipAdapter.ViewHolder> {

    private final Context context;
    private final List<PrerogativeBean.Prerogative> list;

    public PrerogativeVipAdapter(Context context, List<PrerogativeBean.Prerogative> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the parent's layout params,
        // while RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_item_prerogative, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrerogativeBean.Prerogative prerogative = list.get(position);
        holder.name.setText(prerogative.getName());
        holder.description.setText(prerogative.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, description;

        /**
         * Looks up the two text views once per row view.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.vip_prerogative_name);
            description = itemView.findViewById(R.id.vip_prerogative_description);
        }
    }
}
