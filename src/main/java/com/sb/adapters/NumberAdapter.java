/*
 * Leaves all row work to ArrayAdapter, which inflates or reuses itemLayout for each row and writes
 * that row's string into the layout's lblNumberPicker view.
 */
package com.sb.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sb.scoreboard.R;

/**
 * Fills a score wheel: each item is the given layout with its lblNumberPicker set to the item's
 * text.
 */
public class NumberAdapter extends ArrayAdapter<String> {

	public NumberAdapter(Context context, String[] items, int itemLayout) {
		super(context, itemLayout, R.id.lblNumberPicker, items);
	}
}
