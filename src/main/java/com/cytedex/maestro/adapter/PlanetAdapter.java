/*
 * Shows a chart's bodies, one per row: name, sign with degree, and house. Only the planets from
 * setData become rows. A row's detail is the "planet" text keyed by the body.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytedex.maestro.R;
import com.cytedex.maestro.db.DbManager;
import com.cytedex.maestro.zw.Aspect;
import com.cytedex.maestro.zw.House;
import com.cytedex.maestro.zw.PlanetPosition;

import java.util.List;

/**
 * The bodies of a chart: name, sign and degree, house.
 */
public class PlanetAdapter extends ChartListAdapter<PlanetPosition> {
    public PlanetAdapter(Context context) {
        super(context, R.layout.item_chart_sign, R.id.item_planet_name, R.id.item_chart_sign, R.id.item_planet_house);
    }

    public void setData(List<House> houses, List<PlanetPosition> planets, List<Aspect> aspects) {
        rows = planets;
        notifyDataSetChanged();
    }

    @Override
    String[] texts(int position) {
        PlanetPosition p = rows.get(position);
        // The sign index picks from SIGN_NAMES. The house is 0-based, so house 9 prints as 第10宫.
        return new String[] {p.getName(), PlanetPosition.SIGN_NAMES[p.sign] + " " + p.getDegree() + "°",
                "第" + (p.house + 1) + "宫"};
    }

    @Override
    public String getDetail(SQLiteDatabase database, int position) {
        return DbManager.queryText(database, "planet", rows.get(position).body);
    }
}
