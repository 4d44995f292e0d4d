// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.stanzas;

public class Presence extends Stanza {

    Presence() {
        super("presence");
    }

    public static Presence create() {
        return new Presence();
    }
}
