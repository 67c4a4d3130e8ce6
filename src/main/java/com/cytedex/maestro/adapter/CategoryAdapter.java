/*
 * Feeds the category grid: each cell is a reused item_category view whose one text shows a
 * FortuneCategory's name. setItems swaps the whole list and redraws, and getItems hands back that
 * same list, so a grid position maps straight to a category.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.FortuneCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the category grid.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty rather than null, so getCount is 0 before setItems is called.
     */
    private List<FortuneCategory> items = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<FortuneCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<FortuneCategory> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_category)).setText(items.get(position).getName());
        return convertView;
    }
}
