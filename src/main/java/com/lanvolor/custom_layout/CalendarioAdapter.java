/*
 * Turns a fixed 48-cell grid into calendar TextViews, one per position. getView builds a fresh
 * cell, parses the year string from Settings and hands the cell to one of five per-year methods.
 * Each of those switches on the mese value fixed at construction and uses hardcoded position
 * ranges to leave a cell blank, write a day number or highlight it. When the year and mese have a
 * case, positions 0 to 6 take their text from the giorniSettimana string array, and each day shown
 * is the position minus a per-case offset. A year or mese without a case yields a grid of empty
 * cells.
 */
package com.lanvolor.custom_layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvolor.R;
import com.lanvolor.classi.Settings;

public class CalendarioAdapter extends BaseAdapter {

	/**
	 * Loaded once from resources. Positions 0 to 6 index it directly, so the array needs at least
	 * seven entries or those cells throw ArrayIndexOutOfBoundsException.
	 */
	private String[] giorniSettimana;
	private Context mContext;
	/**
	 * Holds a drawable resource id, not a colour value. It is applied with setBackgroundResource
	 * to every highlighted day cell.
	 */
	private int bgColor = R.drawable.bg_cal;
	/**
	 * Picks the case inside each per-year method. It has no setter, so showing a different mese
	 * needs a new adapter. Values other than 3 to 11 reach the default branch and leave every cell
	 * blank.
	 */
	private int mese;
	/**
	 * Source of the year string. The adapter does not cache it; getView reads it on every call.
	 */
	private Settings settings;

	public CalendarioAdapter(Context c, int mese) {
		this.settings = new Settings(c);
		this.mContext = c;
		this.mese = mese;
		this.giorniSettimana = c.getResources().getStringArray(R.array.giorniSettimana);
	}

	public int getCount() {
		// Seven header cells plus room for day cells. No table writes past position 43, so
		// positions 44 to 47 are always blank filler.
		return 48;
	}

	public Object getItem(int position) {
		// There is no backing data: the item is the boxed position, which matches getItemId.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// The first 7 cells hold the weekday names; the rest map to the days of the
	// selected month, with highlighted days drawn bold on the bg_cal background.
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. Every cell starts from a default TextView, so no bold
		// typeface or highlight background from an earlier position can carry over. The cost is
		// one allocation per bound cell.
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.RIGHT);
		tv.setTextColor(Color.WHITE);
		// The size is in scaled pixels, the unit setTextSize(float) uses. This base styling is
		// shared by all cells; the per-year methods only add text, bold and a background on top of
		// it.
		tv.setTextSize(25);
		// The year is parsed on each call. A non-numeric or null string makes Integer.parseInt
		// throw NumberFormatException, which propagates out of getView.
		int year = Integer.parseInt(settings.getYear());

		// Only five year values have tables. Any other value falls to default and returns an
		// unstyled empty cell, which also skips the red column below.
		switch (year) {
		case 2015:
			tv = get2015(position, tv);
			break;

		case 2016:
			tv = get2016(position, tv);
			break;

		case 2017:
			tv = get2017(position, tv);
			break;
		case 2018:
			tv = get2018(position, tv);
			break;
		case 2019:
			tv = get2019(position, tv);
			break;
		default:
			// A season without a table shows blank cells.
			return tv;
		}
		// Marks every seventh cell, so positions 6, 13, 20, 27, 34 and 41 turn red. This runs
		// after the per-year method, so it overrides the white that the get2015 branches set and
		// also colours the header at position 6.
		if ((position + 1) % 7 == 0)
			tv.setTextColor(Color.RED);
		return tv;
	}

	/**
	 * Day table used when the parsed year is 2015. Unlike the other tables, its header cells stay
	 * non-bold and each written cell resets its colour to white. Each mese case blanks the leading
	 * positions from 7 up to an offset, shows position minus that offset, and blanks everything
	 * after the last day.
	 */
	@SuppressLint("NewApi")
	private TextView get2015(int position, TextView tv) {
		switch (mese) {

		// Positions 7 to 12 are blank. Position 13 shows 1 and 42 shows 42 - 12 = 30. Positions 18
		// to 20 are highlighted as days 6 to 8.
		case 11:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 42)
				;
			else if (position >= 18 && position <= 20) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// Offset 9: position 10 shows 1 and 40 shows 31. The runs 18-20, 25-27 and 32-34 highlight
		// days 9-11, 16-18 and 23-25.
		case 10:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position >= 7 && position <= 9)
				;
			else if (position > 40)
				;
			else if ((position >= 18 && position <= 20) || (position >= 25 && position <= 27)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// Only position 7 is blank at the start. Position 8 shows 1 and 37 shows 30; the
		// highlights are days 11-13 and 25-27.
		case 9:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if ((position == 7))
				;
			else if ((position > 37))
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 7 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 7 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// Offset 11: position 12 shows 1 and 42 shows 31. The highlights are days 7-9, 14-16 and
		// 28-30.
		case 8:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 42)
				;
			else if ((position >= 18 && position <= 20) || (position >= 25 && position <= 27)
					|| (position >= 39 && position <= 41)) {
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// Positions 7 and 8 are blanked by two separate branches. Position 9 shows 1 and 39 shows
		// 31; positions 18 to 20 highlight days 10 to 12.
		case 7:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position == 7)
				;
			else if (position == 8)
				;
			else if (position > 39)
				;
			else if ((position >= 18 && position <= 20)) {
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// No leading blanks: position 7 shows 1 and 36 shows 30. The highlights are days 12-14 and
		// 25-27.
		case 6:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position > 36)
				;
			else if ((position >= 18 && position <= 20) || (position >= 31 && position <= 33)) {
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;
		// Offset 10: position 11 shows 1 and 41 shows 31. The highlights are days 1-3, 15-17 and
		// 29-31.
		case 5:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 41)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)
					|| (position >= 39 && position <= 41)) {
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;
		// Offset 8: position 9 shows 1 and 38 shows 30. The highlights are days 10-12 and 17-19.
		case 4:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position == 7 || position == 8)
				;
			else if (position > 38)
				;
			else if ((position >= 18 && position <= 20) || (position >= 25 && position <= 27)) {
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;
		// Offset 12: position 13 shows 1 and 43 shows 31. The highlight spans four cells, 38 to
		// 41, which are days 26 to 29.
		case 3:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTextColor(Color.WHITE);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 43)
				;
			else if (position >= 38 && position <= 41) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
				tv.setTextColor(Color.WHITE);
			}
			break;

		// A mese without a case returns the cell untouched, so the grid shows no labels at all.
		default:
			break;
		}
		return tv;
	}

	/**
	 * Table for 2016. Header cells are bold here, and written cells keep the white set in getView
	 * instead of resetting it. The offset pattern is the same as in get2015.
	 */
	@SuppressLint("NewApi")
	private TextView get2016(int position, TextView tv) {
		switch (mese) {

		// Offset 7: position 8 shows 1 and 37 shows 30. Positions 18 to 20 highlight days 11 to
		// 13.
		case 11:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 7)
				;
			else if (position > 37)
				;
			else if ((position >= 18 && position <= 20)) {
				tv.setText(position - 7 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 7 + "");
			}
			break;

		// Offset 11: position 12 shows 1 and 42 shows 31. The highlights are days 14-16, 21-23 and
		// 28-30.
		case 10:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 42)
				;
			else if ((position >= 25 && position <= 27) || (position >= 32 && position <= 34)
					|| (position >= 39 && position <= 41)) {
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
			}
			break;

		// Offset 9: position 10 shows 1 and 39 shows 30. The highlights are days 2-4, 9-11 and
		// 23-25.
		case 9:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 9)
				;
			else if (position > 39)
				;
			else if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
			}
			break;

		// No leading blanks: position 7 shows 1 and 37 shows 31. Two branches apply the same
		// styling, and positions 18-20 and 25-27 highlight days 12-14 and 19-21.
		case 8:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 37)
				;
			else if (position >= 18 && position <= 20) {
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else if ((position >= 25 && position <= 27) || (position >= 39 && position <= 41)) {
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
			}
			break;

		// Offset 10: position 11 shows 1 and 41 shows 31. Positions 25 to 27 highlight days 15 to
		// 17.
		case 7:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 41)
				;
			else if ((position >= 25 && position <= 27)) {
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;
		// Offset 8: position 9 shows 1 and 38 shows 30. The highlights are days 3-5 and 24-26.
		case 6:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 8)
				;
			else if (position > 38)
				;
			else if ((position >= 11 && position <= 13) || (position >= 32 && position <= 34)) {
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
			}
			break;
		// Offset 12: position 13 shows 1 and 43 shows 31. The highlights are days 6-8 and 20-22.
		case 5:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 43)
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
			}
			break;
		// Offset 10: position 11 shows 1 and 40 shows 30. The highlights are days 1-3, 8-10 and
		// 22-24.
		case 4:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 40)
				;
			else if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;
		// Offset 7: position 8 shows 1 and 38 shows 31. The highlight covers four cells, 24 to 27,
		// which are days 17 to 20.
		case 3:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 2 && position <= 7)
				;
			else if (position > 38)
				;
			else if (position >= 24 && position <= 27) {
				tv.setText(position - 7 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 7 + "");
			}
			break;

		// Unhandled mese values leave the cell blank.
		default:
			break;
		}
		return tv;
	}

	/**
	 * Table for 2017, styled like the 2016 one. Case 8 arranges its blank positions differently,
	 * as noted at that case.
	 */
	@SuppressLint("NewApi")
	private TextView get2017(int position, TextView tv) {
		switch (mese) {

		// Offset 8: position 9 shows 1 and 38 shows 30. Positions 18 to 20 highlight days 10 to
		// 12.
		case 11:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 8)
				;
			else if (position > 38)
				;
			else if ((position >= 18 && position <= 20)) {
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
			}
			break;

		// Offset 12: position 13 shows 1 and 43 shows 31. The highlights are days 13-15, 20-22 and
		// 27-29.
		case 10:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 43)
				;
			else if ((position >= 25 && position <= 27) || (position >= 32 && position <= 34)
					|| (position >= 39 && position <= 41)) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
			}
			break;

		// Offset 10: position 11 shows 1 and 40 shows 30. The highlights are days 8-10 and 22-24.
		case 9:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 40)
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;

		// Uses one nested range test instead of blank branches. Positions 8 to 38 get text, and
		// anything else, including 7, falls through empty. Position 8 shows 1 and 38 shows 31; the
		// highlights are days 4-6, 11-13 and 25-27.
		case 8:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 7 && position <= 38) {
				if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
						|| (position >= 32 && position <= 34)) {
					tv.setText(position - 7 + "");
					tv.setTypeface(null, Typeface.BOLD);
					tv.setBackgroundResource(bgColor);
				} else {
					tv.setText(position - 7 + "");
				}
			}
			break;

		// Offset 11: position 12 shows 1 and 42 shows 31. Positions 12 and 13 highlight days 1 and
		// 2.
		case 7:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 42)
				;
			else if ((position >= 12 && position <= 13)) {
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
			}
			break;
		// Offset 9: position 10 shows 1 and 39 shows 30. The highlights are days 2-4, 9-11 and
		// 23-25, plus the single cell 39, which is day 30.
		case 6:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 9)
				;
			else if (position > 39)
				;
			else if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
					|| (position >= 32 && position <= 34) || (position == 39)) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
			}
			break;
		// No leading blanks: position 7 shows 1 and 37 shows 31. Because && binds tighter than ||,
		// the unparenthesised first range still reads as 11 to 13. The highlights are days 5-7 and
		// 19-21.
		case 5:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 37)
				;
			else if (position >= 11 && position <= 13 || (position >= 25 && position <= 27)) {
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
			}
			break;
		// Offset 11: position 12 shows 1 and 41 shows 30. The highlights are days 7-9 and 21-23.
		case 4:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 41)
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
			}
			break;
		// Offset 8: position 9 shows 1 and 39 shows 31. The highlight covers positions 31 to 34,
		// which are days 23 to 26.
		case 3:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 3 && position <= 8)
				;
			else if (position > 39)
				;
			else if (position >= 31 && position <= 34) {
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
			}
			break;

		// Unhandled mese values leave the cell blank.
		default:
			break;
		}
		return tv;
	}

	/**
	 * Table for 2018, with the same styling as the 2016 and 2017 tables.
	 */
	@SuppressLint("NewApi")
	private TextView get2018(int position, TextView tv) {
		switch (mese) {

		// Offset 9: position 10 shows 1 and 39 shows 30. The highlights are days 2-4 and 16-18.
		case 11:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 9)
				;
			else if (position > 39)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
			}
			break;

		// No leading blanks: position 7 shows 1 and 37 shows 31. The highlights are days 5-7,
		// 19-21 and 26-28.
		case 10:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 37)
				;
			else if (position >= 11 && position <= 13 || (position >= 25 && position <= 27)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
			}
			break;

		// Offset 11: position 12 shows 1 and 41 shows 30. The highlights are days 7-9 and 21-23.
		case 9:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 41)
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
			}
			break;

		// The nested if has no braces, but break still ends the case after it. Only positions 9 to
		// 39 get text, so 7 and 8 stay empty. Position 9 shows 1 and 39 shows 31; the highlights
		// are days 3-5, 10-12 and 24-26.
		case 8:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 8 && position <= 39)
				if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
						|| (position >= 32 && position <= 34)) {
					tv.setText(position - 8 + "");
					tv.setTypeface(null, Typeface.BOLD);
					tv.setBackgroundResource(bgColor);
				} else {
					tv.setText(position - 8 + "");
				}
			break;

		// Offset 12: position 13 shows 1 and 43 shows 31. Position 13 (day 1) and positions 25-27
		// (days 13-15) are highlighted.
		case 7:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 43)
				;
			else if ((position >= 12 && position <= 13) || (position >= 25 && position <= 27)) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
			}
			break;
		// Offset 10: position 11 shows 1 and 40 shows 30. The highlights are days 1-3 and 15-17,
		// plus the pair 39-40, which are days 29 and 30.
		case 6:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 40)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)
					|| (position >= 39 && position <= 40)) {
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;
		// Offset 7: position 8 shows 1 and 38 shows 31. The highlights are days 4-6 and 18-20.
		case 5:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 7)
				;
			else if (position > 38)
				;
			else if (position >= 11 && position <= 13 || (position >= 25 && position <= 27)) {
				tv.setText(position - 7 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 7 + "");
			}
			break;
		// Offset 12: position 13 shows 1 and 42 shows 30. The highlights are days 6-8 and 20-22.
		case 4:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 42)
				;
			else if ((position >= 18 && position <= 20) || (position >= 32 && position <= 34)) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
			}
			break;
		// Offset 9: position 10 shows 1 and 40 shows 31. Positions 25 to 27 highlight days 16 to
		// 18.
		case 3:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 3 && position <= 9)
				;
			else if (position > 40)
				;
			else if (position >= 25 && position <= 27) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
			}
			break;

		default:
			break;
		}
		return tv;
	}

	/**
	 * Table for 2019, with the same styling as the 2016 to 2018 tables.
	 */
	@SuppressLint("NewApi")
	private TextView get2019(int position, TextView tv) {
		switch (mese) {

		// Positions 7 to 10 are blank. The highlights are days 1-3 and 15-17.
		case 11:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 40)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)) {
				// Offset 10: position 11 is day 1 and position 40 is day 30.
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;

		// Offset 7: position 8 shows 1 and 38 shows 31. The highlights are days 4-6, 18-20 and
		// 25-27.
		case 10:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 7)
				;
			else if (position > 38)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 7 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 7 + "");
			}
			break;

		// Offset 12: position 13 shows 1 and 42 shows 30. The highlights are days 13-15 and 20-22.
		case 9:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 12)
				;
			else if (position > 42)
				;
			else if ((position >= 25 && position <= 27) || (position >= 32 && position <= 34)) {
				tv.setText(position - 12 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 12 + "");
			}
			break;

		// Offset 9: position 10 shows 1 and 40 shows 31. The highlights are days 2-4, 9-11 and
		// 23-25.
		case 8:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 9)
				;
			else if (position > 40)
				;
			else if ((position >= 11 && position <= 13) || (position >= 18 && position <= 20)
					|| (position >= 32 && position <= 34)) {
				tv.setText(position - 9 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 9 + "");
			}
			break;

		// No leading blanks. Positions 11 to 13 highlight days 5 to 7.
		case 7:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 37)
				;
			else if (position >= 11 && position <= 13) {
				// Offset 6: position 7 is day 1 and position 37 is day 31.
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
			}
			break;

		// Positions 7 to 11 are blank. The highlights are days 1-2, 14-16 and 28-30.
		case 6:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 11)
				;
			else if (position > 41)
				;
			else if ((position >= 12 && position <= 13) || (position >= 25 && position <= 27)
					|| (position >= 39 && position <= 41)) {
				// Offset 11: position 12 is day 1 and position 41 is day 30.
				tv.setText(position - 11 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 11 + "");
			}
			break;

		// Positions 7 and 8 are blank. The highlights are days 3-5 and 17-19, plus the single day
		// 31 at position 39.
		case 5:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 8)
				;
			else if (position > 39)
				;
			else if ((position >= 11 && position <= 13) || (position >= 25 && position <= 27)
					|| (position >= 39 && position <= 39)) {
				// Offset 8: position 9 is day 1 and position 39 is day 31.
				tv.setText(position - 8 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 8 + "");
			}
			break;

		// No leading blanks. Positions 18 to 20 highlight days 12 to 14.
		case 4:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position > 36)
				;
			else if (position >= 18 && position <= 20) {
				// Offset 6: position 7 is day 1 and position 36 is day 30.
				tv.setText(position - 6 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 6 + "");
			}
			break;

		// Positions 7 to 10 are blank. The highlights are days 8-10 and 29-31.
		case 3:
			if (position < 7) {
				tv.setText(giorniSettimana[position]);
				tv.setTypeface(null, Typeface.BOLD);
			} else if (position >= 7 && position <= 10)
				;
			else if (position > 41)
				;
			else if ((position >= 18 && position <= 20) || (position >= 39 && position <= 41)) {
				// Offset 10: position 11 is day 1 and position 41 is day 31.
				tv.setText(position - 10 + "");
				tv.setTypeface(null, Typeface.BOLD);
				tv.setBackgroundResource(bgColor);
			} else {
				tv.setText(position - 10 + "");
			}
			break;

		// Unhandled mese values leave the cell blank.
		default:
			break;
		}
		return tv;
	}
}
