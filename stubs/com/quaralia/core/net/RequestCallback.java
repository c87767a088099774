package com.quaralia.core.net;

/** Stand-in for the maker's framework: the answer that a plug-in sends back to the web page. */
public interface RequestCallback<T> {
    void onResponse(T response);

    void onFailure(int errorCode, String errorText);
}
