/*
 * Date and hour picker view that wraps an inflated DatePickerView with a solar/lunar radio group
 * and a confirm button. The radio group drives the inner picker's date type through
 * selectDateType, and getType reads it back. On confirm, onClick reads the wheels and builds a
 * display string. It then turns a lunar pick into a solar date and calls whichever of the three
 * listener subinterfaces the stored listener implements.
 */
package app.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import java.util.Calendar;

import app.lunar.LunarUtils;
import oms.mmc.R;
import oms.mmc.widget.DatePickerView;
import oms.mmc.widget.WheelView;
import util.text.RequestHelper;

public class DateTimePicker extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public Button confirmButton;
    public DatePickerView datePicker;
    /**
     * When true, an unknown hour (wheel value 24) adds nothing to the text instead of the "not
     * sure" string.
     */
    public boolean hideUnknownHour = false;
    public DateSetListener listener;
    public RadioGroup typeGroup;

    public DateTimePicker(final Context context) {
        super(context);
        inflate(context, R.layout.oms_mmc_date_time_layout_new, this);
        this.datePicker = (DatePickerView) this.findViewById(R.id.lunar_datepicker_view);
        (this.confirmButton = (Button) this.findViewById(R.id.lunar_date_confirm_btn)).setOnClickListener(this);
        (this.typeGroup = (RadioGroup) this.findViewById(R.id.lunar_date_radiogroup)).setOnCheckedChangeListener(this);
        this.datePicker.setDateOpts(1048560L);
        // Starts at today's date in solar mode. Calendar fields 1, 2, 5 and 11 are year,
        // zero-based month, day and 24-hour hour, so the month is raised by one and the minutes
        // are fixed at 30.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(1);
        final int month = calendar.get(2);
        final int day = calendar.get(5);
        final int hour = calendar.get(11);
        this.selectDateType(0);
        this.datePicker.setDateTime(year, month + 1, day, hour, 30);
    }

    /**
     * Any state other than the solar button checked, including no button checked at all, counts as
     * lunar (1).
     */
    private int getCheckType() {
        if (this.typeGroup.getCheckedRadioButtonId() == R.id.lunar_date_solar_radiobtn) {
            return 0;
        }
        return 1;
    }

    /**
     * 0 checks the solar button; any other value checks the lunar one.
     */
    private void setCheckType(final int checked) {
        this.typeGroup.check((checked == 0) ? R.id.lunar_date_solar_radiobtn : R.id.lunar_date_lunar_radiobtn);
    }

    @Override
    public void onClick(final View view) {
        // Clicks on other views, or clicks made while no listener is set, are ignored.
        if (view == this.confirmButton && this.listener != null) {
            final int type = this.getType();
            final int year = this.getYear();
            int monthOfYear = this.getMonthOfYear();
            int dayOfMonth = this.getDayOfMonth();
            final int time = this.getTime();
            final int min = this.getMin();
            final Resources resources = this.getContext().getResources();
            // The pattern is filled with five values in this order: type name, year, month, day
            // and hour text.
            final String formatPattern = RequestHelper.join("%s %s", resources.getString(R.string.oms_mmc_year), "%s%s%s");
            final String typeName = this.getResources().getStringArray(R.array.oms_mmc_date_type)[type];
            // Adapter items are indexed from the first value, so year 1901 is item 0 (1990 gives
            // item 89), and month, day and minute are each shifted down by one.
            final CharSequence yearText = this.datePicker.getYearAdapter().getItemText(year - 1901);
            final CharSequence monthText = this.datePicker.getMonthAdapter().getItemText(monthOfYear - 1);
            final CharSequence dayText = this.datePicker.getDayAdapter().getItemText(dayOfMonth - 1);
            final CharSequence minuteText = this.datePicker.getMinuteAdapter().getItemText(min - 1);
            String hourText;
            // Lunar mode shows the first two characters of the oms_mmc_time3 entry for the hour;
            // solar mode shows the number followed by the hour suffix.
            if (type == 1) {
                hourText = resources.getStringArray(R.array.oms_mmc_time3)[time].substring(0, 2);
            } else {
                hourText = time + resources.getString(R.string.oms_mmc_hour);
            }
            int resultYear = year;
            if (type == 1) {
                // Convert the lunar date to a solar one; a leap month is passed as month + 12
                final int leapMonth = LunarUtils.getLeapMonth(year);
                boolean isLeapMonth = false;
                if (leapMonth > 0 && monthOfYear == leapMonth + 1) {
                    isLeapMonth = true;
                }
                if (leapMonth != 0 && monthOfYear > leapMonth) {
                    --monthOfYear;
                }
                int lunarMonth;
                if (isLeapMonth) {
                    lunarMonth = monthOfYear + 12;
                } else {
                    lunarMonth = monthOfYear;
                }
                // From here on, year, month and day are solar even in lunar mode, while the text
                // keeps the lunar wheel labels.
                final Calendar solarDate = LunarUtils.lunarToSolar(year, lunarMonth, dayOfMonth);
                resultYear = solarDate.get(1);
                monthOfYear = solarDate.get(2) + 1;
                dayOfMonth = solarDate.get(5);
            }
            boolean hourKnown = true;
            String dateText;
            int hour;
            // Hour 24 stands for an unknown hour
            if (time == 24) {
                if (!this.hideUnknownHour) {
                    dateText = String.format(formatPattern, typeName, yearText, monthText, dayText, RequestHelper.concat(" ", this.getContext().getString(R.string.oms_mmc_minute_not_sure)));
                } else {
                    dateText = String.format(formatPattern, typeName, yearText, monthText, dayText, "");
                }
                // An unknown hour is passed as 0 with hourKnown false, so listeners must check the
                // flag to tell it apart from midnight.
                hour = 0;
                hourKnown = false;
            } else {
                dateText = String.format(formatPattern, typeName, yearText, monthText, dayText, hourText);
                hour = time;
            }
            // Only the first matching subinterface is called, and a listener that implements only
            // DateSetListener gets nothing. Only the minute listener receives the minute, along
            // with text that has the minute label and suffix appended.
            final DateSetListener currentListener = this.listener;
            if (currentListener instanceof SolarDateSetListener) {
                ((SolarDateSetListener) currentListener).onDateSet(this, type, resultYear, monthOfYear, dayOfMonth, hour, dateText);
            } else if (currentListener instanceof LunarDateSetListener) {
                ((LunarDateSetListener) currentListener).onDateHourSet(this, type, resultYear, monthOfYear, dayOfMonth, hour, dateText, hourKnown);
            } else if (currentListener instanceof LunarDateTimeSetListener) {
                ((LunarDateTimeSetListener) currentListener).onDateMinuteSet(this, type, resultYear, monthOfYear, dayOfMonth, hour, min, dateText + " " + minuteText + "\u5206", hourKnown);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, final int checkedId) {
        // Re-reads the checked button and applies its type to the inner picker.
        this.selectDateType(this.getCheckType());
    }

    /**
     * Type 1 sets inner date type 2 and every other value sets 1; getType subtracts one to map
     * back.
     */
    public void selectDateType(final int checkType) {
        this.setCheckType(checkType);
        if (checkType + 1 == 2) {
            this.datePicker.setDateType(2);
        } else {
            this.datePicker.setDateType(1);
        }
    }

    public void setAccurateHour(final boolean accurateHour) {
        this.datePicker.setAccurateHour(accurateHour);
    }

    /**
     * Replaces the inner picker's option mask set in the constructor; it does not switch between
     * solar and lunar.
     */
    public void setDateType(final long dateOpts) {
        this.datePicker.setDateOpts(dateOpts);
    }

    /**
     * Read at the next confirm click.
     */
    public void setHideUnknownHour(final boolean hideUnknownHour) {
        this.hideUnknownHour = hideUnknownHour;
    }

    /**
     * Replaces any earlier listener; null makes confirm clicks do nothing.
     */
    public void setOnDateSetListener(final DateSetListener listener) {
        this.listener = listener;
    }

    public int getDayOfMonth() {
        return this.datePicker.getDayOfMonth();
    }

    public WheelView getDayWheelView() {
        return this.datePicker.getDayWheelView();
    }

    public WheelView getHourWheelView() {
        return this.datePicker.getHourView();
    }

    public int getMin() {
        return this.datePicker.getMinute();
    }

    public int getMonthOfYear() {
        return this.datePicker.getMonthOfYear();
    }

    public WheelView getMonthWheelView() {
        return this.datePicker.getMonthWheelView();
    }

    /**
     * Hour of day from the wheel; onClick treats 24 as an unknown hour.
     */
    public int getTime() {
        return this.datePicker.getHourOfDay();
    }

    public int getType() {
        return this.datePicker.getDateType() - 1;
    }

    public RadioGroup getTypeView() {
        return this.typeGroup;
    }

    public int getYear() {
        return this.datePicker.getYear();
    }

    public WheelView getYearWheelView() {
        return this.datePicker.getYearWheelView();
    }

    /**
     * Marker type with no methods; onClick only calls listeners that also implement one of the
     * three subinterfaces below.
     */
    public interface DateSetListener {
    }

    /**
     * Receives no hourKnown flag, so an unknown hour arrives as hour 0.
     */
    public interface SolarDateSetListener extends DateSetListener {
        void onDateSet(final DateTimePicker picker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final String text);
    }

    public interface LunarDateSetListener extends DateSetListener {
        void onDateHourSet(final DateTimePicker picker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final String text, final boolean hourKnown);
    }

    public interface LunarDateTimeSetListener extends DateSetListener {
        void onDateMinuteSet(final DateTimePicker picker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final int minute, final String text, final boolean hourKnown);
    }
}
