/*
 * Shows up to five saved high-score rows for the second scoring mode, using the same private
 * SharedPreferences file as the other high-score screen but a separate set of keys. onCreateView
 * inflates the layout, binds five columns of text views and five TableRows, and wires the back
 * button. It then calls ViewHighScore, which checks slots 1 to 5 in order and shows and fills each
 * row or hides it. A slot's filled state is keyed by "HScoreB" and "HScoreNameB". Its counters are
 * keyed by "HTries", "HConversions" and "HFieldGoals". Slot 4, for example, reads "4HScoreB",
 * "4HScoreNameB", "4HTries", "4HConversions" and "4HFieldGoals".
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

public class HighScoreB extends Fragment {

	/**
	 * Fragment registered under the tag "AppCache" in the same FragmentManager, or null when no
	 * fragment has that tag.
	 */
	AppCache _fragCache;
	/**
	 * Preferences file holding both modes' high scores; it is assigned first in onCreateView
	 * because ViewHighScore reads it.
	 */
	SharedPreferences mSetting;
	/**
	 * Five columns (name, tries, conversions, field goals, total) for each of five rows; the
	 * trailing digit is the slot number that prefixes the preference keys.
	 */
	private TextView tvName1, tvName2, tvName3, tvName4, tvName5, tvTries1,
			tvTries2, tvTries3, tvTries4, tvTries5, tvConversions1,
			tvConversions2, tvConversions3, tvConversions4, tvConversions5,
			tvFieldGoals1, tvFieldGoals2, tvFieldGoals3, tvFieldGoals4,
			tvFieldGoals5, tvTotal1, tvTotal2, tvTotal3, tvTotal4, tvTotal5;
	/**
	 * Whole rows whose visibility showLayout and hideLayout switch.
	 */
	private TableRow row1, row2, row3, row4, row5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mSetting = this.getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);
		// findFragmentByTag returns null when no fragment carries this tag, so the field can be
		// null here.
		_fragCache = (AppCache) getFragmentManager().findFragmentByTag(
				"AppCache");
		View rootView = inflater.inflate(R.layout.fragment_high_score_b,
				container, false);

		tvName1 = (TextView) rootView.findViewById(R.id.name_1);
		tvName2 = (TextView) rootView.findViewById(R.id.name_2);
		tvName3 = (TextView) rootView.findViewById(R.id.name_3);
		tvName4 = (TextView) rootView.findViewById(R.id.name_4);
		tvName5 = (TextView) rootView.findViewById(R.id.name_5);

		tvTries1 = (TextView) rootView.findViewById(R.id.tries_1);
		tvTries2 = (TextView) rootView.findViewById(R.id.tries_2);
		tvTries3 = (TextView) rootView.findViewById(R.id.tries_3);
		tvTries4 = (TextView) rootView.findViewById(R.id.tries_4);
		tvTries5 = (TextView) rootView.findViewById(R.id.tries_5);

		tvConversions1 = (TextView) rootView.findViewById(R.id.conversions_1);
		tvConversions2 = (TextView) rootView.findViewById(R.id.conversions_2);
		tvConversions3 = (TextView) rootView.findViewById(R.id.conversions_3);
		tvConversions4 = (TextView) rootView.findViewById(R.id.conversions_4);
		tvConversions5 = (TextView) rootView.findViewById(R.id.conversions_5);

		tvFieldGoals1 = (TextView) rootView.findViewById(R.id.field_goals_1);
		tvFieldGoals2 = (TextView) rootView.findViewById(R.id.field_goals_2);
		tvFieldGoals3 = (TextView) rootView.findViewById(R.id.field_goals_3);
		tvFieldGoals4 = (TextView) rootView.findViewById(R.id.field_goals_4);
		tvFieldGoals5 = (TextView) rootView.findViewById(R.id.field_goals_5);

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
				// With a null name and POP_BACK_STACK_INCLUSIVE, every back-stack entry is popped,
				// returning to the screen that existed before the first stacked transaction.
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		});
		// Must follow all the findViewById bindings, since the row helpers use those fields
		// directly.
		ViewHighScore();
		return rootView;
	}

	/**
	 * A row is shown only when its "HScoreB" key is present and its "HScoreNameB" value is
	 * non-empty. The B-suffixed keys keep this mode's filled state apart from the "HScore" and
	 * "HScoreName" keys used by the other high-score screen. For example, slot 1 with "1HScoreB"
	 * stored but an empty "1HScoreNameB" is hidden.
	 */
	private void ViewHighScore() {
		for (int i = 1; i <= 5; i++) {
			if (mSetting.contains(String.valueOf(i) + "HScoreB")
					&& !mSetting.getString(String.valueOf(i) + "HScoreNameB", "")
							.equals("")) {
				showLayout(i);
				setLayout(i);
			} else {
				hideLayout(i);
			}

		}
	}

	/**
	 * Fills the row for the slot from its keys. The name defaults to "" and every count defaults
	 * to 0, so a slot with a name and total but no stored tries shows "0" tries. An index outside
	 * 1 to 5 matches no case.
	 */
	private void setLayout(int index) {
		switch (index) {
		case 1:
			tvName1.setText(mSetting.getString(String.valueOf(index) + "HScoreNameB", ""));
			// The tries, conversions and field-goal keys carry no "B" suffix. Their names are not
			// shared with the "HGoal" and "HPoint" keys read by the other high-score screen.
			tvTries1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HTries", 0)));
			tvConversions1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HConversions", 0)));
			tvFieldGoals1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HFieldGoals", 0)));
			// The total comes from the same "HScoreB" key that ViewHighScore tested for presence,
			// so a shown row always has a stored total.
			tvTotal1.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScoreB", 0)));
			break;
		case 2:
			tvName2.setText(mSetting.getString(String.valueOf(index) + "HScoreNameB", ""));
			tvTries2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HTries", 0)));
			tvConversions2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HConversions", 0)));
			tvFieldGoals2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HFieldGoals", 0)));
			tvTotal2.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScoreB", 0)));
			break;
		case 3:
			tvName3.setText(mSetting.getString(String.valueOf(index) + "HScoreNameB", ""));
			tvTries3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HTries", 0)));
			tvConversions3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HConversions", 0)));
			tvFieldGoals3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HFieldGoals", 0)));
			tvTotal3.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScoreB", 0)));
			break;
		case 4:
			tvName4.setText(mSetting.getString(String.valueOf(index) + "HScoreNameB", ""));
			tvTries4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HTries", 0)));
			tvConversions4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HConversions", 0)));
			tvFieldGoals4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HFieldGoals", 0)));
			tvTotal4.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScoreB", 0)));
			break;
		case 5:
			tvName5.setText(mSetting.getString(String.valueOf(index) + "HScoreNameB", ""));
			tvTries5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HTries", 0)));
			tvConversions5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HConversions", 0)));
			tvFieldGoals5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HFieldGoals", 0)));
			tvTotal5.setText(String.valueOf(mSetting.getInt(String.valueOf(index) + "HScoreB", 0)));
			break;
		}
	}

	/**
	 * Uses INVISIBLE, not GONE, so the row still takes up its space and the remaining rows keep
	 * their positions.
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
	 * Sets the row visible along with its name, tries, conversions and field-goal views. An index
	 * outside 1 to 5 does nothing.
	 */
	private void showLayout(int index) {
		switch (index) {
		case 1:
			tvName1.setVisibility(View.VISIBLE);
			tvTries1.setVisibility(View.VISIBLE);
			tvConversions1.setVisibility(View.VISIBLE);
			tvFieldGoals1.setVisibility(View.VISIBLE);
			row1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvName2.setVisibility(View.VISIBLE);
			tvTries2.setVisibility(View.VISIBLE);
			tvConversions2.setVisibility(View.VISIBLE);
			tvFieldGoals2.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvName3.setVisibility(View.VISIBLE);
			tvTries3.setVisibility(View.VISIBLE);
			tvConversions3.setVisibility(View.VISIBLE);
			tvFieldGoals3.setVisibility(View.VISIBLE);
			row3.setVisibility(View.VISIBLE);
			break;
		case 4:
			tvName4.setVisibility(View.VISIBLE);
			tvTries4.setVisibility(View.VISIBLE);
			tvConversions4.setVisibility(View.VISIBLE);
			tvFieldGoals4.setVisibility(View.VISIBLE);
			row4.setVisibility(View.VISIBLE);
			break;
		case 5:
			tvName5.setVisibility(View.VISIBLE);
			tvTries5.setVisibility(View.VISIBLE);
			tvConversions5.setVisibility(View.VISIBLE);
			tvFieldGoals5.setVisibility(View.VISIBLE);
			row5.setVisibility(View.VISIBLE);
			break;
		}
	}
}
