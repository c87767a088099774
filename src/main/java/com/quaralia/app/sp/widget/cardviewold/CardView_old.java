/*
 * A vertical card with a navigation bar, a tip row, a scrollable content area and an action row of
 * three buttons. The constructor stores the flat flag, converts the 50dp minimum height to pixels
 * and reads the corner radius, then initViews inflates the layout chosen by inflateContent and
 * caches its children in public fields. Hiding the bar or the action row moves the corner radius
 * into the content padding. setContent replaces the single content view and sizes the scroll view.
 */
package com.quaralia.app.sp.widget.cardviewold;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.widget.ObservableScrollView;

public class CardView_old extends LinearLayout {

    public RelativeLayout navLayout;

    public ImageView navIcon;
    public TextView navTitle, navButton;

    public LinearLayout navTipLayout;
    public TextView navTip;

    public ImageView overturnButton;

    public ObservableScrollView scrollView;

    public LinearLayout actionLayout;
    /**
     * The same index in buttonLayouts and buttonTexts refers to the same button, and initViews
     * stores that index as each text view's tag.
     */
    public LinearLayout[] buttonLayouts = new LinearLayout[3];
    public TextView[] buttonTexts = new TextView[3];
    public boolean flat = true;
    private int radius;
    public FrameLayout contentContainer;
    public int minHeight;
    /**
     * Shared by every instance and starting at 0. Each card's content container takes the next
     * value, so the first card gets id 1 and cards in one hierarchy get distinct ids.
     */
    public static int nextViewId;

    public CardView_old(Context context, boolean flat) {
        this(context, null, flat);
    }

    public CardView_old(Context context, AttributeSet attrs, boolean isFlat) {
        this(context, attrs, 0, isFlat);
    }

    public CardView_old(Context context, AttributeSet attrs, int defStyleAttr, boolean isFlat) {
        super(context, attrs, defStyleAttr);
        // flat must be set before initViews, because inflateContent reads it to choose the layout.
        flat = isFlat;
        minHeight = DensityUtil.dip2px(getContext(), 50.0F);
        radius = context.getResources().getDimensionPixelSize(R.dimen.frm_card_radius);
        initViews();
    }

    public CardView_old(Context context) {
        this(context, null, true);
    }

    /**
     * Must run after inflateContent has added the children to this view. Any layout supplied by an
     * override must define every id and the "fl_content" tag looked up here.
     */
    public void initViews() {
        inflateContent();
        navLayout = findViewById(R.id.rl_nv);
        navIcon = findViewById(R.id.iv_nv_icon);
        navTitle = findViewById(R.id.tv_nv_title);
        navButton = findViewById(R.id.tv_nv_btn);

        navTipLayout = findViewById(R.id.ll_nv_tip);
        navTip = findViewById(R.id.tv_nv_tip);

        contentContainer = findViewWithTag("fl_content");
        contentContainer.setId(++nextViewId);

        actionLayout = findViewById(R.id.ll_action);

        buttonLayouts[0] = findViewById(R.id.ll_btn1);
        buttonLayouts[1] = findViewById(R.id.ll_btn2);
        buttonLayouts[2] = findViewById(R.id.ll_btn3);

        buttonTexts[0] = findViewById(R.id.tv_btn1);
        buttonTexts[0].setTag(0);
        buttonTexts[1] = findViewById(R.id.tv_btn2);
        buttonTexts[1].setTag(1);
        buttonTexts[2] = findViewById(R.id.tv_btn3);
        buttonTexts[2].setTag(2);

        overturnButton = findViewById(R.id.iv_overturn_btn);

        scrollView = findViewById(R.id.sv_content);
    }

    public void inflateContent() {
        LayoutInflater.from(getContext()).inflate(flat ? R.layout.frm_card_flat_view : R.layout.frm_card_float_view,
                this);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showNavBar() {
        navLayout.setVisibility(View.VISIBLE);
        // Showing the bar removes the top padding, while hideNavBar sets it to radius so the
        // content clears the rounded top corner. Bottom padding is left unchanged.
        contentContainer.setPadding(0, 0, 0, contentContainer.getPaddingBottom());
    }

    public void hideNavBar() {
        navLayout.setVisibility(View.GONE);
        contentContainer.setPadding(0, radius, 0, contentContainer.getPaddingBottom());
    }

    public void hideAction() {
        actionLayout.setVisibility(View.GONE);
        // Keeps the current top padding and sets the bottom padding to radius, so the content
        // clears the rounded bottom corner once the actions are gone.
        contentContainer.setPadding(0, contentContainer.getPaddingTop(), 0, radius);
    }

    public void setNavTitle(String title, @DrawableRes int idIconImg) {
        showNavBar();
        navTitle.setText(title);
        // The icon is changed only for a positive resource id. An id of 0 leaves the icon's
        // current image and visibility as they are.
        if (idIconImg > 0) {
            navIcon.setImageResource(idIconImg);
            navIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setNavButton(String buttonTitle, OnClickListener click) {
        navButton.setVisibility(View.VISIBLE);
        navButton.setText(buttonTitle);
        navButton.setOnClickListener(click);
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public void setContent(View contentView, int height) {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        // && binds tighter than ||, so heights from 0 to minHeight-1 are raised, and so are
        // heights below WRAP_CONTENT (-2). MATCH_PARENT and WRAP_CONTENT pass unchanged. With
        // minHeight 150, a height of 40 becomes 150, -2 stays -2, and -5 becomes 150.
        if (height >= 0 && height < minHeight || height < LayoutParams.WRAP_CONTENT) {
            height = minHeight;
            Log.e(getClass().getName(), "卡片高度设置不能低于最小单位：" + minHeight);
        }
        // A null view only clears the container and leaves the scroll view at its previous height.
        if (contentView != null) {
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            contentContainer.addView(contentView);
        }
    }

}
