/*
 * Adds nothing to ResultCallback and acts only as a marker subtype.
 */
package com.quaralia.app.sp.widget.cardviewold;

public interface CardListener extends ResultCallback {
    // 此借口不要写代码
}
