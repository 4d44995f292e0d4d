// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.criteria.ElementCriteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/** XMPP Ping (XEP-0199): pings a JID and answers pings. */
public class PingModule extends AbstractStanzaModule<IQ> {

    public static final String PING_XMLNS = "urn:xmpp:ping";

    private static final Criteria CRIT = ElementCriteria.name("iq").add(ElementCriteria.name("ping", PING_XMLNS));

    public static abstract class PingAsyncCallback implements AsyncCallback {

        private long pingTimestamp;

        /** Called with the round-trip time in milliseconds. */
        protected abstract void onPong(long time);

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            onPong(System.currentTimeMillis() - pingTimestamp);
        }
    }

    @Override
    public Criteria getCriteria() {
        return CRIT;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{PING_XMLNS};
    }

    @Override
    public void process(IQ element) throws JaxmppException {
        if (element.getType() != StanzaType.get) {
            return;
        }
        IQ pong = IQ.create();
        pong.setType(StanzaType.result);
        pong.setId(element.getId());
        pong.setTo(element.getFrom());
        write(pong);
    }

    public void ping(JID jid, PingAsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        iq.addChild(new DefaultElement("ping", null, PING_XMLNS));
        callback.pingTimestamp = System.currentTimeMillis();
        write(iq, callback);
    }
}
