/*
 * A further marker subtype of CardListener that declares no methods.
 */
package com.quaralia.app.sp.widget.cardviewold;

public interface ExtendedCardListener extends CardListener {
    // 此借口不要写代码
}
