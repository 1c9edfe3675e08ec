package app.module;

import java.util.ArrayList;
import java.util.List;

import app.action.DefaultActionHandler;
import app.module.handler.ModuleHandler;

/**
 * The app's modules and the handler of in-app actions, as SdkInitializer sets them up.
 */
public class ModuleRegistry {

    public static ModuleRegistry instance;

    public DefaultActionHandler actionHandler;
    public final List<ModuleHandler> moduleHandlers = new ArrayList<>();

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }
}
