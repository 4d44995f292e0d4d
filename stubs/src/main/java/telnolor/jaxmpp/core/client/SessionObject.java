// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Session state. Keys used by the connection: "userBareJid" (BareJID), "password", "resource",
 * "socket#ServerHost", "socket#ServerPort", "useSASL", and "jid" (the bound JID, set after login).
 */
public class SessionObject implements UserProperties {

    public static final String USER_BARE_JID = "userBareJid";
    public static final String PASSWORD = "password";
    public static final String RESOURCE = "resource";
    public static final String SERVER_HOST = "socket#ServerHost";
    public static final String SERVER_PORT = "socket#ServerPort";
    public static final String USE_SASL = "useSASL";
    public static final String BOUND_JID = "jid";

    private final ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();
    private final ConcurrentHashMap<String, Object> userProperties = new ConcurrentHashMap<String, Object>();

    public SessionObject setProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        return (T) properties.get(key);
    }

    @Override
    public SessionObject setUserProperty(String key, Object value) {
        if (value == null) {
            userProperties.remove(key);
        } else {
            userProperties.put(key, value);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getUserProperty(String key) {
        return (T) userProperties.get(key);
    }

    public BareJID getUserBareJid() {
        return getProperty(USER_BARE_JID);
    }
}
