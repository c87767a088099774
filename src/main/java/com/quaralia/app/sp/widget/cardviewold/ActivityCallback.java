/*
 * Declares hooks for passing on an activity result and for requesting a refresh.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.content.Intent;

/**
 * 主要用来做回调的接口
 */
public interface ActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void refresh();


}
