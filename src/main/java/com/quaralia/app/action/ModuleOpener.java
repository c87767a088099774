/*
 * Starts the web container activity for a module, passing the module's page address as its "url"
 * extra.
 */
package com.quaralia.app.action;

import android.content.Context;
import android.content.Intent;

import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.control.PageControl;

/** Opens a module's page in the web container. */
public class ModuleOpener {
    private final PageControl uiControl;

    public ModuleOpener(PageControl uiControl) {
        this.uiControl = uiControl;
    }

    /**
     * Uses the page control's context to start the activity; the string given, null included, is
     * passed on unchanged.
     */
    public void open(String loadBean) {
        Context context = uiControl.getContext();
        context.startActivity(new Intent(context, EJSWebLoader.class).putExtra("url", loadBean));
    }
}
