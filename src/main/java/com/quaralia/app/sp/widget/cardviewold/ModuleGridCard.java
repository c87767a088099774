/*
 * Wraps a RecyclerView laid out as a grid inside a LinearLayout and hands out that layout as its
 * view. setModules builds a fresh ModuleAdapter on every call, which replaces both the grid's
 * content and its click handling.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.recycler.listener.OnItemClickListener;

import java.util.List;

/** A grid of modules in spanCount columns. */
public class ModuleGridCard implements ViewProvider {
    private final LinearLayout layout;
    private final RecyclerView recyclerView;

    public ModuleGridCard(Context context, int spanCount) {
        layout = new LinearLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        // The grid fills the layout's width and wraps its height.
        layout.addView(recyclerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is set on the outer layout, which positions the grid inside it.
     */
    public void setGravity(int gravity) {
        layout.setGravity(gravity);
    }

    public void setModules(List<ModuleBean> modules, OnItemClickListener listener, boolean useWplLayout) {
        // useWplLayout is passed straight to the adapter.
        ModuleAdapter adapter = new ModuleAdapter(layout.getContext(), modules, useWplLayout);
        adapter.setItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return layout;
    }
}
