/*
 * A variant of the module card that shows every module in one grid, with no ViewPager. Its
 * initPageView sets only the title and the manage button and leaves viewPager null, so item clicks
 * use their position unchanged. rebuildPages puts all modules into a single grid with a minimum
 * height.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.RoleBean;
import com.quaralia.app.widget.modulecard.ModuleCardManageActivity;
import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.List;

public class WpModuleSingleCard_old extends WpModuleCard_old {

    /**
     * When there are fewer modules than the span count, the grid narrows to that many columns.
     */
    @Override
    public void rebuildPages() {
        // 替换ViewPager
        ModuleGridCard pageCard = new ModuleGridCard(getContext(), clampPageSize(cardManager.getModules().size()));
        pageCard.getView().setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.wpl_module_min_height));
        pageCard.setModules(cardManager.getModules(), this, flat);
        setContent(pageCard.getView(), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Flat cards show no icon, because setNavTitle ignores an id of 0.
     */
    @Override
    public void initPageView() {
        // 不再采用ViewPager布局
        setNavTitle(getContext().getString(R.string.module_fav), flat ? 0 : R.mipmap.img_apply_common_tag);
        setNavButton(getContext().getString(R.string.manage), new OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleCardManageActivity.goWithModules(uiControl.getHost(), 0, cardManager.getSpanCount(),
                        cardManager.getModules());
            }
        });
    }

    public WpModuleSingleCard_old(PageControl uiControl, ResultCallback callback, boolean flat, List<RoleBean> roles) {
        super(uiControl, callback, flat, roles);

        // This runs after the super constructor has already called initPageView and loadData, so
        // non-flat cards switch to three columns only after loading has started.
        if (!flat) {
            cardManager.setSpanCount(3);
        }
    }
}
