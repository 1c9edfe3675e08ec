/*
 * Shows a wheel-based date and time picker that works in a solar or a lunar calendar mode and
 * keeps its month and day lists consistent with the current selection. The constructor inflates
 * the layout, builds the label arrays and adapters, and registers this view as the scrolling
 * listener of every wheel. Scroll events and setDate calls all end in setDateTime. That method
 * reads the mode, refills the month list (adding a leap month in lunar years that have one),
 * refills the day list for that month and repositions the wheels. setDateType converts the shown
 * date between calendars through LunarHelper, and dateOpts chooses which wheels are visible.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

import lib.core.calendar.LunarHelper;
import app.datepicker.MinuteWheelAdapter;
import lib.core.widget.adapter.ArrayWheelAdapter;
import lib.core.widget.adapter.MonthWheelAdapter;
import lib.core.widget.adapter.NumericWheelAdapter;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;

public class DatePickerView extends FrameLayout implements WheelView.OnScrollingListener, WheelView.OnScrollChangedListener {

    public WheelView dayWheel;

    public WheelView yearWheel;

    public WheelView monthWheel;

    public WheelView hourWheel;

    public WheelView minuteWheel;

    public WheelView typeWheel;

    /**
     * A value of 1 selects the solar month and day labels, and any other value selects the lunar
     * ones; the type wheel shows it at position dateType - 1.
     */
    public int dateType = 1;
    // One nibble per wheel, from the type wheel (highest) down to the minute wheel (lowest)
    public long dateOpts = 16777200L;

    public NumericWheelAdapter yearAdapter;

    public ItemAdapter monthAdapter;

    public ArrayWheelAdapter<String> dayAdapter;

    public ArrayWheelAdapter<String> hourAdapter;

    public NumericWheelAdapter minuteAdapter;

    public ArrayWheelAdapter<String> dateTypeAdapter;

    /**
     * Lunar month labels paired with month numbers counting from 1. In a leap year setDateTime
     * builds an extended copy and leaves this array unchanged.
     */
    public LabeledValue[] lunarMonths;

    public LabeledValue[] solarMonths;

    /**
     * Solar day labels for days 1 to 31; setDateTime copies a prefix sized to the month's length.
     */
    public String[] dayNames;

    public String[] lunarDayNames;

    // A wheel is shown only when all bits of its nibble in dateOpts are set
    public final void updateWheelVisibility() {
        // The default 16777200 is 0xFFFFF0. Every nibble except the lowest is F, so all wheels
        // except the minute wheel are shown. The value 16776960 (0xFFFF00) also hides the hour
        // wheel.
        setViewVisible(typeWheel, (dateOpts & 0xf00000L) == 15728640L);
        setViewVisible(yearWheel, (dateOpts & 0xf0000L) == 983040L);
        setViewVisible(monthWheel, (dateOpts & 0xf000L) == 61440L);
        setViewVisible(dayWheel, (dateOpts & 0xf00L) == 3840L);
        setViewVisible(hourWheel, (dateOpts & 0xf0L) == 240L);
        setViewVisible(minuteWheel, (dateOpts & 0xfL) == 15L);
    }

    public final void setViewVisible(final View view, boolean visible) {
        // Uses GONE rather than INVISIBLE so a hidden wheel takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout.inflate(getContext(), R.layout.oms_mmc_base_timepicker, this);

        final Context ctx = getContext();
        final Resources res = ctx.getResources();

        typeWheel = (WheelView) findViewById(R.id.alc_timepick_type);

        yearWheel = (WheelView) findViewById(R.id.alc_timepick_year);
        monthWheel = (WheelView) findViewById(R.id.alc_timepick_month);
        dayWheel = (WheelView) findViewById(R.id.alc_timepick_day);
        hourWheel = (WheelView) findViewById(R.id.alc_timepick_hour);
        minuteWheel = (WheelView) findViewById(R.id.alc_timepick_minute);

        // Runs with the default dateOpts, because setDateOpts can only be called after
        // construction.
        updateWheelVisibility();

        final String[] monthNames = res.getStringArray(R.array.oms_mmc_calendar_month);
        solarMonths = new LabeledValue[monthNames.length];
        // Each label is paired with its 1-based month number, which setDateTime matches against
        // when positioning the month wheel.
        for (int idx = 0; idx < monthNames.length; ++idx) {
            solarMonths[idx] = new LabeledValue(monthNames[idx], idx + 1);
        }

        final String[] lunarMonthNames = res.getStringArray(R.array.oms_mmc_lunar_month);
        lunarMonths = new LabeledValue[lunarMonthNames.length];
        for (int idx = 0; idx < lunarMonthNames.length; ++idx) {
            lunarMonths[idx] = new LabeledValue(lunarMonthNames[idx], idx + 1);
        }

        // Builds each label as the day number followed by the day suffix string, for days 1 to 31.
        dayNames = new String[31];
        final String dayStr = res.getString(R.string.oms_mmc_day);
        for (int i = 1; i <= 31; i++) {
            dayNames[i - 1] = i + dayStr;
        }

        lunarDayNames = res.getStringArray(R.array.oms_mmc_lunar_day);

        dateTypeAdapter = new ArrayWheelAdapter<String>(ctx, res.getStringArray(R.array.oms_mmc_date_type));
        // Year positions map to 1901 + index; getYear, setDateTime and the scroll handlers all
        // rely on that same base.
        yearAdapter = new NumericWheelAdapter(ctx, 1901, 2049);
        // Must come after solarMonths and lunarMonths are built, because the ItemAdapter
        // constructor picks one of them according to dateType.
        monthAdapter = new ItemAdapter(ctx);
        // Starts empty, so the day wheel has no items until setDate or setDateTime fills it for a
        // month.
        dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[0]);

        final String[] hours = res.getStringArray(R.array.oms_mmc_time2);
        hourAdapter = new ArrayWheelAdapter<String>(ctx, hours);
        minuteAdapter = new MinuteWheelAdapter(this, ctx, 0, 59, res);

        // Every adapter renders through the same item layout and text view.
        int lid = R.layout.oms_mmc_lunar_date_layout_item;
        int rid = R.id.date_text;
        dateTypeAdapter.itemResourceId = lid;
        dateTypeAdapter.itemTextResourceId = rid;
        yearAdapter.itemResourceId = lid;
        yearAdapter.itemTextResourceId = rid;
        monthAdapter.itemResourceId = lid;
        monthAdapter.itemTextResourceId = rid;
        dayAdapter.itemResourceId = lid;
        dayAdapter.itemTextResourceId = rid;
        hourAdapter.itemResourceId = lid;
        hourAdapter.itemTextResourceId = rid;
        minuteAdapter.itemResourceId = lid;
        minuteAdapter.itemTextResourceId = rid;

        typeWheel.setViewAdapter(dateTypeAdapter);
        typeWheel.setCurrentItem(dateType - 1);
        typeWheel.scrollingListeners.add(this);

        // Year, month, day, hour and minute wheels wrap around; the type wheel is left non-cyclic.
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.scrollingListeners.add(this);
        yearWheel.setCyclic(true);

        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.scrollingListeners.add(this);
        monthWheel.setCyclic(true);

        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.scrollingListeners.add(this);
        dayWheel.setCyclic(true);

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.scrollingListeners.add(this);
        hourWheel.setCyclic(true);

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.scrollingListeners.add(this);
        minuteWheel.setCyclic(true);
    }

    /**
     * Acts only when the type actually changes, and only when the previous type was 1 or 2. The
     * current selection is read as a date in the old calendar, converted, and written back with
     * setDate. Because dateType already holds the new type, setDate redraws the lists for it. Hour
     * and minute are kept.
     */
    public void setDateType(int type) {
        int oldType = this.dateType;
        this.dateType = type;

        if (oldType != type) {
            if (oldType == 1) {
                int year = getYear();
                int month = getMonthOfYear();
                int day = getDayOfMonth();
                // GregorianCalendar takes a zero-based month, hence month - 1.
                Lunar lunar = LunarHelper.solarToLunar(new GregorianCalendar(year, month - 1, day));
                setDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
            } else if (oldType == 2) {
                int year = getYear();
                int month = getMonthOfYear();
                int day = getDayOfMonth();

                // getMonthOfYear returns the wheel position + 1, not the entry's value, so in a
                // leap year the entries after the inserted leap month are shifted by one. With
                // leapMonth 4, position 5 is the leap month: up is true, month drops to 4 and then
                // becomes 16. Position 6 becomes month 5, and positions up to 4 are unchanged.
                int leapMonth = LunarHelper.getLeapMonth(year);
                boolean up = leapMonth > 0 && month == leapMonth + 1;
                if (leapMonth != 0 && month > leapMonth) {
                    month -= 1;
                }
                // Leap months are encoded as month + 12
                if (up) {
                    month += 12;
                }
                // Converts back using the same month + 12 leap encoding that setDateTime gives the
                // leap entry's value.
                Calendar calendar = LunarHelper.lunarToSolar(year, month, day);
                setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    public void setDateOpts(long dateOpts) {
        this.dateOpts = dateOpts;
        updateWheelVisibility();
    }

    public int getDateType() {
        return dateType;
    }

    public MonthWheelAdapter getDayAdapter() {
        return this.dayAdapter;
    }

    /**
     * Day positions start at day 1, so index 0 means day 1.
     */
    public int getDayOfMonth() {
        return dayWheel.getCurrentItem() + 1;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public MonthWheelAdapter getHourAdapter() {
        return this.hourAdapter;
    }

    /**
     * Returns the wheel position; what that position's label says depends on which array
     * setAccurateHour loaded.
     */
    public int getHourOfDay() {
        return hourWheel.getCurrentItem();
    }

    public WheelView getHourView() {
        return hourWheel;
    }

    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }

    public MonthWheelAdapter getMinuteAdapter() {
        return this.minuteAdapter;
    }

    public WheelView getMinuteView() {
        return minuteWheel;
    }

    public MonthWheelAdapter getMonthAdapter() {
        return this.monthAdapter;
    }

    /**
     * Returns the position + 1. In a lunar leap year this can differ from the month value held in
     * monthAdapter.items.
     */
    public int getMonthOfYear() {
        return monthWheel.getCurrentItem() + 1;
    }

    public WheelView getMonthWheelView() {
        return monthWheel;
    }

    /**
     * clear() drops the current time, so seconds and milliseconds end up zero; the month is
     * shifted to Calendar's zero-based form. Wheel values are used as they are, so in lunar mode
     * they are not converted to a solar date.
     */
    public Calendar getTimeCalendar() {
        final int year = getYear();
        final int month = getMonthOfYear();
        final int day = getDayOfMonth();
        final int hour = getHourOfDay();
        final int minu = getMinute();
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minu);
        return calendar;
    }

    public long getTimeInMillions() {
        final Calendar calendar = getTimeCalendar();
        return calendar.getTimeInMillis();
    }

    public WheelView getTypeView() {
        return this.typeWheel;
    }

    /**
     * Inverse of the year - 1901 positioning in setDateTime.
     */
    public int getYear() {
        return yearWheel.getCurrentItem() + 1901;
    }

    public MonthWheelAdapter getYearAdapter() {
        return this.yearAdapter;
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Rebuilds from the settled positions, so the month and day lists match the final selection.
        onScrollingStarted(wheel);
    }

    /**
     * All scroll handlers, setDate and setDateType end here. The steps depend on each other in
     * order: first the year range, then the month list, then the month position, then the day list
     * sized for that month, and finally the day, hour and minute positions.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.typeWheel.setCurrentItem(this.dateType - 1);
        // Lunar mode ends one year earlier, at 2048; the wheel keeps the 1901 base in both modes.
        this.yearAdapter.maxValue = this.dateType == 1 ? 2049 : 2048;
        this.yearAdapter.notifyDataChangedEvent();
        this.yearWheel.setCurrentItem(year - 1901);
        final int numDays;
        if (this.dateType == 1) {
            // Day is set to 1 before asking for the month's maximum so that today's day of month
            // cannot roll the calendar into the next month, for example when today is the 31st and
            // the month is set to April.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            this.monthAdapter.items = this.solarMonths;
            this.monthAdapter.notifyDataChangedEvent();
        } else {
            final int leapYear = LunarHelper.getLeapMonth(year);
            if (leapYear > 0) {
                // Insert the leap month right after the month it repeats
                final LabeledValue[] newItems = new LabeledValue[13];
                // With leapYear 4, entries 0 to 3 are months 1 to 4, entry 4 is the leap label
                // with value 16, and months 5 onward move up one index.
                System.arraycopy(this.lunarMonths, 0, newItems, 0, leapYear);
                final String label = monthAdapter.context.getResources().getStringArray(R.array.oms_mmc_leap_month)[leapYear - 1];
                newItems[leapYear] = new LabeledValue(label, leapYear + 12);
                System.arraycopy(this.lunarMonths, leapYear, newItems, leapYear + 1, this.lunarMonths.length - leapYear);
                this.monthAdapter.items = newItems;
            } else {
                this.monthAdapter.items = this.lunarMonths;
            }
            this.monthAdapter.notifyDataChangedEvent();

            // A month value counts as leap only if it is above 12 and matches this year's leap
            // month; for example, 16 is leap when leapYear is 4.
            boolean leap = month > 12 && (month - 12 == leapYear);
            if (leap) {
                numDays = LunarHelper.getLeapMonthDays(year);
            } else {
                numDays = LunarHelper.getMonthDays(year, month);
            }
        }
        // Finds the entry whose value equals month. If none matches, for instance a leap value for
        // a year without that leap month, the wheel falls back to the first entry.
        int midx = 0;
        for (int idx = 0; idx < this.monthAdapter.items.length; ++idx) {
            if (this.monthAdapter.items[idx].value == month) {
                midx = idx;
                break;
            }
        }
        this.monthWheel.setCurrentItem(midx);

        // Clamps the day to the month length, so day 31 in a 30-day month selects day 30.
        int cday = day > numDays ? numDays : day;
        if (numDays != -1) {
            String[] days = new String[numDays];
            if (this.dateType == 1) {
                System.arraycopy(this.dayNames, 0, days, 0, numDays);
            } else {
                System.arraycopy(this.lunarDayNames, 0, days, 0, numDays);
            }
            this.dayAdapter.items = days;
            this.dayAdapter.notifyDataChangedEvent();
        }
        this.dayWheel.setCurrentItem(cday - 1);

        // Hour and minute are wheel positions and are applied without range checks.
        this.hourWheel.setCurrentItem(hour);
        this.minuteWheel.setCurrentItem(minute);
    }

    /**
     * Keeps the hour and minute that are currently selected.
     */
    public void setDate(int year, int month, int day) {
        setDateTime(year, month, day, getHourOfDay(), getMinute());
    }

    /**
     * Swaps only the hour labels; the wheel position, and so getHourOfDay, stays the same.
     */
    public void setAccurateHour(boolean accurate) {
        final String[] hours;
        if (accurate) {
            hours = getContext().getResources().getStringArray(R.array.oms_mmc_time2);
        } else {
            hours = getContext().getResources().getStringArray(R.array.oms_mmc_time3);
        }
        this.hourAdapter.items = hours;
        this.hourAdapter.notifyDataChangedEvent();
    }

    /**
     * Month list whose entries carry a number as well as a label. setDateTime replaces items
     * directly and then notifies the wheel.
     */
    public class ItemAdapter extends MonthWheelAdapter {

        public LabeledValue[] items;

        public Context context;

        public ItemAdapter(Context ctx) {
            super(ctx);
            this.context = ctx;
            this.items = (((DatePickerView.this.dateType == 1)) ? solarMonths : lunarMonths);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as empty, and getItemText returns null for any index outside the
            // list.
            return items != null ? items.length : 0;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && items != null && index < items.length) {
                return items[index].label;
            }
            return null;
        }

    }

    /**
     * A month label with its number: 1 to 12, or month + 12 for an inserted leap month.
     */
    public class LabeledValue {
        public String label;

        public int value;

        public LabeledValue(String label, int value) {
            this.label = label;
            this.value = value;
        }

    }

    /**
     * Rebuilds from the wheels. The mode comes from the type wheel and the month from the selected
     * entry's value rather than its position; year, day, hour and minute come from positions.
     * Scrolling the type wheel only changes dateType, and the numbers pass through unchanged with
     * no calendar conversion.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        this.dateType = this.typeWheel.getCurrentItem() + 1;
        int monthIdx = this.monthAdapter.items[this.monthWheel.getCurrentItem()].value;
        setDateTime(this.yearWheel.getCurrentItem() + 1901, monthIdx, this.dayWheel.getCurrentItem() + 1,
                this.hourWheel.getCurrentItem(), this.minuteWheel.getCurrentItem());
    }

    /**
     * Runs the same rebuild as onScrollingStarted for each position change.
     */
    @Override
    public void onScrollChanged(WheelView wheel, int oldvalue, int newvalue) {

        this.dateType = this.typeWheel.getCurrentItem() + 1;
        int monthIdx = this.monthAdapter.items[this.monthWheel.getCurrentItem()].value;
        setDateTime(this.yearWheel.getCurrentItem() + 1901, monthIdx, this.dayWheel.getCurrentItem() + 1,
                this.hourWheel.getCurrentItem(), this.minuteWheel.getCurrentItem());
    }
}
