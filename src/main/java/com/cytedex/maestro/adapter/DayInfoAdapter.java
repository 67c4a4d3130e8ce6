/*
 * Binds the sign cards of a RecyclerView. Each card is inflated from item_day_info, forced to the
 * width given at construction and filled with a DayInfo's icon, name, dates and traits. The holder
 * finds its four views once, so binding only sets content. The list is held as given, not copied.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.DayInfo;

import java.util.List;

/**
 * The sign cards, each as wide as given.
 */
public class DayInfoAdapter extends RecyclerView.Adapter<DayInfoAdapter.Holder> {
    private final List<DayInfo> signs;
    private final Context context;
    private final int width;

    public DayInfoAdapter(List<DayInfo> signs, Context context, int width) {
        this.signs = signs;
        this.context = context;
        this.width = width;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(context).inflate(R.layout.item_day_info, parent, false);
        // Inflating against the parent with attach set to false gives the card layout params from
        // that parent, so they exist here. The width set on them replaces the layout's own width
        // for every card.
        card.getLayoutParams().width = width;
        return new Holder(card);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DayInfo sign = signs.get(position);
        holder.icon.setImageResource(sign.iconRes);
        holder.name.setText(sign.name);
        holder.dates.setText(sign.dates);
        holder.traits.setText(sign.traits);
    }

    @Override
    public int getItemCount() {
        return signs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, dates, traits;

        Holder(View card) {
            super(card);
            icon = card.findViewById(R.id.item_day_icon);
            name = card.findViewById(R.id.item_day_name);
            dates = card.findViewById(R.id.item_day_dates);
            traits = card.findViewById(R.id.item_day_traits);
        }
    }
}
