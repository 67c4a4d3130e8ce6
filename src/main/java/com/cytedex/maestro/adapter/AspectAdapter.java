/*
 * Shows each aspect of a chart as one row. The row holds the two bodies with the aspect's name
 * between them, and the deviation as the orb text. setData swaps in the caller's list. A tapped
 * row's detail comes from the texts of kind "aspect", keyed by the aspect's angle.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytedex.maestro.R;
import com.cytedex.maestro.db.DbManager;
import com.cytedex.maestro.zw.Aspect;

import java.util.List;
import java.util.Locale;

/**
 * The aspects of a chart: the two bodies with the aspect between them, and its orb.
 */
public class AspectAdapter extends ChartListAdapter<Aspect> {
    public AspectAdapter(Context context) {
        super(context, R.layout.item_aspect_info, R.id.item_aspect_info, R.id.item_aspect_orb);
    }

    public void setData(List<Aspect> aspects) {
        rows = aspects;
        notifyDataSetChanged();
    }

    @Override
    String[] texts(int position) {
        Aspect a = rows.get(position);
        // The deviation prints with one decimal and a decimal point, because of Locale.US,
        // whatever the device locale, so 2.36 shows as "2.4°".
        return new String[] {a.first.getName() + " " + a.getName() + " " + a.second.getName(),
                String.format(Locale.US, "%.1f°", a.deviation)};
    }

    @Override
    public String getDetail(SQLiteDatabase database, int position) {
        return DbManager.queryText(database, "aspect", rows.get(position).angle);
    }
}
