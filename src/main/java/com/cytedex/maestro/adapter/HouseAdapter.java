/*
 * Shows a chart's houses, one per row: the house number, the sign on its cusp and the names of the
 * bodies in it. setData keeps the houses as rows and keeps the planets for matching. A row's
 * detail is the "house" text keyed by the house index.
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
 * The twelve houses: number, the sign on the cusp, the bodies in the house.
 */
public class HouseAdapter extends ChartListAdapter<House> {
    /**
     * Null until setData runs. texts() reads it, so setData must come before the list is drawn.
     */
    private List<PlanetPosition> planets;

    public HouseAdapter(Context context) {
        super(context, R.layout.item_house_sign, R.id.item_house_name, R.id.item_house_sign, R.id.item_house_planets);
    }

    public void setData(List<House> houses, List<PlanetPosition> planets, List<Aspect> aspects) {
        rows = houses;
        this.planets = planets;
        notifyDataSetChanged();
    }

    @Override
    String[] texts(int position) {
        House house = rows.get(position);
        StringBuilder bodies = new StringBuilder();
        for (PlanetPosition p : planets) {
            // Bodies match by the 0-based house index. Names join with single spaces, and a house
            // with no bodies shows an empty third text.
            if (p.house == house.index) {
                bodies.append(bodies.length() == 0 ? "" : " ").append(p.getName());
            }
        }
        // The index is 0-based, so index 0 shows as 第1宫.
        return new String[] {"第" + (house.index + 1) + "宫", PlanetPosition.SIGN_NAMES[house.sign], bodies.toString()};
    }

    @Override
    public String getDetail(SQLiteDatabase database, int position) {
        return DbManager.queryText(database, "house", rows.get(position).index);
    }
}
