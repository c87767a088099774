/*
 * A card that shows modules as pages of grids inside a ViewPager, with a row of dots marking the
 * current page. The constructor creates a ModuleCardController for the given roles, registers
 * itself as the controller's callback, builds the page view and starts loading. When onResult is
 * called, the pages are rebuilt from the controller's module list and the controller's result is
 * passed to the outer callback. Each page holds rowCount × spanCount modules, and a click converts
 * its page-local position into an index in the full list before the module is opened.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.action.ModuleOpener;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.bean.RoleBean;
import com.quaralia.app.widget.modulecard.ModuleCardController;
import com.quaralia.app.widget.modulecard.ModuleCardManageActivity;
import com.quaralia.core.net.DataCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.recycler.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WpModuleCard_old extends CardView_old implements DataCallback, OnItemClickListener {

    public PageControl uiControl;
    public ViewPager viewPager;
    public View pageView;
    public LinearLayout pointLayout;
    public ResultCallback callback;
    public CardPagerAdapter pageAdapter;
    public ModuleCardController cardManager;
    public ModuleOpener moduleClickHandler;
    private List<RoleBean> roles;

    /**
     * super builds the card layout first, and cardManager must exist before initPageView and
     * loadData run. Any subclass override of initPageView runs from here, before the subclass
     * constructor body.
     */
    public WpModuleCard_old(PageControl uiControl, ResultCallback callback, boolean flat, List<RoleBean> roles) {
        super(uiControl.getContext(), flat);
        this.roles = roles;
        this.uiControl = uiControl;
        this.callback = callback;
        cardManager = new ModuleCardController(uiControl.getContext(), roles);
        cardManager.setCallback(this);
        moduleClickHandler = new ModuleOpener(uiControl);
        // 设置内容显示
        initPageView();
        loadData();
    }

    public void initPageView() {
        pageView = LayoutInflater.from(getContext()).inflate(R.layout.frm_module_card_old, null);
        pointLayout = pageView.findViewById(R.id.ll_point);
        viewPager = pageView.findViewById(R.id.vp_module);

        // Only page selection matters here: it recolours the dots, with dot i standing for page i.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 设置点的选中状态
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    if (i == position) {
                        pointLayout.getChildAt(i).setBackgroundResource(R.color.text_blue);
                    }
                    else {
                        pointLayout.getChildAt(i).setBackgroundResource(R.color.message_bg);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setNavTitle(getContext().getString(R.string.module_fav), R.mipmap.img_apply_common_tag);
        setNavButton(getContext().getString(R.string.manage), new OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleCardManageActivity.go(uiControl.getHost(), 0,
                        cardManager.getSpanCount());
            }
        });
        // WRAP_CONTENT passes setContent's minimum-height check unchanged.
        setContent(pageView, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onResult(Object arg) {
        // The pages are rebuilt before the outer callback runs, so they already show the new data.
        rebuildPages();
        if (callback != null) {
            callback.onResult(cardManager.getResult());
        }
    }

    /** 设置每行显示的模块数量 */
    public void setSpanCount(int spanCount) {
        cardManager.setSpanCount(spanCount);
    }

    public void loadData() {
        cardManager.loadModules();
    }

    public void refreshData() {
        cardManager.refresh(uiControl.getContext());
    }

    public void rebuildPages() {

        // Holds the current page so it can be restored after the adapter is replaced.
        int selectItem = 0;

        if (viewPager != null) {
            selectItem = viewPager.getCurrentItem();
        }

        int pageCount = getPageCount();
        List<Object> views = new ArrayList<>();
        List<ModuleBean> pageModules;
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                pageModules = getPageModules(i);
                int spanCount = cardManager.getSpanCount();
                // With a single page, the columns shrink to the number of items and the grid is
                // centred. With a span of 4 and 2 modules, that gives 2 centred columns. With
                // several pages, each page uses the full span and is aligned to the top.
                if (pageCount == 1) {
                    spanCount = clampPageSize(pageModules.size());
                }
                ModuleGridCard pageCard = new ModuleGridCard(getContext(), spanCount);
                pageCard.setGravity(pageCount == 1 ? Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL : Gravity
                        .TOP);
                pageCard.setModules(pageModules, this, true);
                views.add(pageCard);
            }
        }
        pageAdapter = new CardPagerAdapter(views);
        viewPager.setAdapter(pageAdapter);
        // Keeps every page alive. ViewPager raises any value below 1 to its default, which covers
        // the 0-page and 1-page cases.
        viewPager.setOffscreenPageLimit(pageCount - 1);

        // ViewPager clamps an index that is past the new page count.
        viewPager.setCurrentItem(selectItem);
        // The dots are drawn after the page is restored, so the correct dot is highlighted.
        updatePageIndicator(pageCount);

    }

    public void updatePageIndicator(int count) {
        pointLayout.removeAllViews();
        // No dots are shown for zero or one page. The current page's dot is highlighted.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                LinearLayout view = new LinearLayout(getContext());
                // Each dot is 7×5 pixels, with a 7-pixel gap after every dot except the last.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7, 5);
                if (i == viewPager.getCurrentItem()) {
                    view.setBackgroundResource(R.color.text_blue);
                }
                else {
                    view.setBackgroundResource(R.color.message_bg);
                }
                if (i != count - 1) {
                    params.setMargins(0, 0, 7, 0);
                }
                view.setLayoutParams(params);
                pointLayout.addView(view);
            }
        }
    }

    /**
     * Example: with rowCount 2 and spanCount 4 the page size is 8, so for 19 modules page 1 covers
     * indices 8 to 15 and page 2 covers 16 to 18. The slice is copied into a new list.
     */
    public List<ModuleBean> getPageModules(int page) {
        int pageSize = cardManager.getRowCount() * cardManager.getSpanCount();
        List<ModuleBean> pageModules = new ArrayList<>();
        int startPosition = page * pageSize;
        int endPosition = startPosition + pageSize;
        if (endPosition > cardManager.getModules().size()) {
            endPosition = cardManager.getModules().size();
        }
        pageModules.addAll(cardManager.getModules().subList(startPosition, endPosition));
        return pageModules;
    }

    public int clampPageSize(int size) {
        int spanCount = cardManager.getSpanCount();
        // Gives size when it lies strictly between 0 and the span, and the span otherwise. With a
        // span of 4, 3 gives 3, while 0 and 6 give 4.
        if (size < spanCount && size > 0) {
            return size;
        }
        return spanCount;
    }

    public int getPageCount() {
        // Ceiling division that needs positive rowCount and spanCount: 19 modules with a page size
        // of 8 give 2, and the remainder raises it to 3.
        int pageSize = cardManager.getRowCount() * cardManager.getSpanCount();
        List<ModuleBean> moduleBeans = cardManager.getModules();
        int count = moduleBeans.size() / pageSize;
        if (pageSize * count < moduleBeans.size()) {
            count++;
        }
        return count;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View itemView, int position) {
        // Clicks are ignored while the activity is finishing or before any module list exists.
        if (uiControl.getActivity().isFinishing() || cardManager.getModules() == null) {
            return;
        }

        if (viewPager != null) {
            int pageSize = cardManager.getRowCount() * cardManager.getSpanCount();
            int selectPage = viewPager.getCurrentItem();
            // The grid reports a page-local position. On page 2 with a page size of 8, position 3
            // becomes index 19.
            position = selectPage * pageSize + position;
            moduleClickHandler.open(cardManager.getModules().get(position).loadBean);
        }
        else {
            // Reached when no ViewPager was built, as in the single-grid subclass, where positions
            // already index the full list.
            moduleClickHandler.open(cardManager.getModules().get(position).loadBean);
        }
    }
}
