/*
 * Starts itself with a user guid and a sequence id, and shows both as plain text in one TextView.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the contact asked for; the app holds no directory of people, so it shows what it is handed. */
public class ContactDetailActivity extends Activity {

    public static void go(Context context, String userGuid, String sequenceId) {
        context.startActivity(new Intent(context, ContactDetailActivity.class).putExtra("userguid", userGuid)
                .putExtra("sequenceid", sequenceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detail = new TextView(this);
        // A missing extra concatenates as the text null; for example, with no userguid the screen
        // shows "userguid: null".
        detail.setText("userguid: " + getIntent().getStringExtra("userguid") + "\nsequenceid: "
                + getIntent().getStringExtra("sequenceid"));
        setContentView(detail);
    }
}
