/*
 * Asks the Huawei IAP client whether the in-app purchase environment is ready for the stored
 * activity. The constructor is private, so the only instance is the one in Holder. For that reason
 * activity must be assigned before checkEnv is called, as HuaweiPayCallback does each time. The
 * failure and cancel listeners are this object itself.
 */
package app.pay.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

public class HuaweiIapChecker implements OnFailureListener, OnCanceledListener {
    public static final int DEFAULT_FLAG = 0;

    public static final class Holder {
        public static final HuaweiIapChecker instance = new HuaweiIapChecker();
    }

    private HuaweiIapChecker() {

    }

    public Activity activity;

    /**
     * The check is asynchronous: checkEnv returns before any listener runs, and the outcome
     * arrives only through the listeners registered below.
     */
    public final void checkEnv() {
        // 1. Initializing the Iap Client
        IapClient iapClient = Iap.getIapClient(activity);
        // 2. Check whether the IAP environment is ready
        Task<IsEnvReadyResult> isEnvReadyTask = iapClient.isEnvReady();
        isEnvReadyTask.addOnSuccessListener(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
            }
        });
        isEnvReadyTask.addOnFailureListener(activity, this);
        isEnvReadyTask.addOnCanceledListener(activity, this);
    }

    @Override
    public void onFailure(Exception e) {

    }

    /**
     * 取消任务的监听
     */
    @Override
    public void onCanceled() {

    }

}
