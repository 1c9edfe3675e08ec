/*
 * Runs the app's startup steps from onCreate in a fixed order: storage, UmengHelper init, crash
 * handler, signature check, stored-error reporting, then a new PayVersionRegistry and
 * registerModules. Each step is a public method that subclasses can override. The static
 * fromContext hands any component that registry through the application context.
 */
package m.a.base;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.config3.UmengHelper;
import app.common.base.helper.CrashHandler;
import pay.base.PayVersionRegistry;
import app.security.SignatureUtil;
import app.support.KvStore;
import app.support.Logger;

public class BaseApplication
	extends Application
{
	public PayVersionRegistry	services;

	public static PayVersionRegistry fromContext(Context context)
	{
		Context applicationContext = context.getApplicationContext();
		if (!(applicationContext instanceof BaseApplication))
		{
			// Returns null instead of throwing when the application object is some other
			// Application subclass.
			return null;
		}
		return ((BaseApplication) applicationContext).getServices();
	}

	@Override public void onCreate()
	{
		super.onCreate();

		// Storage setup runs before every other step, so the later helpers see MMKV and KvStore
		// already initialized.
		initStorage();
		initCoreLibs();

		initCrashReporting();
		verifySignature();
		initUmeng();

		// The registry is created just before registerModules, so an override of registerModules
		// can register into services.
		initServices();
		registerModules();
	}

	/** Registers the app's pay version classes with the services; subclasses add theirs. */
	public void registerModules()
		{ }

	public PayVersionRegistry getServices()
		{ return services; }

	public void initCrashReporting()
		{ CrashHandler.init(this); }

	// Compares the SHA-1 of the signing certificate with the expected one.
	public void verifySignature()
	{
		final String signature = SignatureUtil.getSignatureSha1(this);
		// The match ignores case, so an upper- or lower-case hex digest both pass. A null
		// signature gives false.
		Logger.setSignatureValid("67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(signature));
	}

	public void initUmeng()
		{ UmengHelper.reportStoredErrors(this); }

	public void initStorage()
	{
		MMKV.o(this);
		KvStore.getInstance();
		KvStore.clearUpdateData(this);
	}

	public void initCoreLibs()
		{ UmengHelper.initUmeng(this); }

	public void initServices()
		{ services = new PayVersionRegistry(); }
}
