/*
 * Routes calls from web pages to native screens according to the "method" parameter: downloading a
 * file, showing a contact's detail, showing or choosing a download folder, and picking people.
 * invoke reads every key it might need from the map up front, then runs one branch. Each branch
 * either starts an activity or calls notifyFailure, and most successful branches then answer the
 * callback with a null response. invokeInFragment handles only person picking, which it launches
 * from the fragment it is given. Both methods return early when checkParams rejects the map.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.chooseperson.ChoosePersonActivity;
import com.quaralia.core.net.RequestCallback;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.BasePlugin;
import com.google.gson.JsonObject;

import java.util.Map;

public class NavigationPlugin extends BasePlugin {

    @Override
    public void invoke(Context context, Map<String, String> param, RequestCallback<JsonObject> webCallBack) {
        // Nothing is dispatched when checkParams returns false.
        if (!checkParams(param, webCallBack)) {
            return;
        }
        // Keys are looked up exactly as written, in lowercase. An absent key yields null, and each
        // branch reads only the values it needs.
        String method = param.get("method");
        String userGuid = param.get("userguid");
        String sequenceId = param.get("sequenceid");
        String downloadFileUrl = param.get("url");
        String fileName = param.get("filename");
        String type = param.get("type");
        String reDownload = param.get("redownload");
        String autoOpen = param.get("autoopen");
        String autoStart = param.get("autostart");
        String requestCode = param.get("requestcode");
        String isSingle = param.get("issingle");
        String selectedUsers = param.get("selectedusers");
        String unableSelectUsers = param.get("unableselectusers");
        String path = param.get("path");
        String title = param.get("title");
        String isGroupEnable = param.get("isgroupenable");
        String maxChooseCount = param.get("maxchoosecount");


        // 下载文件
        if ("goDownloadFile".equalsIgnoreCase(method)) {
            if (checkParam(downloadFileUrl, webCallBack)) {
                // The three flags are true only for the exact string "1". Any other value,
                // including null, counts as false. The branch does nothing more when checkParam
                // rejects the URL.
                DownloadActivity.go(context, downloadFileUrl, fileName, type, "1".equals(reDownload), "1".equals(autoOpen), "1".equals(autoStart));
                if (webCallBack != null) {
                    webCallBack.onResponse(null);
                }
            }
        }
        // 通讯录选人详情
        else if ("goContactDetail".equalsIgnoreCase(method)) {
            // Failure is reported only when both identifiers are missing. Either one alone is
            // passed on, with the other as null.
            if (userGuid == null && sequenceId == null) {
                notifyFailure(webCallBack);
            }
            else {
                ContactDetailActivity.go(context, userGuid, sequenceId);
                if (webCallBack != null) {
                    webCallBack.onResponse(null);
                }
            }
        }
        // 显示下载文件夹
        else if ("goShowDownloadFile".equalsIgnoreCase(method)) {
            // Path and title are passed on without checks and may be null.
            FileManageActivity.go(context, path, title);
            if (webCallBack != null) {
                webCallBack.onResponse(null);
            }
        }
        // 选择下载文件夹
        else if ("goSelectDownloadFile".equalsIgnoreCase(method) && context instanceof Activity) {
            // This branch is reached only for an Activity context, because the folder chooser is
            // started with a request code. A missing or unparsable requestcode becomes 0. With a
            // non-Activity context the call falls through to the final else and fails.
            FileManageActivity.go((Activity) context, ParseUtil.parseInt(requestCode, 0));
            if (webCallBack != null) {
                webCallBack.onResponse(null);
            }
        }
        // 选择联系人
        else if ("goSelectPerson".equalsIgnoreCase(method) && context instanceof Activity) {
            // Inside a web loader, the chooser is launched from the loader's fragment, and
            // "OnPageResult" is then registered with that fragment's event handler under the
            // "port" parameter. Unlike the branches above, a successful launch here sends no
            // response to webCallBack.
            if (context instanceof EJSWebLoader) {
                EJSWebLoader activity = (EJSWebLoader) context;
                if (activity.fragment != null) {
                    ChoosePersonActivity.go(activity.fragment, TextUtils.equals("1", isSingle), TextUtils
                            .equals("1", isGroupEnable), maxChooseCount, selectedUsers, unableSelectUsers, ParseUtil.parseInt(requestCode, 0));
                    activity.fragment.getEventHandler().register("OnPageResult", param.get("port"));
                }
                else {
                    notifyFailure(webCallBack);
                }
            }
            else {
                // A plain activity launches the chooser directly and registers no result event.
                ChoosePersonActivity.go((Activity) context, TextUtils.equals("1", isSingle), TextUtils.equals("1",
                        isGroupEnable), maxChooseCount, selectedUsers,
                        unableSelectUsers, ParseUtil.parseInt(requestCode, 0));
            }
        }
        else {
            // Reached for an unknown or null method, and for an activity-only method called with a
            // non-Activity context.
            notifyFailure(webCallBack);
        }
    }

    @Override
    public void invokeInFragment(Context context, Map<String, String> param, Object fragment, RequestCallback<JsonObject> webCallBack) {
        if (!checkParams(param, webCallBack)) {
            return;
        }
        String method = param.get("method");
        String isSingle = param.get("issingle");
        String selectedUsers = param.get("selectedusers");
        String unableSelectUsers = param.get("unableselectusers");
        String requestCode = param.get("requestcode");
        String isGroupEnable = param.get("isgroupenable");
        String maxChooseCount = param.get("maxchoosecount");

        // 选择联系人
        if ("goSelectPerson".equalsIgnoreCase(method)
                && fragment instanceof Fragment) {
            // Only the framework Fragment type is accepted; any other object fails. A successful
            // launch sends no response to the callback.
            ChoosePersonActivity.go((Fragment) fragment, TextUtils.equals("1", isSingle),
                    TextUtils.equals("1", isGroupEnable), maxChooseCount,
                    selectedUsers,
                    unableSelectUsers, ParseUtil.parseInt(requestCode, 0));
        }
        else {
            notifyFailure(webCallBack);
        }
    }
}
