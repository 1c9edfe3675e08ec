/*
 * Wrapper that DatePickerPopup installs around a LunarDateTimeSetListener. Each date, hour and
 * minute callback closes the popup and then forwards all arguments, minute included, unchanged.
 */
package app.datepicker;

public class LunarLeapDismissListener implements DateTimePicker.LunarDateTimeSetListener {
    public final DatePickerPopup popup;
    public final DateTimePicker.LunarDateTimeSetListener listener;

    public LunarLeapDismissListener(final DatePickerPopup popup, final DateTimePicker.LunarDateTimeSetListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onDateMinuteSet(final DateTimePicker dateTimePicker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final int minute, final String text, final boolean hourKnown) {
        // The popup closes before the listener runs, so it stays closed even if that call throws.
        this.popup.popupWindow.dismiss();
        this.listener.onDateMinuteSet(dateTimePicker, type, year, monthOfYear, dayOfMonth, hour, minute, text, hourKnown);
    }
}
