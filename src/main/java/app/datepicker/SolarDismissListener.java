/*
 * Wrapper that DatePickerPopup installs around a SolarDateSetListener. Each date callback closes
 * the popup, then forwards the arguments unchanged.
 */
package app.datepicker;

public class SolarDismissListener implements DateTimePicker.SolarDateSetListener {
    public final DatePickerPopup popup;
    public final DateTimePicker.SolarDateSetListener listener;

    public SolarDismissListener(final DatePickerPopup popup, final DateTimePicker.SolarDateSetListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onDateSet(final DateTimePicker dateTimePicker, final int type, final int year, final int monthOfYear, final int dayOfMonth, final int hour, final String text) {
        // Dismissal comes first, so the popup is gone before the listener runs, even if that
        // listener throws.
        this.popup.popupWindow.dismiss();
        this.listener.onDateSet(dateTimePicker, type, year, monthOfYear, dayOfMonth, hour, text);
    }
}
