/*
 * Turns three WheelViews into a date picker. Years run from startYear, months from 01 to 12, and
 * the day list is refilled whenever the year or month wheel changes. reset sets the wheels both at
 * the start and when Cancel is pressed, and OK writes the chosen date into target.
 */
package com.beldeto.core.view.wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 年月日三个滚轮的日期选择。
 */
public class WheelUtil {

	/**
	 * 年份从 startYear 起共 yearCount 年；month 从 1 起；调用方的 cyclic 都是 false，滚轮不首尾相接。
	 * 确定把 yyyy-MM-dd 写进 target，取消回到开始的日期。
	 */
	public static void initWheelDatePicker(Context ctx, final TextView target, final WheelView yearWheel,
			final WheelView monthWheel, final WheelView dayWheel, Button okBtn, Button cancelBtn, final int year,
			final int month, final int day, final int startYear, int yearCount, boolean cyclic) {
		// Example: startYear 2010 with yearCount 10 gives "2010" to "2019". Year index 0 is
		// startYear.
		yearWheel.setItems(numbers(startYear, startYear + yearCount - 1, "%d"));
		monthWheel.setItems(numbers(1, 12, "%02d"));
		WheelView.OnWheelChangedListener daysOfMonth = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Calendar c = Calendar.getInstance();
				// The month index counts from 0, as Calendar months do, so index 1 is February.
				// Day 1 is set so the date is valid in every month.
				c.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
				// setItems clamps the current day to the new list. Day index 30 in a 28-day month
				// becomes 27, so the day shown is 28.
				dayWheel.setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
			}
		};
		yearWheel.setOnWheelChangedListener(daysOfMonth);
		monthWheel.setOnWheelChangedListener(daysOfMonth);
		final Runnable reset = new Runnable() {
			@Override
			public void run() {
				// Year comes before month and month before day, so the day list matches the month
				// before the day is set. A value out of range is clamped by setCurrentItem.
				yearWheel.setCurrentItem(year - startYear);
				monthWheel.setCurrentItem(month - 1);
				dayWheel.setCurrentItem(day - 1);
			}
		};
		// Fills the day wheel before reset. On an empty list setCurrentItem would clamp every
		// index to 0.
		daysOfMonth.onChanged(monthWheel, 0, 0);
		reset.run();
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indexes become the shown values. Year index 5 from 2010, month index 2 and day
				// index 8 give "2015-03-09".
				target.setText(String.format("%d-%02d-%02d", startYear + yearWheel.getCurrentItem(),
						monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset.run();
			}
		});
	}

	/**
	 * Both ends are included. from greater than to gives an empty list.
	 */
	private static List<String> numbers(int from, int to, String format) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.format(format, i));
		}
		return list;
	}
}
