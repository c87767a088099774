/*
 * Reads the module list from a raw JSON resource on a worker thread, keeps the modules the given
 * roles may see, and picks the favourites from names saved in the module_card preferences. Both
 * lists are stored into allModules and modules on the main thread just before the callback runs,
 * so until then the getters return the previous lists. saveFavourites writes the names a later
 * load reads back, and refresh swaps the context and loads again.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.bean.RoleBean;
import com.quaralia.core.net.DataCallback;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Loads the modules from res/raw/modules that the roles may see, narrowed and ordered by the favourites. */
public class ModuleCardController {
    /**
     * Posts load results to the main thread, where callers read the lists.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RoleBean> roles;
    private Context context;
    private DataCallback callback;
    /**
     * Every visible module; empty until the first load finishes.
     */
    private List<ModuleBean> allModules = new ArrayList<>();
    /**
     * The visible favourites in saved order; getResult is true when this list is not empty.
     */
    private List<ModuleBean> modules = new ArrayList<>();
    /**
     * Only kept here for callers; loading never reads it.
     */
    private int spanCount = 4;

    public ModuleCardController(Context context, List<RoleBean> roles) {
        this.context = context;
        this.roles = roles;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /** Reads the modules off the main thread, then calls back on it. */
    public void loadModules() {
        new Thread(() -> {
            List<ModuleBean> visible = new ArrayList<>();
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.modules),
                    StandardCharsets.UTF_8)) {
                // Modules keep the order they have in the resource; hidden ones are dropped here,
                // before favourites are picked.
                for (ModuleBean module : new Gson().fromJson(reader, ModuleBean[].class)) {
                    if (isVisible(module)) {
                        visible.add(module);
                    }
                }
            }
            catch (IOException e) {
                // an unreadable list shows no module
            }
            // Picked on the worker thread as well, since it reads the preferences.
            List<ModuleBean> favourites = pickFavourites(visible);
            mainHandler.post(() -> {
                // Both lists are replaced together before the callback, so the callback and the
                // getters see a matching pair.
                allModules = visible;
                modules = favourites;
                if (callback != null) {
                    callback.onResult(modules);
                }
            });
        }).start();
    }

    /** A module shows when it names no roles or shares one with the roles; with null roles, all do. */
    private boolean isVisible(ModuleBean module) {
        // Null roles means no filtering, which the manage screen uses; an empty roles list still
        // shows only the modules that name no roles.
        if (roles == null || module.roles == null || module.roles.isEmpty()) {
            return true;
        }
        for (RoleBean role : roles) {
            // Matches by the roleguid string; for example, role clerk sees a module whose roles
            // list includes clerk.
            if (module.roles.contains(role.roleguid)) {
                return true;
            }
        }
        return false;
    }

    /** With no favourites saved, all modules are favourites. */
    private List<ModuleBean> pickFavourites(List<ModuleBean> visible) {
        String saved = preferences().getString("favourites", null);
        // Null, not empty, means nothing was saved; every visible module is then a favourite, in
        // resource order.
        if (saved == null) {
            return visible;
        }
        List<ModuleBean> favourites = new ArrayList<>();
        // The order of the saved names, not the resource order, decides the result; for example,
        // saved Notes then Mail gives Notes Mail. Names that are no longer visible are skipped, a
        // name shared by two modules adds both, and an empty saved string splits into one empty
        // name, which matches no module.
        for (String name : saved.split("\n")) {
            for (ModuleBean module : visible) {
                if (module.modulename.equals(name)) {
                    favourites.add(module);
                }
            }
        }
        return favourites;
    }

    public void saveFavourites(List<ModuleBean> favourites) {
        // apply writes to disk later but updates the in-memory preferences at once, so a load
        // started right after sees the new names.
        preferences().edit().putString("favourites", TextUtils.join("\n", names(favourites))).apply();
    }

    /**
     * Also used by the manage screen, which compares modules by name.
     */
    static List<String> names(List<ModuleBean> modules) {
        List<String> names = new ArrayList<>();
        for (ModuleBean module : modules) {
            names.add(module.modulename);
        }
        return names;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("module_card", Context.MODE_PRIVATE);
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    public List<ModuleBean> getAllModules() {
        return allModules;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getRowCount() {
        return 2;
    }

    /**
     * True when at least one favourite was visible after the last load.
     */
    public Boolean getResult() {
        return !modules.isEmpty();
    }

    /**
     * Later loads read the resources and preferences through the new context.
     */
    public void refresh(Context context) {
        this.context = context;
        loadModules();
    }
}
