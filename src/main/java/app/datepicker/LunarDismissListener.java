/*
 * Wrapper that DatePickerPopup installs around a LunarDateSetListener. Each date-and-hour callback
 * closes the popup and then passes every argument on unchanged.
 */
package app.datepicker;

public class LunarDismissListener implements DateTimePicker.LunarDateSetListener {
    public final DatePickerPopup popup;
    public final DateTimePicker.LunarDateSetListener listener;

    public LunarDismissListener(final DatePickerPopup popup, final DateTimePicker.LunarDateSetListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onDateHourSet(final DateTimePicker dateTimePicker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final String text, final boolean hourKnown) {
        // Dismissing first means the popup closes even if the wrapped listener throws.
        this.popup.popupWindow.dismiss();
        this.listener.onDateHourSet(dateTimePicker, type, year, monthOfYear, dayOfMonth, hour, text, hourKnown);
    }
}
