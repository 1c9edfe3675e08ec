/*
 * Handles a tap on a launch image. It reports the click, finishes the LaunchActivity, then
 * dispatches the stored target through an ActionDispatcher, passing the index as its decimal text
 * as the action. It shares the lazily created handler on GuideManager with the dialog image
 * listener.
 */
package app.launch.guide;

import android.view.View;

import app.support.Iterators;
import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.util.LaunchMobEventUtil$Event;

import app.action.ActionDispatcher;
import app.action.DefaultActionHandler;
import app.launch.GuideManager;

/**
 * 启动图片。监听器
 */
public class LaunchImageClickListener implements View.OnClickListener {


    /**
     * Sent to the dispatcher as text, e.g. 3 becomes "3".
     */
    public final int index;
    public final String target;
    public final LaunchActivity activity;

    @Override
    public void onClick(View view) {
        GuideManager.getInstance();

        // 上报点击事件
        Iterators.N0(activity, LaunchMobEventUtil$Event.ONCLICK_LAUNCH_IMAGE);

        // 跳转到目标地址
        activity.finish();
        ActionDispatcher actionDispatcher = new ActionDispatcher();
        GuideManager manager = GuideManager.getInstance();
        // A handler already installed on GuideManager is kept; a default one is created only when
        // none is set.
        if (manager.actionHandler == null) {
            manager.actionHandler = new DefaultActionHandler();
        }
        actionDispatcher.actionHandler = manager.actionHandler;
        // The activity was finished above but is still passed as the context for the dispatch.
        actionDispatcher.dispatch(activity, String.valueOf(index), target);
    }

    public LaunchImageClickListener(LaunchActivity activity, int index, String target) {
        this.activity = activity;
        this.index = index;
        this.target = target;
    }
}
