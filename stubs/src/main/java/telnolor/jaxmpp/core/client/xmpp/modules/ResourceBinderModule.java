// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Binds the session's "resource" property (RFC 6120 resource binding); the bound JID the server
 * answers with is kept as the session's "jid" property.
 */
public class ResourceBinderModule extends AbstractStanzaModule<IQ> {

    public static final String BIND_XMLNS = "urn:ietf:params:xml:ns:xmpp-bind";

    private static final Criteria NONE = new Criteria() {
        @Override
        public Criteria add(Criteria criteria) {
            return this;
        }

        @Override
        public boolean match(Element element) {
            return false;
        }
    };

    @Override
    public Criteria getCriteria() {
        return NONE;
    }

    @Override
    public String[] getFeatures() {
        return null;
    }

    @Override
    public void process(IQ element) {
    }

    public void bind() throws JaxmppException {
        bind(null);
    }

    public void bind(final AsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.set);
        Element bind = new DefaultElement("bind", null, BIND_XMLNS);
        String resource = context.getSessionObject().getProperty(SessionObject.RESOURCE);
        if (resource != null) {
            bind.addChild(new DefaultElement("resource", resource, null));
        }
        iq.addChild(bind);
        write(iq, new AsyncCallback() {
            @Override
            public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) throws JaxmppException {
                if (callback != null) {
                    callback.onError(responseStanza, error);
                }
            }

            @Override
            public void onSuccess(Stanza responseStanza) throws JaxmppException {
                String jid = boundJid(responseStanza);
                if (jid != null) {
                    context.getSessionObject().setProperty(SessionObject.BOUND_JID, JID.jidInstance(jid));
                }
                if (callback != null) {
                    callback.onSuccess(responseStanza);
                }
            }

            @Override
            public void onTimeout() throws JaxmppException {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        });
    }

    private static String boundJid(Stanza response) throws XMLException {
        Element bind = response.getChildrenNS("bind", BIND_XMLNS);
        Element jid = bind == null ? null : bind.getFirstChild("jid");
        return jid == null ? null : jid.getValue();
    }
}
