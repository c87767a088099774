package com.quaralia.ejs.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's web container: shows the page address in its "url" extra; holds its fragment. */
public class EJSWebLoader extends Activity {
    public EJSFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("url"));
        setContentView(page);
        fragment = new EJSFragment();
        getFragmentManager().beginTransaction().add(fragment, "ejs").commitNow();
    }

    /** Its own event handler: records which page port listens to which event. */
    public static class EJSFragment extends Fragment {
        public final Map<String, String> ports = new HashMap<>();

        public EJSFragment getEventHandler() {
            return this;
        }

        public void register(String event, String port) {
            ports.put(event, port);
        }
    }
}
