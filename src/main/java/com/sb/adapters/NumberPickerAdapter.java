/*
 * Adapts a list of strings to rows of the item_num_picker layout, each row showing one string in
 * its lblNumberPicker label. A row view is inflated only when no recycled view is passed in, and a
 * holder stored in the view's tag lets reused rows skip the findViewById lookup.
 */
package com.sb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sb.scoreboard.R;

import java.util.List;

public class NumberPickerAdapter extends ArrayAdapter<String> {
	private List<String> list;
	private Context _context;

	public NumberPickerAdapter(Context context, int resId,
			List<String> objects) {
		super(context, resId, objects);

		list = objects;
		this._context = context;

	}

	@Override
	public String getItem(int position) {

		return super.getItem(position);
	}

	@Override
	public View getView(int position, View view,
			ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Reads the same list handed to the superclass, so position must lie in 0..size-1.
		String item = list.get(position);
		if (view == null) {

			view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_num_picker, null);
			holder.text = (TextView) view.findViewById(R.id.lblNumberPicker);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.text.setText(item);

		return view;
	}

	private class ViewHolder {
		TextView text;
	}

}
