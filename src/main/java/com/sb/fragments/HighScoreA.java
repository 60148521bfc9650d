/*
 * Shows up to five saved high-score rows, read from the app's private SharedPreferences file,
 * which is named after the app_name string. onCreateView inflates the layout, binds one text view
 * per column and one TableRow per slot, and wires the back button. Only then does it call
 * ViewHighScore, which walks slots 1 to 5 and either shows and fills a row or hides it. Each key
 * is the slot number followed by a suffix, so slot 3 reads "3HScore", "3HScoreName", "3HGoal" and
 * "3HPoint".
 */
package com.sb.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.sb.scoreboard.R;

public class HighScoreA extends Fragment {

	/**
	 * Fragment registered under the tag "AppCache" in the same FragmentManager, or null when no
	 * fragment has that tag.
	 */
	AppCache _fragCache;
	/**
	 * Preferences file holding the high scores; it must be assigned before ViewHighScore runs,
	 * because every row lookup reads it.
	 */
	SharedPreferences mSetting;
	/**
	 * Four columns (name, goals, points, total) times five rows; the trailing digit is the slot
	 * number used to build the preference keys.
	 */
	private TextView tvName1, tvName2, tvName3, tvName4, tvName5, tvGoal1,
			tvGoal2, tvGoal3, tvGoal4, tvGoal5, tvPoint1, tvPoint2, tvPoint3,
			tvPoint4, tvPoint5, tvTotal1, tvTotal2, tvTotal3, tvTotal4,
			tvTotal5;
	/**
	 * Whole rows, toggled as a unit by showLayout and hideLayout.
	 */
	private TableRow row1, row2, row3, row4, row5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSetting = this.getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag(
				"AppCache");
		View rootView = inflater.inflate(R.layout.fragment_high_score_a,
				container, false);

		tvName1 = (TextView) rootView.findViewById(R.id.name_1);
		tvName2 = (TextView) rootView.findViewById(R.id.name_2);
		tvName3 = (TextView) rootView.findViewById(R.id.name_3);
		tvName4 = (TextView) rootView.findViewById(R.id.name_4);
		tvName5 = (TextView) rootView.findViewById(R.id.name_5);

		tvGoal1 = (TextView) rootView.findViewById(R.id.goal_1);
		tvGoal2 = (TextView) rootView.findViewById(R.id.goal_2);
		tvGoal3 = (TextView) rootView.findViewById(R.id.goal_3);
		tvGoal4 = (TextView) rootView.findViewById(R.id.goal_4);
		tvGoal5 = (TextView) rootView.findViewById(R.id.goal_5);

		tvPoint1 = (TextView) rootView.findViewById(R.id.point_1);
		tvPoint2 = (TextView) rootView.findViewById(R.id.point_2);
		tvPoint3 = (TextView) rootView.findViewById(R.id.point_3);
		tvPoint4 = (TextView) rootView.findViewById(R.id.point_4);
		tvPoint5 = (TextView) rootView.findViewById(R.id.point_5);

		tvTotal1 = (TextView) rootView.findViewById(R.id.total_1);
		tvTotal2 = (TextView) rootView.findViewById(R.id.total_2);
		tvTotal3 = (TextView) rootView.findViewById(R.id.total_3);
		tvTotal4 = (TextView) rootView.findViewById(R.id.total_4);
		tvTotal5 = (TextView) rootView.findViewById(R.id.total_5);

		row1 = (TableRow) rootView.findViewById(R.id.tableRow1);
		row2 = (TableRow) rootView.findViewById(R.id.tableRow2);
		row3 = (TableRow) rootView.findViewById(R.id.tableRow3);
		row4 = (TableRow) rootView.findViewById(R.id.tableRow4);
		row5 = (TableRow) rootView.findViewById(R.id.tableRow5);

		Button btnGoBack = (Button) rootView.findViewById(R.id.btnIconGoBack);
		btnGoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so Back
				// returns to the state before the first stacked transaction rather than just one
				// step.
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		});
		// Runs last because setLayout, showLayout and hideLayout dereference the view fields bound
		// above; calling it earlier would hit null fields.
		ViewHighScore();
		return rootView;
	}

	/**
	 * A slot counts as filled only when its "HScore" key exists and its "HScoreName" value is
	 * non-empty. For example, if "2HScore" is stored but "2HScoreName" is missing or "", row 2 is
	 * hidden even though a score exists.
	 */
	private void ViewHighScore() {
		for (int i = 1; i <= 5; i++) {
			if (mSetting.contains(String.valueOf(i) + "HScore")
					&& !mSetting.getString(String.valueOf(i) + "HScoreName", "")
							.equals("")) {
				showLayout(i);
				setLayout(i);
			} else {
				hideLayout(i);
			}
		}
	}

	/**
	 * Copies the slot's name, goals, points and total into the matching row. A missing integer key
	 * falls back to 0 and shows as "0". An index outside 1 to 5 matches no case and changes
	 * nothing.
	 */
	private void setLayout(int index) {

		switch (index) {
		case 1:
			tvName1.setText(mSetting.getString(String.valueOf(index) + "HScoreName", ""));
			tvGoal1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HGoal", 0)));
			tvPoint1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HPoint", 0)));
			tvTotal1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScore", 0)));
			break;
		case 2:
			tvName2.setText(mSetting.getString(String.valueOf(index) + "HScoreName", ""));
			tvGoal2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HGoal", 0)));
			tvPoint2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HPoint", 0)));
			tvTotal2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScore", 0)));
			break;
		case 3:
			tvName3.setText(mSetting.getString(String.valueOf(index) + "HScoreName", ""));
			tvGoal3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HGoal", 0)));
			tvPoint3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HPoint", 0)));
			tvTotal3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScore", 0)));
			break;
		case 4:
			tvName4.setText(mSetting.getString(String.valueOf(index) + "HScoreName", ""));
			tvGoal4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HGoal", 0)));
			tvPoint4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HPoint", 0)));
			tvTotal4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScore", 0)));
			break;
		case 5:
			tvName5.setText(mSetting.getString(String.valueOf(index) + "HScoreName", ""));
			tvGoal5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HGoal", 0)));
			tvPoint5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HPoint", 0)));
			tvTotal5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScore", 0)));
			break;
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the row's space, so a hidden slot leaves a gap and later
	 * rows stay in their positions instead of moving up.
	 */
	private void hideLayout(int index) {
		switch (index) {
		case 1:
			row1.setVisibility(View.INVISIBLE);
			break;
		case 2:
			row2.setVisibility(View.INVISIBLE);
			break;
		case 3:
			row3.setVisibility(View.INVISIBLE);
			break;
		case 4:
			row4.setVisibility(View.INVISIBLE);
			break;
		case 5:
			row5.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Reverses hideLayout for one row; an index outside 1 to 5 does nothing.
	 */
	private void showLayout(int index) {
		switch (index) {
		case 1:
			row1.setVisibility(View.VISIBLE);
			break;
		case 2:
			row2.setVisibility(View.VISIBLE);
			break;
		case 3:
			row3.setVisibility(View.VISIBLE);
			break;
		case 4:
			row4.setVisibility(View.VISIBLE);
			break;
		case 5:
			row5.setVisibility(View.VISIBLE);
			break;
		}
	}
}
