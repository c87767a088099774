/*
 * A card that always inflates the old float layout, whatever the flat flag says. Its AttributeSet
 * constructors pass flat as false, while the context-only constructor inherits the base default of
 * true.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quaralia.app.R;

public class CardView_Float_old extends CardView_old {

    public CardView_Float_old(Context context) {
        super(context);
    }

    public CardView_Float_old(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public CardView_Float_old(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, false);
    }

    /**
     * This runs from the base constructor through initViews, so it must not depend on fields
     * declared in this subclass.
     */
    @Override
    public void inflateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_card_float_view_old, this);
    }

}
