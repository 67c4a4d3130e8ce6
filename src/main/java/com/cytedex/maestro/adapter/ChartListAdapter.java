/*
 * Shared base for the chart lists. A subclass names its row layout and text view ids and supplies
 * each row's texts. getView inflates or reuses a row and puts texts[i] into the view with the i-th
 * id. Subclasses replace rows in their own setData, and getDetail lets a caller look up the
 * database text of a tapped row.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the planet, house and aspect lists: rows of three texts, and the text from the
 * database that a tapped row opens.
 */
abstract class ChartListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layout;
    /**
     * The text view ids, in the order in which texts() returns its strings.
     */
    private final int[] textIds;
    protected List<T> rows = new ArrayList<>();

    ChartListAdapter(Context context, int layout, int... textIds) {
        this.context = context;
        this.layout = layout;
        this.textIds = textIds;
    }

    /** The texts of a row, one for each text view. */
    abstract String[] texts(int position);

    /** The row's text from the database, or empty where there is none. */
    public abstract String getDetail(SQLiteDatabase database, int position);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        String[] texts = texts(position);
        // texts() must give at least as many strings as there are ids; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < textIds.length; i++) {
            ((TextView) convertView.findViewById(textIds[i])).setText(texts[i]);
        }
        return convertView;
    }
}
