/*
 * Supplies the view a card displays, through its single getView method.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.view.View;

/** 提供生成一个卡片需要展示的布局 */
public interface ViewProvider {
    View getView();
}
