/*
 * Keeps payment implementation classes by key; registration accepts only PayBase subclasses.
 */
package pay.base;

import java.util.HashMap;
import java.util.Map;

public class PayVersionRegistry {

    public Map<String, Class<? extends ContextHolder>> versionClasses = new HashMap<String, Class<? extends ContextHolder>>();

    public void registerVersionManager(Class<? extends PayBase> clazz) {
        // Uses one fixed key, so each registration replaces the previous one.
        versionClasses.put("pay_version_manager_key",clazz);
    }

}
