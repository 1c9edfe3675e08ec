/*
 * Adapter for the tip dialog buttons: it gives a count, the button at a position, and an inflated
 * tag view showing that button's title.
 */
package app.sdk.core.action.tag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.model.TipActivityInfo;

import java.util.List;

/**
 * The tip dialog's buttons, one tag view each, for TagFlowLayout.
 */
public class TagAdapter {

    public final Activity activity;
    public final List<TipActivityInfo.DicBtn> buttons;

    public TagAdapter(Activity activity, List<TipActivityInfo.DicBtn> buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    public int getCount() {
        // A null button list counts as empty.
        return buttons == null ? 0 : buttons.size();
    }

    public TipActivityInfo.DicBtn getItem(int position) {
        // The list is not null-checked here, so only positions below getCount are valid.
        return buttons.get(position);
    }

    public View getView(ViewGroup parent, int position) {
        // The parent supplies the layout params without attaching the view. The layout's root must
        // be a TextView.
        TextView tag = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_tip_tag, parent, false);
        tag.setText(getItem(position).title);
        return tag;
    }
}
