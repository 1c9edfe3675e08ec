/*
 * Relays interstitial events it receives as an `i_2` subclass to the mediation listener, cast to
 * `qb`, each callback calling a different `qb` method with the adapter. Only callback `e` stores
 * its ad, on `adapter.h`. The error callback logs an SDK error and forwards the fixed value 100.
 * No callback checks for a null adapter, so one must be supplied.
 */
package ads.adcolony.listener;

import android.util.Log;

import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.jirbo.adcolony.AdColonyAdapter;

import g.a.a.h_2;
import g.a.a.i_2;
import g.a.a.r;
import g.e.b.b.a.z.k_2;
import g.e.b.b.g.a.qb;

public class AdColonyInterstitialListener extends i_2 {

	/*
	 * --------------------------------------------------------------------------------
	 * PUBLIC INTERFACE
	 * --------------------------------------------------------------------------------
	 */
	public AdColonyInterstitialListener(AdColonyAdapter adapter, k_2 listener) {
		mediationListener = listener;
		this.adapter = adapter;
	}

	
	/*
	 * --------------------------------------------------------------------------------
	 * AdColony INTERFACE
	 * --------------------------------------------------------------------------------
	 */

	@Override
	public void e(final h_2 ad) {
		// This is the only callback that records the ad; the others pass just the adapter and
		// leave `adapter.h` as it was.
		adapter.h = ad;
		qb interstitialListener = (qb) mediationListener;
		interstitialListener.k(adapter);
	}

	@Override
	public void a(h_2 ad) {
		qb interstitialListener = (qb) mediationListener;
		interstitialListener.a(adapter);
	}

	@Override
	public void b(h_2 ad) {
		qb interstitialListener = (qb) mediationListener;
		interstitialListener.c(adapter);
	}

    @Override
    public void c(h_2 ad) {
    	qb interstitialListener = (qb) mediationListener;
		interstitialListener.i(adapter);
    }

	@Override
	public void f(r error) {
		// The `r` argument is not read; the same SDK error message is logged each time.
		String message = AdColonyMediationAdapter.createSdkError();
		Log.w(AdColonyMediationAdapter.TAG, message);
		qb interstitialListener = (qb) mediationListener;
		interstitialListener.e(adapter,
                100);
	}

    @Override
    public void d(h_2 ad) {
		qb interstitialListener = (qb) mediationListener;
		interstitialListener.n(adapter);
	}


    /*
	 * --------------------------------------------------------------------------------
	 * PUBLIC MEMBERS
	 * --------------------------------------------------------------------------------
	 */

	public k_2 mediationListener;
	/**
	 * `mediationListener` must in fact be a `qb`, because every callback casts it.
	 */
	public AdColonyAdapter adapter;

}
