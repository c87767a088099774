/*
 * Shows two grids, favourites above and the other modules below, and moves a module to the other
 * grid on each tap, saving the new favourite names at once. The favourites come from the modules
 * extra when given, otherwise from the controller's saved favourites. The others are every loaded
 * module whose name is not a favourite's. The result is set to OK up front, so the caller sees OK
 * however the screen is left.
 */
package com.quaralia.app.widget.modulecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.sp.widget.cardviewold.ModuleGridCard;
import com.quaralia.core.net.DataCallback;

import java.util.ArrayList;
import java.util.List;

/** The favourite modules and the others: a tap moves a module between them. */
public class ModuleCardManageActivity extends Activity implements DataCallback {
    private ModuleCardController controller;
    private ArrayList<ModuleBean> favourites;
    private final List<ModuleBean> others = new ArrayList<>();
    private ModuleGridCard favouriteGrid, otherGrid;

    public static void go(Activity host, int requestCode, int spanCount) {
        goWithModules(host, requestCode, spanCount, null);
    }

    /**
     * The list is copied into an ArrayList because onCreate casts the extra back to ArrayList.
     */
    public static void goWithModules(Activity host, int requestCode, int spanCount, List<ModuleBean> modules) {
        Intent intent = new Intent(host, ModuleCardManageActivity.class).putExtra("spanCount", spanCount);
        if (modules != null) {
            intent.putExtra("modules", new ArrayList<>(modules));
        }
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.manage);
        // Both grids use the caller's span count, or 4 when it is absent.
        int spanCount = getIntent().getIntExtra("spanCount", 4);
        favouriteGrid = new ModuleGridCard(this, spanCount);
        otherGrid = new ModuleGridCard(this, spanCount);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(header(R.string.module_fav));
        layout.addView(favouriteGrid.getView());
        layout.addView(header(R.string.module_other));
        layout.addView(otherGrid.getView());
        setContentView(layout);
        // Null when no modules extra was passed; onResult then falls back to the loaded
        // favourites.
        favourites = (ArrayList<ModuleBean>) getIntent().getSerializableExtra("modules");
        // Null roles, so every module can be managed.
        controller = new ModuleCardController(this, null);
        controller.setCallback(this);
        controller.loadModules();
        // Set before any change, so even an untouched back press returns OK and MainActivity
        // reloads.
        setResult(RESULT_OK);
    }

    private TextView header(int text) {
        TextView header = new TextView(this);
        header.setText(text);
        return header;
    }

    @Override
    public void onResult(Object result) {
        // Copied so that moves edit this screen's list, not the controller's.
        if (favourites == null) {
            favourites = new ArrayList<>(controller.getModules());
        }
        List<String> favouriteNames = ModuleCardController.names(favourites);
        for (ModuleBean module : controller.getAllModules()) {
            // Compared by name, so a favourite passed in the extra keeps every loaded module of
            // the same name out of the others.
            if (!favouriteNames.contains(module.modulename)) {
                others.add(module);
            }
        }
        showModules();
    }

    private void showModules() {
        // The listeners read the favourites and others fields at tap time, and new adapters are
        // set on every call, so positions always refer to the current lists.
        favouriteGrid.setModules(favourites, (adapter, itemView, position) -> move(favourites, others, position), true);
        otherGrid.setModules(others, (adapter, itemView, position) -> move(others, favourites, position), true);
    }

    private void move(List<ModuleBean> from, List<ModuleBean> to, int position) {
        // The module goes to the end of the target list; for example, tapping the first favourite
        // makes the second one first.
        to.add(from.remove(position));
        // Only the favourites are saved, after every move in either direction.
        controller.saveFavourites(favourites);
        showModules();
    }
}
