/*
 * Application subclass that stores itself as a static singleton in onCreate; getInstance throws
 * Kotlin's UninitializedPropertyAccessException if it is called before onCreate has set the field.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

import m.a.base.BaseApplication;

public class App extends BaseApplication {
    public static final App getInstance() {
        App app = instance;
        if(app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
        }

        return app;
    }

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
