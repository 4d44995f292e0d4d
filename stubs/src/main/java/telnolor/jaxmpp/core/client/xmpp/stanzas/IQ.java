// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.stanzas;

public class IQ extends Stanza {

    IQ() {
        super("iq");
    }

    public static IQ create() {
        return new IQ();
    }
}
