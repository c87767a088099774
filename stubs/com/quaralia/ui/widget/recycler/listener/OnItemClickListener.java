package com.quaralia.ui.widget.recycler.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stand-in for the maker's framework. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View itemView, int position);
}
