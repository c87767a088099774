/*
 * Copies a URL into a file in the app's external download folder and reports the outcome in a
 * single status TextView. onCreate picks the file name and then either reports an existing file,
 * starts at once, or waits for a tap. onClick copies the stream on a worker thread and hands the
 * outcome back to onDone on the UI thread. onDone can then open the file in a viewer through a
 * FileProvider URI.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a file into the app's download folder; shows its name (the title) and the outcome. */
public class DownloadActivity extends Activity implements View.OnClickListener {
    private TextView status;
    /**
     * The target file, set in onCreate before any download or open, and shared by the worker
     * thread and onDone.
     */
    private File file;

    public static void go(Context context, String url, String fileName, String type, boolean reDownload,
                          boolean autoOpen, boolean autoStart) {
        context.startActivity(new Intent(context, DownloadActivity.class).putExtra("url", url)
                .putExtra("filename", fileName).putExtra("type", type).putExtra("redownload", reDownload)
                .putExtra("autoopen", autoOpen).putExtra("autostart", autoStart));
    }

    public static File getDownloadFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("filename");
        if (TextUtils.isEmpty(fileName)) {
            fileName = Uri.parse(getIntent().getStringExtra("url")).getLastPathSegment();
        }
        file = new File(getDownloadFolder(this), fileName);
        setTitle(fileName);
        status = new TextView(this);
        setContentView(status);
        // An existing file counts as done and no request is made, unless redownload is set, so a
        // second start for the same name reuses the file.
        if (file.exists() && !getIntent().getBooleanExtra("redownload", false)) {
            onDone(true);
        }
        else if (getIntent().getBooleanExtra("autostart", false)) {
            // Autostart runs the tap handler directly, so the status view is never made clickable.
            onClick(status);
        }
        else {
            status.setText(R.string.download_tap);
            status.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is removed first, so a second tap cannot start a parallel download into the
        // same file.
        status.setOnClickListener(null);
        status.setText(R.string.downloading);
        String url = getIntent().getStringExtra("url");
        new Thread(() -> {
            boolean done = download(url);
            // Views may only be touched on the UI thread, so the outcome is posted back there.
            runOnUiThread(() -> onDone(done));
        }).start();
    }

    private boolean download(String url) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return true;
        }
        catch (IOException e) {
            // Any I/O failure, whether while connecting or while copying, removes the partly
            // written file so a later start does not treat it as complete.
            file.delete();
            return false;
        }
    }

    private void onDone(boolean done) {
        status.setText(done ? R.string.download_done : R.string.download_failed);
        if (done && getIntent().getBooleanExtra("autoopen", false)) {
            // getUriForFile needs a FileProvider registered under the package name followed by
            // .files.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
            // The viewer gets the type extra as the MIME type and a temporary read grant on the
            // content URI.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, getIntent().getStringExtra("type"))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }
}
