/*
 * Applies one asset font to a whole view tree. setFont builds the Typeface once from fonts/ plus
 * the given name, and applyFont then walks the tree depth first.
 */
package com.sb.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {

	/**
	 * Sets the font from the assets' fonts/ folder on every TextView in the view's tree, buttons
	 * and text fields included.
	 */
	public static void setFont(Context context, View view, String fontName) {
		applyFont(view, Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
	}

	private static void applyFont(View view, Typeface typeface) {
		// TextView is checked first, so a TextView is styled and not searched further; a view that
		// is neither a TextView nor a ViewGroup is left untouched.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyFont(group.getChildAt(i), typeface);
			}
		}
	}
}
