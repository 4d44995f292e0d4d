// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.stanzas;

public enum StanzaType {
    get,
    set,
    result,
    error,
    chat,
    groupchat,
    headline,
    normal,
    unavailable,
    subscribe,
    subscribed,
    unsubscribe,
    unsubscribed,
    probe;

    public static StanzaType parse(String type) {
        if (type == null) {
            return null;
        }
        try {
            return valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
