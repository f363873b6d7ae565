/*
 * Generic RecyclerView adapter over a list. Subclasses supply the row layout and a holder factory;
 * this class inflates each row and hands each list item to its holder's bindHolder. A null list
 * counts as empty.
 */
package com.quabenor.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// A list adapter that inflates getContainerLayout() for each row and binds each item to its holder.
public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * Held by reference; whoever changes it must also notify the adapter.
     */
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getContainerLayout();

    public abstract VH onCreateViewHolderLV(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false leaves adding the row to RecyclerView, while parent still supplies
        // the layout params.
        return onCreateViewHolderLV(LayoutInflater.from(context).inflate(getContainerLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindHolder(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
