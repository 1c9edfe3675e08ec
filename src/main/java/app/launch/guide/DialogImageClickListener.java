/*
 * Handles a tap on the guide dialog's main image. It reports the click event, dismisses the
 * dialog, then hands the dialog's stored action and action content to a new ActionDispatcher.
 */
package app.launch.guide;

import android.view.View;

import app.support.Iterators;
import com.velviria.core.share.util.LaunchMobEventUtil$Event;

import app.action.ActionDispatcher;
import app.action.DefaultActionHandler;
import app.launch.GuideManager;

public class DialogImageClickListener implements View.OnClickListener {

    public final LaunchGuideDialog dialog;

    public DialogImageClickListener(LaunchGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GuideManager.getInstance();
        GuideManager.getInstance();

        // 上报Dialog点击
        Iterators.N0(this.dialog.activity, LaunchMobEventUtil$Event.ONCLICK_DIALOG_IMAGE);

        // 跳转
        this.dialog.dismiss();
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        GuideManager manager = GuideManager.getInstance();
        // The handler is created lazily and kept on the shared GuideManager, so this listener and
        // the launch image listener reuse one handler, and any handler set there beforehand wins.
        if (manager.actionHandler == null) {
            manager.actionHandler = new DefaultActionHandler();
        }
        actionDispatcher.actionHandler = manager.actionHandler;
        // The dialog's activity, not the dismissed dialog, serves as the context for the dispatch.
        actionDispatcher.dispatch(this.dialog.activity, String.valueOf(this.dialog.info.action), this.dialog.info.actionContent);
    }
}
