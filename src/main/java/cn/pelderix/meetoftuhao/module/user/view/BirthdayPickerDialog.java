/*
 * Picks a birthday on year, month and day wheels and returns it as text. The year wheel covers the
 * hundred years up to the year parsed from today. The day wheel is rebuilt with the month's real
 * length whenever the year or month wheel reports a click, keeping the chosen day where it still
 * fits. Confirm joins the year with a two-digit month and day, using separators from TextResolver,
 * and passes the result to the listener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 选择生日（年、月、日三个滚轮）；today 为当前日期，birthday 为初始生日
 */
public class BirthdayPickerDialog extends Dialog {

	/**
	 * The year wheel runs from lastYear - 100 to lastYear, so it has 101 entries.
	 */
	private static final int YEAR_RANGE = 100;

	private DateSelectListener listener;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Latest selectable year, taken from today, or from the device clock when today cannot be
	 * parsed.
	 */
	private int lastYear;

	public BirthdayPickerDialog(Context context, int theme, String today, String birthday) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_birthday_picker_dialog, null);
		setContentView(contentView);
		Window window = getWindow();
		window.setLayout(-1, -2);

		Button cancelButton = (Button) findViewById(R.id.birthday_picker_cancel_btn);
		Button sureButton = (Button) findViewById(R.id.birthday_picker_sure_btn);
		yearWheel = (WheelView) findViewById(R.id.birthday_picker_year_wheel);
		monthWheel = (WheelView) findViewById(R.id.birthday_picker_month_wheel);
		dayWheel = (WheelView) findViewById(R.id.birthday_picker_day_wheel);
		cancelButton.setText(TextResolver.resolve(""));
		sureButton.setText(TextResolver.resolve(""));

		Calendar now = Calendar.getInstance();
		int[] todayParts = parseDate(today);
		lastYear = todayParts != null ? todayParts[0] : now.get(Calendar.YEAR);
		int[] initial = parseDate(birthday);
		if (initial == null) {
			// Default when birthday is missing or invalid: twenty years before lastYear, on the
			// device's current month and day.
			initial = new int[] { lastYear - 20, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH) };
		}

		yearWheel.setAdapter(new ArrayWheelAdapter(numbers(lastYear - YEAR_RANGE, lastYear)));
		monthWheel.setAdapter(new ArrayWheelAdapter(numbers(1, 12)));
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		// Converts a year to a wheel index: lastYear - 100 is index 0 and lastYear is index 100.
		yearWheel.setCurrentItem(initial[0] - (lastYear - YEAR_RANGE));
		monthWheel.setCurrentItem(initial[1] - 1);
		// Must run before the day is set, so the day wheel holds the right number of days for the
		// initial year and month.
		refreshDays();
		dayWheel.setCurrentItem(initial[2] - 1);

		WheelView.OnNowItemClickListener refresher = new WheelView.OnNowItemClickListener() {
			public void onNowItemClick(String value) {
				refreshDays();
			}
		};
		yearWheel.setNowitemClickListener(refresher);
		monthWheel.setNowitemClickListener(refresher);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					StringBuffer date = new StringBuffer();
					date.append(getYear()).append(TextResolver.resolve(""))
							.append(twoDigits(monthWheel.getCurrentItem() + 1)).append(TextResolver.resolve(""))
							.append(twoDigits(dayWheel.getCurrentItem() + 1));
					listener.onDateSelected(date);
				}
				dismiss();
			}
		});
	}

	private int getYear() {
		// Inverse of the index conversion: index 0 gives lastYear - 100.
		return lastYear - YEAR_RANGE + yearWheel.getCurrentItem();
	}

	private void refreshDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields so only the year, month and day set next count.
		calendar.clear();
		// The month wheel index already equals Calendar's zero-based month, so no shift is needed.
		calendar.set(getYear(), monthWheel.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Keeps the chosen day but clamps it to the new length: day index 30 (the 31st) moved to a
		// 30-day month becomes index 29.
		int day = Math.min(dayWheel.getCurrentItem(), days - 1);
		dayWheel.setAdapter(new ArrayWheelAdapter(numbers(1, days)));
		dayWheel.setCurrentItem(day);
	}

	private static String[] numbers(int from, int to) {
		// Inclusive at both ends: numbers(1, 12) gives 12 strings.
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = String.valueOf(i);
		}
		return items;
	}

	private static String twoDigits(int value) {
		// Adds 100 and drops the first digit to pad to two places: 7 becomes "107" and then "07".
		return Integer.toString(100 + value).substring(1);
	}

	/**
	 * 取日期字符串中的年、月、日三组数字
	 */
	private static int[] parseDate(String text) {
		if (text == null) {
			return null;
		}
		int[] parts = new int[3];
		int count = 0;
		int value = -1;
		// Runs one step past the end, reading a space there, so a trailing number is flushed; the
		// loop stops after three groups.
		for (int i = 0; i <= text.length() && count < 3; i++) {
			char c = i < text.length() ? text.charAt(i) : ' ';
			if (Character.isDigit(c)) {
				// A value below 0 means no digit has been seen yet in the current group.
				value = (value < 0 ? 0 : value * 10) + (c - '0');
			} else if (value >= 0) {
				parts[count++] = value;
				value = -1;
			}
		}
		// Needs three digit groups, with the month in 1..12 and the day in 1..31. For example,
		// "x1y2z3" yields [1, 2, 3], while fewer groups give null. The year is not checked.
		if (count < 3 || parts[1] < 1 || parts[1] > 12 || parts[2] < 1 || parts[2] > 31) {
			return null;
		}
		return parts;
	}

	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public interface DateSelectListener {
		public void onDateSelected(StringBuffer date);
	}
}
