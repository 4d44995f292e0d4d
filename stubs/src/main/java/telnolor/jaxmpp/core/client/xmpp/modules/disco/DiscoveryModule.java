// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.disco;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.criteria.ElementCriteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;

/**
 * Service Discovery (XEP-0030): asks for the items of a JID (a room's items are its occupants,
 * each carrying the element the occupant joined with) and answers queries about this client.
 */
public class DiscoveryModule extends AbstractStanzaModule<IQ> {

    public static final String INFO_XMLNS = "http://jabber.org/protocol/disco#info";
    public static final String ITEMS_XMLNS = "http://jabber.org/protocol/disco#items";

    private static final Criteria CRIT = ElementCriteria.name("iq").add(ElementCriteria.name("query", INFO_XMLNS));
    private static final Criteria ITEMS_CRIT = ElementCriteria.name("iq").add(ElementCriteria.name("query", ITEMS_XMLNS));

    public static class Item {

        private final JID jid;
        private final Element extend;

        public Item(Element item) throws XMLException {
            String j = item.getAttribute("jid");
            this.jid = j == null ? null : JID.jidInstance(j);
            this.extend = item.getChildren().isEmpty() ? null : item.getChildren().get(0);
        }

        public JID getJid() {
            return jid;
        }

        /** The extra element the item carries (an occupant's join element), or null. */
        public Element getExtend() {
            return extend;
        }
    }

    private final Criteria criteria = new Criteria() {
        @Override
        public Criteria add(Criteria c) {
            return this;
        }

        @Override
        public boolean match(Element element) throws XMLException {
            return CRIT.match(element) || ITEMS_CRIT.match(element);
        }
    };

    @Override
    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{INFO_XMLNS, ITEMS_XMLNS};
    }

    @Override
    public void process(IQ request) throws JaxmppException {
        if (request.getType() != StanzaType.get) {
            return;
        }
        IQ answer = IQ.create();
        answer.setType(StanzaType.result);
        answer.setId(request.getId());
        answer.setTo(request.getFrom());
        if (request.getChildrenNS("query", INFO_XMLNS) != null) {
            Element query = new DefaultElement("query", null, INFO_XMLNS);
            Element identity = new DefaultElement("identity");
            identity.setAttribute("category", "client");
            identity.setAttribute("type", "phone");
            query.addChild(identity);
            for (String feature : context.getModuleProvider().getAvailableFeatures()) {
                Element f = new DefaultElement("feature");
                f.setAttribute("var", feature);
                query.addChild(f);
            }
            answer.addChild(query);
        } else {
            answer.addChild(new DefaultElement("query", null, ITEMS_XMLNS));
        }
        write(answer);
    }

    public void getItems(JID jid, AsyncCallback callback) throws JaxmppException {
        IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        iq.setTo(jid);
        iq.addChild(new DefaultElement("query", null, ITEMS_XMLNS));
        write(iq, callback);
    }
}
