/*
 * Shows the fortune type names as a list and reports a tap to two optional listeners. The
 * selection listener gets the position first, then the click listener gets the tapped view and the
 * type name. Either listener may be left unset. The names list is held as given.
 */
package com.cytedex.maestro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytedex.maestro.R;

import java.util.List;

/**
 * The horizontal list of fortune types. Tapping one tells both listeners.
 */
public class FortuneTypeAdapter extends RecyclerView.Adapter<FortuneTypeAdapter.Holder> {
    /**
     * Gets the index of the tapped type in the types list, whatever the method's name says.
     */
    public interface OnTypeSelectedListener {
        void onCategorySelected(int position);
    }

    public interface OnTypeClickListener {
        void onFortuneTypeClicked(View view, String type);
    }

    private final Context context;
    private final List<String> types;
    private OnTypeSelectedListener selectedListener;
    private OnTypeClickListener clickListener;

    public FortuneTypeAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        clickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_fortune_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(types.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken at bind time, so it stays
                // right after items move or the holder is rebound. This local hides the bound
                // position parameter.
                int position = holder.getAdapterPosition();
                if (selectedListener != null) {
                    selectedListener.onCategorySelected(position);
                }
                if (clickListener != null) {
                    // The name is looked up with the same tap-time position that the selection
                    // listener got.
                    clickListener.onFortuneTypeClicked(v, types.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_fortune_type);
        }
    }
}
