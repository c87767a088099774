/*
 * Pager adapter over a list whose pages are each either a View or a ViewProvider. Each page's view
 * is its own key: instantiateItem adds it to the pager and returns it, isViewFromObject compares
 * by identity, and destroyItem removes it again.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are views or ViewProviders. */
public class CardPagerAdapter extends PagerAdapter {
    private final List<Object> pages;

    public CardPagerAdapter(List<Object> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = pages.get(position);
        // A ViewProvider is asked for its view each time its page is instantiated; any other page
        // is cast to View.
        View view = page instanceof ViewProvider ? ((ViewProvider) page).getView() : (View) page;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
