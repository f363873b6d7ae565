/*
 * Base for the holders that BaseListAdapter creates and binds.
 */
package com.quabenor.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

// A row's holder: binds its views through ButterKnife, then each item through bindHolder.
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor sets the annotated view fields before the first bindHolder
        // call.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindHolder(T item);
}
