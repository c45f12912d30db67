/*
 * Binds price entries to rows and keeps one selected index. Binding and taps both use that index:
 * binding colours the row at that index, and a tap moves it, rebinds every row and then reports
 * the new position. The list is kept as given, and a null list shows no rows. The tap listener is
 * optional and can be set at any time after construction.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.login.R;
import com.jalbedor.login.ui.bean.VipPrices;

import java.util.List;

/**
 * The goods on sale, side by side: name, price now and the earlier price struck through. The first
 * one starts selected; a tap selects another and tells the listener.
 */
public class ByVipAdapter extends RecyclerView.Adapter<ByVipAdapter.ViewHolder> {

    private final Context context;
    private final List<VipPrices.Prices> list;
    /**
     * Starts at the first row; on an empty list it points at no row.
     */
    private int selected = 0;
    private OnItemClickListener onItemClickListener;

    public ByVipAdapter(Context context, List<VipPrices.Prices> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_item_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipPrices.Prices prices = list.get(position);
        holder.name.setText(prices.getGoodsName());
        holder.priceNow.setText("¥" + prices.getPriceNow());
        holder.priceOld.setText("¥" + prices.getPrice());
        // Set on every bind because row views are reused between positions.
        holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Each bind sets the colour both ways, so a reused row that was selected goes back to
        // white.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#FFF3E4") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bound position,
                // which can be out of date after the data changes; NO_POSITION means the row has
                // no current item.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = clicked;
                // Rebinding all rows moves the highlight: the old selected row turns white and the
                // new one is tinted.
                notifyDataSetChanged();
                // The listener runs after selection and redraw, so it sees the new index.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Finds the three text views once per row view, so binding only sets their values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, priceNow, priceOld;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.vip_item_name);
            priceNow = itemView.findViewById(R.id.vip_item_price_now);
            priceOld = itemView.findViewById(R.id.vip_item_price_old);
        }
    }
}
