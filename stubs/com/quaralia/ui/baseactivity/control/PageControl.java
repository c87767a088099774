package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the maker's framework: what a card knows of the page that shows it. */
public interface PageControl {
    Context getContext();

    Activity getActivity();

    Activity getHost();
}
