/*
 * Hosts the old favourite-module card as the whole screen and serves as its page control,
 * returning itself for context, activity and host. Values reported to onResult toggle the card's
 * visibility, and an OK result for request code 0 makes the card reload its data.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.sp.widget.cardviewold.ResultCallback;
import com.quaralia.app.sp.widget.cardviewold.WpModuleCard_old;
import com.quaralia.ui.baseactivity.control.PageControl;

/** The launcher page: the favourite-module card, hidden while it has no module. */
public class MainActivity extends Activity implements PageControl, ResultCallback {
    public WpModuleCard_old card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = new WpModuleCard_old(this, this, true, null);
        card.hideAction();
        setContentView(card);
    }

    @Override
    public void onResult(Object hasModules) {
        // Only Boolean.TRUE shows the card; false, null or any other object hides it.
        if (Boolean.TRUE.equals(hasModules)) {
            card.show();
        }
        else {
            card.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 combined with RESULT_OK reloads the card; every other result is
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            card.refreshData();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getHost() {
        return this;
    }
}
