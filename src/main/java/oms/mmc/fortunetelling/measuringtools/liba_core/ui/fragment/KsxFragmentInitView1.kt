package oms.mmc.fortunetelling.measuringtools.liba_core.ui.fragment

import kotlin.jvm.internal.Lambda

import org.jetbrains.anko.AnkoAsyncContext

import app.selvelin.home.listener.HomeFragment

class KsxFragmentInitView1(private val fragment: HomeFragment) : Lambda<Unit>(1), (AnkoAsyncContext<HomeFragment>) -> Unit {

	override fun invoke(receiver: AnkoAsyncContext<HomeFragment>) {
		// Runs on the async context; waits before switching back to the UI thread
		Thread.sleep(5000L)
		// After the 5-second sleep the fragment may be detached, so the activity may be null
		// and the icons are then not loaded.
		fragment.activity?.runOnUiThread {
			fragment.loadIconImages()
		}
	}
}
