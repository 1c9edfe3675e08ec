/*
 * Numeric wheel adapter whose labels are the minute number followed by the minute string resource.
 */
package app.datepicker;

import android.content.Context;
import android.content.res.Resources;

import app.datepicker.adapter.NumericWheelAdapter;
import oms.mmc.R;
import oms.mmc.widget.DatePickerView;

public class MinuteWheelAdapter extends NumericWheelAdapter {
    public final Resources resources;

    public MinuteWheelAdapter(final DatePickerView datePickerView, Context context, final int minValue, final int maxValue, final Resources resources) {
        super(context, minValue, maxValue);
        this.resources = resources;
    }

    @Override
    public CharSequence getItemText(final int value) {
        // The label uses the argument as given, with no offset from the minimum, so 15 becomes
        // "15" plus the suffix.
        return value + this.resources.getString(R.string.oms_mmc_minute);
    }
}
