/*
 * Date-and-time picker with year, month, day and hour wheels and a solar/lunar switch. Changing
 * the year, the month or the calendar type rebuilds the month list (lunar years may include a leap
 * month) and the day list for that month, clamping the chosen day. onConfirm builds a display
 * label, converts a lunar choice to its solar date and passes everything to callback. callback
 * must be set before the confirm button is pressed.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarUtils;
import oms.mmc.widget.adapter.ListWheelAdapter;
import oms.mmc.widget.adapter.RangeWheelAdapter;

public class LunarDateTimeView extends LinearLayout implements WheelSelectListener {
	/**
	 * Year wheel position 0 stands for minYear, so year = minYear + position everywhere.
	 */
	static int minYear = 1901;
	static int maxYear = 2049;

	private RadioGroup dateTypeGroup;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView timeWheel;

	private RangeWheelAdapter yearAdapter;
	private MonthAdapter monthAdapter;
	private ListWheelAdapter<String> dayAdapter;
	private ListWheelAdapter<String> timeAdapter;

	MonthItem[] solarMonths;
	MonthItem[] lunarMonths;

	private String[] solarDays;
	private String[] lunarDays;
	private String[] times;

	public LunarDateTimeView(Context context) {
		super(context);
		initViews(context);
	}

	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Dereferenced without a null check in onConfirm.
	 */
	OnDateSetListener callback;

	View.OnClickListener confirmClickListener = new ConfirmClickListener(
			this);
	RadioGroup.OnCheckedChangeListener checkedListener = new DateTypeCheckedListener(
			this);

	/**
	 * month is a month value, not a wheel position: 1 to 12, or 12 plus the leap month for a lunar
	 * leap month. The previously selected day is kept but clamped. For example, day 31 followed by
	 * a switch to a 30-day month ends on day 30.
	 */
	private void updateDays(int dateType, int month) {
		int year = minYear + yearWheel.d();
		int oldDay = dayWheel.d() + 1;

		int days;
		if (dateType == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			// Day 1 keeps the resolved date inside the chosen month, so getActualMaximum reports
			// that month's length.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			monthAdapter.useSolarMonths();
		} else {
			int leapMonth = LunarUtils.getLeapMonth(year);

			// a month value above 12 stands for the leap month
			boolean isLeapMonth = month > 12 ? month - 12 == leapMonth : false;
			if (isLeapMonth) {
				days = LunarUtils.getLeapMonthDays(year);
			} else {
				days = LunarUtils.getMonthDays(year, month);
			}

			monthAdapter.useLunarMonths(leapMonth);
		}
		// Reselects the same month value in the rebuilt list, since positions shift when a leap
		// month is added or removed.
		monthWheel.a(monthAdapter.indexOf(month));

		if (oldDay > days) {
			oldDay = days;
		}

		// A count of -1 leaves the previous day list unchanged.
		if (days != -1) {
			String[] days2 = new String[days];
			// The first days entries of the full 31-day solar or lunar label list become the day
			// items.
			System.arraycopy(dateType == 0 ? solarDays : lunarDays, 0, days2, 0,
					days2.length);
			dayAdapter.setItems(days2);
		}

		dayWheel.a(oldDay - 1);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.oms_mmc_date_time_layout, this);
		final Resources resources = context.getResources();

		yearWheel = (WheelView) findViewById(R.id.lunar_date_year);
		monthWheel = (WheelView) findViewById(R.id.lunar_date_month);
		dayWheel = (WheelView) findViewById(R.id.lunar_date_day);
		timeWheel = (WheelView) findViewById(R.id.lunar_date_time);

		View confirm = findViewById(R.id.lunar_date_confirm_btn);
		confirm.setOnClickListener(confirmClickListener);

		dateTypeGroup = (RadioGroup) findViewById(R.id.lunar_date_radiogroup);
		dateTypeGroup.setOnCheckedChangeListener(checkedListener);

		String[] month = resources.getStringArray(R.array.oms_mmc_calendar_month);
		solarMonths = new MonthItem[month.length];
		// Solar month items carry values 1 to 12 in resource order.
		for (int i = 0; i < month.length; i++) {
			solarMonths[i] = new MonthItem(this, month[i],
					i + 1);
		}

		month = resources.getStringArray(R.array.oms_mmc_lunar_month);
		lunarMonths = new MonthItem[month.length];
		for (int i = 0; i < month.length; i++) {
			lunarMonths[i] = new MonthItem(this, month[i],
					i + 1);
		}

		// Solar day labels are the numbers 1 to 31 followed by the localized day suffix.
		solarDays = new String[31];
		String day = resources.getString(R.string.oms_mmc_day);
		for (int i = 1; i <= 31; i++) {
			solarDays[i - 1] = String.valueOf(i) + day;
		}

		lunarDays = resources.getStringArray(R.array.oms_mmc_lunar_day);
		times = resources.getStringArray(R.array.oms_mmc_time2);

		yearAdapter = new RangeWheelAdapter(context, minYear, maxYear);
		monthAdapter = new MonthAdapter(this, context);
		dayAdapter = new ListWheelAdapter<String>(context, null);
		timeAdapter = new ListWheelAdapter<String>(context, times);

		yearAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		yearAdapter.setItemTextResource(R.id.date_text);

		monthAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		monthAdapter.setItemTextResource(R.id.date_text);

		dayAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		dayAdapter.setItemTextResource(R.id.date_text);

		timeAdapter.setItemResource(R.layout.oms_mmc_lunar_date_layout_item);
		timeAdapter.setItemTextResource(R.id.date_text);

		yearWheel.a(yearAdapter);
		yearWheel.a(this);
		yearWheel.f();

		monthWheel.a(monthAdapter);
		monthWheel.a(this);
		monthWheel.f();

		dayWheel.a(dayAdapter);
		dayWheel.a(this);
		dayWheel.f();

		timeWheel.a(timeAdapter);
		timeWheel.a(this);
		timeWheel.f();
	}

	/**
	 * @return 0 for the solar calendar, 1 for the lunar calendar
	 */
	final int getDateType() {
		return dateTypeGroup.getCheckedRadioButtonId() == R.id.lunar_date_solar_radiobtn ? 0
				: 1;
	}

	/**
	 * Updates the year wheel, then rebuilds the month and day lists, because leap months and month
	 * lengths depend on the year.
	 */
	private void setYear(int year) {
		yearWheel.a(year - minYear);
		int dateType = getDateType();
		updateDays(dateType, monthAdapter.getMonthItem(monthWheel.d()).value);
	}

	private void setTime(int time) {
		timeWheel.a(time);
	}

	@Override
	public final void onWheelSelected(WheelView wheel) {
		if (wheel == yearWheel) {
			int year = minYear + yearWheel.d();
			setYear(year);
		} else if (wheel == monthWheel) {
			int month = monthAdapter.getMonthItem(monthWheel.d()).value;
			updateDays(getDateType(), month);
		}
	}

	protected final void onConfirm() {
		int dateType = getDateType();
		int year = minYear + yearWheel.d();
		// month here is the wheel position plus 1, not the item's value, and is adjusted for leap
		// months below.
		int month = 1 + monthWheel.d();
		int day = 1 + dayWheel.d();
		int time = timeWheel.d();
		Resources resources = getContext().getResources();

		// Builds the label as type, year, year suffix, month, day, then time. For lunar dates the
		// time part is the first two characters of the hour label; for solar dates it is the hour
		// number plus the hour suffix.
		String format = String.format("%s %s"
				+ resources.getString(R.string.oms_mmc_year) + "%s%s%s",
				new Object[] {
						getResources().getStringArray(R.array.oms_mmc_date_type)[dateType],
						yearAdapter.getItemText(year - minYear),
						monthAdapter.getItemText(month - 1),
						dayAdapter.getItemText(day - 1),
						dateType == 1 ? resources.getStringArray(R.array.oms_mmc_time2)[time].substring(0, 2) : time
								+ resources.getString(R.string.oms_mmc_hour) });

		// convert the lunar selection to a solar date
		if (dateType == 1) {
			int leapMonth = LunarUtils.getLeapMonth(year);
			// Position leapMonth+1 is taken as the leap month. Every position after leapMonth
			// moves down by one to get the real month number. For example, with leapMonth 4,
			// position 5 becomes leap month 4 (passed as 16) and position 6 becomes month 5.
			boolean isLeapMonth = leapMonth > 0 ? month == leapMonth + 1 : false;
			if (leapMonth != 0 && month > leapMonth) {
				month--;
			}

			Calendar calendar = LunarUtils.lunarToSolar(year, isLeapMonth ? month + 12 : month, day);

			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		// time is passed as the wheel position, not an hour value.
		callback.onDateSet(this, dateType, year, month, day, time, format);
	}

	public final void setDateType(int dateType) {
		dateTypeGroup.check(dateType == 0 ? R.id.lunar_date_solar_radiobtn
				: R.id.lunar_date_lunar_radiobtn);
		// The month value and time are captured before the lists change, so the same month and
		// hour are reselected in the new calendar.
		int month = monthAdapter.getMonthItem(monthWheel.d()).value;
		int time = timeWheel.d();

		if (dateType == 0) {
			yearAdapter.setMaxValue(maxYear);
		} else {
			// In lunar mode, the top year is one less than in solar mode.
			yearAdapter.setMaxValue(maxYear - 1);
		}
		setYear(yearWheel.d() + minYear);

		updateDays(dateType, month);
		setTime(time);
	}

	/**
	 * Always switches to the solar calendar first, so month is a solar month value 1 to 12, and
	 * day and time are 1-based day and wheel position. year should lie between minYear and
	 * maxYear.
	 */
	public final void setDate(int year, int month, int day, int time) {
		setDateType(0);
		
		setYear(year);
		monthWheel.a(monthAdapter.indexOf(month));
		dayWheel.a(day-1);
		setTime(time);
	}
}
