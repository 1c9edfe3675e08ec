/*
 * Builds a date picker popup: a DateTimePicker set to the current date in solar mode, placed in a
 * focusable PopupWindow. The caller's listener is wrapped so the popup dismisses before that
 * listener runs. Showing the popup is left to whatever code holds popupWindow.
 */
package app.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;

public class DatePickerPopup {
    public DateTimePicker.DateSetListener listener;
    public PopupWindow popupWindow;
    public DateTimePicker pickerView;

    public DatePickerPopup(final Context context, final DateTimePicker.DateSetListener listener) {
        this.listener = listener;
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        this.pickerView = new DateTimePicker(context);
        final Calendar calendar = Calendar.getInstance();
        // This is the same start state as the picker's own constructor: Calendar fields 2, 5 and
        // 11 are zero-based month, day and 24-hour hour, so the month gets +1 and the minutes are
        // fixed at 30.
        final int month = calendar.get(2);
        final int day = calendar.get(5);
        final int hour = calendar.get(11);
        this.pickerView.selectDateType(0);
        this.pickerView.datePicker.setDateTime(year, month + 1, day, hour, 30);
        final DateTimePicker.DateSetListener currentListener = this.listener;
        // With no listener, or one that matches none of the three subinterfaces, the picker keeps
        // no listener and a confirm click does nothing.
        if (currentListener != null) {
            // Wrap the listener so the popup closes before it is notified
            if (currentListener instanceof DateTimePicker.SolarDateSetListener) {
                this.pickerView.setOnDateSetListener(new SolarDismissListener(this, (DateTimePicker.SolarDateSetListener) currentListener));
            } else if (currentListener instanceof DateTimePicker.LunarDateSetListener) {
                this.pickerView.setOnDateSetListener(new LunarDismissListener(this, (DateTimePicker.LunarDateSetListener) currentListener));
            } else if (currentListener instanceof DateTimePicker.LunarDateTimeSetListener) {
                this.pickerView.setOnDateSetListener(new LunarLeapDismissListener(this, (DateTimePicker.LunarDateTimeSetListener) currentListener));
            }
        }
        (this.popupWindow = new PopupWindow(this.pickerView, -1, -2, true)).setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
    }
}
