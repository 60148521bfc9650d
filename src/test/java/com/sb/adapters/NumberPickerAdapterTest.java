/*
 * Checks under Robolectric that NumberPickerAdapter reports its three strings and binds the
 * requested position's string into the lblNumberPicker view of an item_num_picker row. A bare
 * FrameLayout serves as the parent for the inflated rows.
 */
package com.sb.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sb.scoreboard.R;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerAdapterTest {

	@Test
	public void listsTheNumbersInReusedRows() {
		NumberPickerAdapter adapter = new NumberPickerAdapter(RuntimeEnvironment.getApplication(),
				R.layout.item_num_picker, Arrays.asList("0", "5", "10"));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, parent);
		TextView number = row.findViewById(R.id.lblNumberPicker);
		assertEquals("5", number.getText().toString());
		// Handing back the earlier row as convertView must return that same view rebound in place,
		// so the TextView fetched once now reads the third item, 10.
		assertSame(row, adapter.getView(2, row, parent));
		assertEquals("10", number.getText().toString());
	}
}
