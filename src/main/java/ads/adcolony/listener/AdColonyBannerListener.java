/*
 * Forwards each banner event it receives as an `o` subclass to the mediation listener, cast to
 * `qb`, after recording the event's ad object on `adapter.e`. Each callback calls a different `qb`
 * method, always with the adapter. The error callback instead clears `adapter.e` and logs before
 * forwarding. Callback `c` hands the ad back through `g.a.a.a.i`, and callback `d` only records
 * the ad.
 */
package ads.adcolony.listener;

import android.util.Log;

import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.jirbo.adcolony.AdColonyAdapter;

import g.a.a.n_2;
import g.a.a.o;
import g.a.a.r;
import g.e.b.b.a.z.p;
import g.e.b.b.g.a.qb;

public class AdColonyBannerListener extends o {

	/*
	 * --------------------------------------------------------------------------------
	 * PUBLIC INTERFACE
	 * --------------------------------------------------------------------------------
	 */
	public AdColonyBannerListener(AdColonyAdapter adapter, p mediationListener) {
		// `mediationListener` is declared as `p`, but every forwarding callback casts it to `qb`,
		// so callers must pass a `qb` instance or the cast throws `ClassCastException`.
		this.mediationListener = mediationListener;
		this.adapter = adapter;
	}

	
	/*
	 * --------------------------------------------------------------------------------
	 * AdColony AD LISTENERS
	 * --------------------------------------------------------------------------------
	 */

	@Override
	public void b(n_2 ad) {
		// With a null adapter every callback here does nothing, so events are dropped rather than
		// raising an exception.
		if (adapter != null) {
			adapter.e = ad;
			qb bannerListener = (qb) mediationListener;
			bannerListener.d(
                    adapter);
		}
	}
	
	@Override
	public void a(n_2 ad) {
		if (adapter != null) {
			adapter.e = ad;
			qb bannerListener = (qb) mediationListener;
			bannerListener.b(
                    adapter);
		}
	}
	
	@Override
	public void g(n_2 ad) {
		if (adapter != null) {
			adapter.e = ad;
			qb bannerListener = (qb) mediationListener;
			bannerListener.l(
                    adapter);
		}
	}
	
	@Override
	public void e(n_2 ad) {
		if (adapter != null) {
			adapter.e = ad;
			qb bannerListener = (qb) mediationListener;
			bannerListener.j(
                    adapter);
		}
	}

	@Override
	public void h(r error) {
		if (adapter != null) {
			// After a failed load `adapter.e` holds no ad. The `r` argument is never read, and the
			// fixed value 100 goes to `qb.g` as its second argument.
			adapter.e = null;
			String message = AdColonyMediationAdapter.createSdkError();
			Log.w(AdColonyMediationAdapter.TAG, message);
			qb bannerListener = (qb) mediationListener;
			bannerListener.g(adapter,
					100);
		}
	}

	@Override
	public void f(n_2 ad) {
		if (adapter != null) {
			adapter.e = ad;
			qb bannerListener = (qb) mediationListener;
			bannerListener.o(adapter);
		}
	}
	
    @Override
    public void c(n_2 ad) {
        if (adapter != null) {
        	adapter.e = ad;
        	// No mediation method is called here; the ad's `h` field and this same listener are
        	// passed to `g.a.a.a.i`.
        	g.a.a.a.i(ad.h, this);
        }
    }
    
    @Override
    public void d(n_2 ad, String arg1, int arg2) {
        // Only the ad is recorded; the `String` and `int` arguments are ignored.
        if (adapter != null) {
        	adapter.e = ad;
        }
    }


    /*
	 * --------------------------------------------------------------------------------
	 * PUBLIC MEMBERS
	 * --------------------------------------------------------------------------------
	 */

	public p mediationListener;
	/**
	 * Both fields are public and are read on each callback, so reassigning them redirects later
	 * events.
	 */
	public AdColonyAdapter adapter;

}
