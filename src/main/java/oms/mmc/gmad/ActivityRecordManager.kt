/*
 * A lazily created, lock-guarded singleton that exposes one shared, mutable activity list as a
 * plain field to Java callers.
 */
package oms.mmc.gmad

import android.app.Activity

class ActivityRecordManager private constructor() {
    @JvmField
    val activities = ArrayList<Activity>(1)

    companion object {
        val instance: ActivityRecordManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityRecordManager()
        }
    }
}
