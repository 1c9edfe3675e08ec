package app.sdk.core.action.tag;

import android.app.Activity;
import android.view.View;

import com.velviria.core.action.model.TipActivityInfo;

import app.action.ActionDispatcher;

/**
 * A tap on a tip dialog button runs its action and closes the dialog.
 */
public class TagClickListener {

    public final Activity activity;

    public TagClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onTagClick(View view, TipActivityInfo.DicBtn button) {
        if (ActionDispatcher.instance == null) {
            ActionDispatcher.instance = new ActionDispatcher();
        }
        ActionDispatcher.instance.dispatch(activity, button.action, button.actioncontent);
        activity.finish();
    }
}
