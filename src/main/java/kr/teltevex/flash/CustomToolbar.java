package kr.teltevex.flash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class CustomToolbar extends Toolbar {
    int toolbarColor = Color.WHITE;

    /**
     * Re-tints after every layout so children added after inflation, such as menu items, also pick
     * up the color.
     */
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        tintToolbar(this, this.toolbarColor);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static void tintToolbar(Toolbar toolbar, int i) {
        // SRC_IN keeps each drawable's shape and alpha but replaces its color with i.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_IN);
        for (int i2 = 0; i2 < toolbar.getChildCount(); i2++) {
            tintView(toolbar.getChildAt(i2), porterDuffColorFilter, i);
        }
        toolbar.setTitleTextColor(i);
        toolbar.setSubtitleTextColor(i);
    }

    public static void tintView(View view, PorterDuffColorFilter porterDuffColorFilter, int i) {
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            // Alpha is reset to 255 before filtering. An ImageButton is also an ImageView, so both
            // blocks run for it.
            imageButton.getDrawable().setAlpha(255);
            imageButton.getDrawable().setColorFilter(porterDuffColorFilter);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.getDrawable().setAlpha(255);
            imageView.getDrawable().setColorFilter(porterDuffColorFilter);
        }
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setTextColor(i);
        }
        // AutoCompleteTextView and EditText are TextViews, so this branch also covers them.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(i);
        }
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(i);
        }
        // ActionMenuView is a ViewGroup, so its children are recursed here before their compound
        // drawables are tinted below.
        if (view instanceof ViewGroup) {
            for (int i2 = 0; i2 < ((ViewGroup) view).getChildCount(); i2++) {
                tintView(((ViewGroup) view).getChildAt(i2), porterDuffColorFilter, i);
            }
        }
        if (view instanceof ActionMenuView) {
            for (int i3 = 0; i3 < ((ActionMenuView) view).getChildCount(); i3++) {
                View childAt = ((ActionMenuView) view).getChildAt(i3);
                if (childAt instanceof ActionMenuItemView) {
                    ActionMenuItemView actionMenuItemView = (ActionMenuItemView) childAt;
                    int length = actionMenuItemView.getCompoundDrawables().length;
                    for (int i4 = 0; i4 < length; i4++) {
                        // Compound drawable slots with no drawable are null and are skipped.
                        if (actionMenuItemView.getCompoundDrawables()[i4] != null) {
                            actionMenuItemView.getCompoundDrawables()[i4].setColorFilter(porterDuffColorFilter);
                        }
                    }
                }
            }
        }
    }

    public CustomToolbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
