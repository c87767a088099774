package com.quaralia.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.core.net.RequestCallback;

import java.util.Map;

/** Stand-in for the maker's framework: a plug-in that the web container calls for a page. */
public abstract class BasePlugin {

    public abstract void invoke(Context context, Map<String, String> param, RequestCallback<JsonObject> webCallBack);

    public abstract void invokeInFragment(Context context, Map<String, String> param, Object fragment,
                                          RequestCallback<JsonObject> webCallBack);

    public boolean checkParams(Map<String, String> param, RequestCallback<JsonObject> webCallBack) {
        if (param == null || param.isEmpty()) {
            notifyFailure(webCallBack);
            return false;
        }
        return true;
    }

    public boolean checkParam(String value, RequestCallback<JsonObject> webCallBack) {
        if (TextUtils.isEmpty(value)) {
            notifyFailure(webCallBack);
            return false;
        }
        return true;
    }

    public void notifyFailure(RequestCallback<JsonObject> webCallBack) {
        if (webCallBack != null) {
            webCallBack.onFailure(-1, "invalid parameter");
        }
    }
}
