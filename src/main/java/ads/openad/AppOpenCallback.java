/*
 * Callback bound to one AppOpenManager that, from its a() override, resets that manager's ad state
 * and reloads.
 */
package ads.openad;

import g.e.b.b.a.l_2;

import oms.mmc.gmad.adview.open.AppOpenManager;

/**
 * 描述：显示广告回调
 */
public class AppOpenCallback extends l_2 {

    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * 广告关闭，设置对象为null，
     * 并重新加载广告。
     */
    @Override
    public void a() {
        manager.appOpenAd = null;
        // Static flag, shared by every manager.
        AppOpenManager.isShowingAd = false;

        // 重新加载广告
        manager.loadAd();
    }
}
