/*
 * A one-method callback that delivers any result as an Object.
 */
package com.quaralia.app.sp.widget.cardviewold;

public interface ResultCallback {

    /**
     * @param arg 若返回结果为boolean值需要将其封装为Boolean类
     */
    void onResult(Object arg);
}
