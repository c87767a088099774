/*
 * Builds a check list of users from two JSON arrays passed as extras, in single or multiple choice
 * mode, and returns the checked ones. Both go methods start it for a result, from an activity or a
 * fragment, through one shared intent builder. onCreate merges the selected and locked users into
 * one list, and its indexes are shared by the labels, the enabled test, the initial checks and the
 * OK handler.
 */
package com.quaralia.app.widget.chooseperson;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaralia.core.util.common.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users handed in as JSON arrays (objects by "displayname"): selectedusers checked,
 * unableselectusers locked. OK returns the checked ones, as a JSON array in "selectedusers".
 */
public class ChoosePersonActivity extends Activity {

    public static void go(Activity activity, boolean isSingle, boolean isGroupEnable, String maxChooseCount,
                          String selectedUsers, String unableSelectUsers, int requestCode) {
        activity.startActivityForResult(intent(activity, isSingle, isGroupEnable, maxChooseCount, selectedUsers,
                unableSelectUsers), requestCode);
    }

    public static void go(Fragment fragment, boolean isSingle, boolean isGroupEnable, String maxChooseCount,
                          String selectedUsers, String unableSelectUsers, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), isSingle, isGroupEnable, maxChooseCount,
                selectedUsers, unableSelectUsers), requestCode);
    }

    /**
     * maxChooseCount travels as a string and is parsed in onCreate.
     */
    private static Intent intent(Context context, boolean isSingle, boolean isGroupEnable, String maxChooseCount,
                                 String selectedUsers, String unableSelectUsers) {
        return new Intent(context, ChoosePersonActivity.class).putExtra("issingle", isSingle)
                .putExtra("isgroupenable", isGroupEnable).putExtra("maxchoosecount", maxChooseCount)
                .putExtra("selectedusers", selectedUsers).putExtra("unableselectusers", unableSelectUsers);
    }

    private JsonArray users(String extra) {
        String json = getIntent().getStringExtra(extra);
        // A missing extra gives an empty array; text that is not a JSON array makes the parser or
        // getAsJsonArray throw.
        return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonArray selected = users("selectedusers");
        JsonArray locked = users("unableselectusers");
        // Selected users come first in their given order, then locked users not already present.
        // contains uses JsonElement equality, so equal strings or equal objects count as one user;
        // for example, selected [a,b] and locked [b,c] give a, b, c.
        List<JsonElement> users = new ArrayList<>(selected.asList());
        List<String> names = new ArrayList<>();
        for (JsonElement user : locked) {
            if (!users.contains(user)) {
                users.add(user);
            }
        }
        for (JsonElement user : users) {
            // An object is labelled by its displayname and a primitive by its own value, so "a"
            // shows as a.
            JsonElement name = user.isJsonObject() ? user.getAsJsonObject().get("displayname") : user;
            // An object without a displayname falls back to its JSON text.
            names.add(name == null ? user.toString() : name.getAsString());
        }
        boolean single = getIntent().getBooleanExtra("issingle", false);
        // 0 is passed as the fallback; the cap applies only when the value is above 0.
        int maxChooseCount = ParseUtil.parseInt(getIntent().getStringExtra("maxchoosecount"), 0);
        ListView list = new ListView(this);
        // In single mode each setItemChecked(true) clears the previous check, so of the preset
        // users only the last stays checked; for example, [a,b] leaves b checked until a tap.
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names) {
            @Override
            public boolean isEnabled(int position) {
                // Locked rows are disabled, so taps on them do nothing; a locked user that is also
                // selected stays checked and is returned by OK.
                return !locked.contains(users.get(position));
            }
        });
        for (int i = 0; i < users.size(); i++) {
            list.setItemChecked(i, selected.contains(users.get(i)));
        }
        // A check past maxchoosecount (when above 0) is taken back.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView toggles the row before calling this listener, so the count already
            // includes the tap. Presets may exceed the cap. For example, with a cap of 2 and a, b,
            // D checked, tapping a unchecks it (2 left), and tapping it again checks it (3), which
            // is undone.
            if (maxChooseCount > 0 && list.getCheckedItemCount() > maxChooseCount) {
                list.setItemChecked(position, false);
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            JsonArray checked = new JsonArray();
            // Checked rows are collected in list order as the original JSON elements, so objects
            // keep all their fields.
            for (int i = 0; i < users.size(); i++) {
                if (list.isItemChecked(i)) {
                    checked.add(users.get(i));
                }
            }
            // For example, b and D checked gives ["b",{"displayname":"D"}].
            setResult(RESULT_OK, new Intent().putExtra("selectedusers", checked.toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list take the space left above the OK button.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok);
        setContentView(layout);
    }
}
