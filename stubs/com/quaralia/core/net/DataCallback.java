package com.quaralia.core.net;

/** Stand-in for the maker's framework: called when loaded data is ready. */
public interface DataCallback {
    void onResult(Object result);
}
