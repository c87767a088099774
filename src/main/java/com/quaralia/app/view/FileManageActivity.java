/*
 * Lists the names in a folder, sorted, in a simple list. Started with go(context, path, title), it
 * only shows the folder. Started with go(activity, requestCode), it shows the download folder, and
 * because it has a caller, a tap returns that file's path and closes the screen.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/** Lists the files of a folder; opened for a result, it returns the path of the file tapped. */
public class FileManageActivity extends ListActivity {
    private File folder;
    private String[] names;

    public static void go(Context context, String path, String title) {
        context.startActivity(new Intent(context, FileManageActivity.class).putExtra("path", path)
                .putExtra("title", title));
    }

    public static void go(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileManageActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        folder = TextUtils.isEmpty(path) ? DownloadActivity.getDownloadFolder(this) : new File(path);
        // File.list gives null when the folder is missing or is not a directory; the list then
        // shows empty.
        names = folder.list();
        if (names == null) {
            names = new String[0];
        }
        // Sorting the names array in place keeps the adapter rows and names indexes aligned for
        // onListItemClick.
        Arrays.sort(names);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // getCallingActivity is set only when started with startActivityForResult, so after a
        // plain start taps are ignored.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", new File(folder, names[position]).getPath()));
            finish();
        }
    }
}
