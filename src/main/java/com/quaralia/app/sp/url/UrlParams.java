/*
 * Returns the value of one named query parameter in a URL string, or "" when the URL has no
 * parameter separator.
 */
package com.quaralia.app.sp.url;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    /** 通过url获取参数的value */
    public static String getParam(String url, String name) {
        Map<String, String> map = new HashMap<String, String>();
        // Replacing '?' with ';' makes both characters mark where parameters begin, and segment 0
        // before the first one is skipped. For example, "a?x=1&y" maps x to "1" and y to "". A
        // name that is absent returns null, and a later duplicate overwrites an earlier one.
        url = url.replace("?", ";");
        if (!url.contains(";")) {
            return "";
        }
        if (url.split(";").length > 0) {
            String[] arr = url.split(";");
            for (int i = 1; i < arr.length; i++) {
                String[] arrSplit = arr[i].split("&");
                for (String strSplit : arrSplit) {
                    String[] arrSplitEqual = strSplit.split("=", 2);

                    // 无值的参数按空字符串处理
                    map.put(arrSplitEqual[0], arrSplitEqual.length > 1 ? arrSplitEqual[1] : "");
                }
            }
            return map.get(name);
        }
        else {
            return "";
        }
    }
}
