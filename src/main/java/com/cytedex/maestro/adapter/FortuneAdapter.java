/*
 * Lists the stored charts, one card each, with the chart's icon in its color, its name and its
 * birth date. Each bind also sets a click listener. The listener packs the chart into a bundle
 * with BundleUtil.putChart and starts ChartActivity with it under the extra "data". The chart list
 * is held as given, so the adapter must be notified when it changes.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.ui.ChartActivity;
import com.cytedex.maestro.util.AppInitUtil;
import com.cytedex.maestro.util.BundleUtil;
import com.cytedex.maestro.view.IconView;

import java.util.List;

/**
 * The stored charts. Tapping one opens it in ChartActivity, which reads it from the extra "data".
 */
public class FortuneAdapter extends RecyclerView.Adapter<FortuneAdapter.Holder> {
    private final List<ChartInfo> charts;
    private final Context context;

    public FortuneAdapter(List<ChartInfo> charts, Context context) {
        this.charts = charts;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_fortune, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChartInfo chart = charts.get(position);
        // AppInitUtil turns the icon name into a drawable resource, which is then drawn in the
        // chart's own color.
        holder.icon.setIcon(AppInitUtil.getIconResource(AppInitUtil.parseIcon(chart.getIconName())), chart.getIconColor());
        holder.name.setText(chart.getName());
        String birth = chart.getBirthText();
        // Keeps the birth text up to and including 日 and drops the time: "1990年1月1日 12:00" becomes
        // "1990年1月1日". Without a 日, indexOf gives -1 and the label is empty.
        holder.birth.setText(birth.substring(0, birth.indexOf("日") + 1));
        // A new listener is set on every bind, so a recycled card opens the chart now bound to it,
        // held in the final local chart.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChartActivity.class);
                intent.putExtra("data", BundleUtil.putChart(null, chart));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return charts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final IconView icon;
        final TextView name, birth;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_fortune_icon);
            name = itemView.findViewById(R.id.item_fortune_name);
            birth = itemView.findViewById(R.id.item_fortune_birth);
        }
    }
}
