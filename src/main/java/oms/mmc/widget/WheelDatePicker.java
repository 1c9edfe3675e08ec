/*
 * Wraps a DatePickerView, applies a fixed options value and today's date, then centers it. The
 * three getters read the current selection straight from the inner picker.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class WheelDatePicker extends FrameLayout {
    public DatePickerView datePicker;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        datePicker = new DatePickerView(context, null);
        datePicker.setDateOpts(1048320L);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 passes a 1-based month; March gives 2, and 3
        // is passed.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DATE);
        datePicker.setDate(year, month, dayOfMonth);
        
        // Full width, wrapped height, centered vertically in this frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(datePicker, params);
    }
    
    public int getYear() {
        return datePicker.getYear();
    }

    public int getMonth() {
        return datePicker.getMonthOfYear();
    }

    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }
}
