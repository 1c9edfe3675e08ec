package oms.mmc.gmad.adview.open;

import androidx.lifecycle.Lifecycle;

import d.q.d_2;
import d.q.h_2;
import d.q.m_2;

public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void a(h_2 owner, Lifecycle.Event event, boolean onAny, m_2 logger) {
        boolean hasLogger = logger != null;
        // onAny dispatches are ignored; only ON_START reaches the receiver.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip the call if it was already recorded by the logger
                Integer integer = logger.a.get("onStart");
                int intValue = integer != null ? integer : 0;
                // Bit 1 under "onStart" marks the call as made. With a logger, a repeat ON_START
                // for the same map is dropped; without one, every ON_START is forwarded.
                boolean alreadyCalled = (intValue & 1) != 0;
                logger.a.put("onStart", intValue | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }
    }
}
