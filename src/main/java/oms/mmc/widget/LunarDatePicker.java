/*
 * Wraps a DatePickerView that shows only the type, year, month and day wheels and starts on
 * today's date in solar mode, passing reads and settings through to it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class LunarDatePicker extends FrameLayout {
    public DatePickerView datePickerView;

    public LunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.datePickerView = new DatePickerView(context, null);
        // 16776960 is 0xFFFF00; the hour and minute nibbles are zero, so those two wheels are
        // hidden.
        this.datePickerView.setDateOpts(16776960L);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The new inner view already has type 1, so this call changes nothing; setDate then fills
        // the month and day lists for today.
        datePickerView.setDateType(1);
        datePickerView.setDate(year, month, day);

        LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = Gravity.CENTER;
        addView(this.datePickerView, lp);
    }

    public DatePickerView getDatePickerView() {
        return this.datePickerView;
    }

    public int getDayOfMonth() {
        return this.datePickerView.getDayOfMonth();
    }

    public int getMonthOfYear() {
        return this.datePickerView.getMonthOfYear();
    }

    /**
     * Zero-based, so 0 means solar, matching the type wheel's position.
     */
    public int getType() {
        return this.datePickerView.getDateType() - 1;
    }

    public int getYear() {
        return this.datePickerView.getYear();
    }

    public void setDateOpts(long opts) {
        this.datePickerView.setDateOpts(opts);
    }

    public void setDateType(int dateType) {
        this.datePickerView.setDateType(dateType);
    }
}
