package oms.mmc.fortunetelling.measuringtools.liba_core.ui.fragment

import kotlin.jvm.internal.Lambda

import n.a.a.b

class KsxFragmentInitView1(private val fragment: KsxFragment) : Lambda<Unit>(1), (b<KsxFragment>) -> Unit {

	override fun invoke(receiver: b<KsxFragment>) {
		// Runs on the async context; waits before switching back to the UI thread
		Thread.sleep(5000L)
		// After the 5-second sleep the fragment may be detached, and requireActivity() then throws
		// IllegalStateException.
		fragment.requireActivity().runOnUiThread {
			fragment.loadIconImages()
		}
	}
}
