// Stand-in for the unserved AppJoint library: only the members this app calls, written from its callers.
package io.github.prototypez.appjoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a module the app's implementation of a service interface. The real library finds the
 * implementations at build time; here they are listed by name and created on first use.
 */
public class AppJoint {

    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("com.im.doc.baselibrary.router.AppService", "com.im.doc.sharedentist.router.AppServiceImpl");
    }

    public static synchronized <T> T service(Class<T> service) {
        Object instance = SERVICES.get(service);
        if (instance == null) {
            String implementation = IMPLEMENTATIONS.get(service.getName());
            if (implementation == null) {
                return null;
            }
            try {
                instance = Class.forName(implementation).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + implementation, e);
            }
            SERVICES.put(service, instance);
        }
        return service.cast(instance);
    }
}
