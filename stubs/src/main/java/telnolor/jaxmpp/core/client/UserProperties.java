// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

public interface UserProperties {

    <T> T getUserProperty(String key);

    UserProperties setUserProperty(String key, Object value);
}
