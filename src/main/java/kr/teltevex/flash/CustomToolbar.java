/*
 * Keeps every icon and text in a toolbar one color by re-tinting its whole view tree after each
 * layout pass. tintToolbar builds one SRC_IN color filter, runs tintView on each direct child and
 * sets the title and subtitle colors. tintView applies the filter to image drawables, sets text
 * colors and recurses into child views, with an extra pass for the compound drawables of action
 * menu items.
 */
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
    /**
     * Color applied by onLayout; white unless code in the package changes it, taking effect on the
     * next layout.
     */
    int toolbarColor = Color.WHITE;

    /**
     * Re-tinting after each layout also reaches children added or rebuilt since the last pass.
     */
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        tintToolbar(this, this.toolbarColor);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static void tintToolbar(Toolbar toolbar, int color) {
        // SRC_IN keeps each drawable's shape and alpha but replaces its color with the given one.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            tintView(toolbar.getChildAt(index), porterDuffColorFilter, color);
        }
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
    }

    /**
     * The type checks are separate ifs, so a view gets every branch it matches: an ImageButton is
     * also an ImageView and is filtered twice, and an EditText is also a TextView.
     */
    public static void tintView(View view, PorterDuffColorFilter porterDuffColorFilter, int color) {
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            // Resetting alpha to fully opaque undoes any earlier fade before the color filter is
            // set.
            imageButton.getDrawable().setAlpha(255);
            imageButton.getDrawable().setColorFilter(porterDuffColorFilter);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.getDrawable().setAlpha(255);
            imageView.getDrawable().setColorFilter(porterDuffColorFilter);
        }
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setTextColor(color);
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(color);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                tintView(((ViewGroup) view).getChildAt(index), porterDuffColorFilter, color);
            }
        }
        // An ActionMenuView is also a ViewGroup, so its children were already walked above; this
        // pass adds the filter to each menu item's compound drawables, skipping empty slots.
        if (view instanceof ActionMenuView) {
            for (int index = 0; index < ((ActionMenuView) view).getChildCount(); index++) {
                View childAt = ((ActionMenuView) view).getChildAt(index);
                if (childAt instanceof ActionMenuItemView) {
                    ActionMenuItemView actionMenuItemView = (ActionMenuItemView) childAt;
                    int length = actionMenuItemView.getCompoundDrawables().length;
                    for (int slot = 0; slot < length; slot++) {
                        if (actionMenuItemView.getCompoundDrawables()[slot] != null) {
                            actionMenuItemView.getCompoundDrawables()[slot].setColorFilter(porterDuffColorFilter);
                        }
                    }
                }
            }
        }
    }

    public CustomToolbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
