// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.stanzas;

import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;

/** A top-level message, iq or presence element. */
public class Stanza extends DefaultElement {

    public static final String STANZAS_XMLNS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    protected Stanza(String name) {
        super(name);
    }

    /** Wraps a received element in the stanza class of its name. */
    public static Stanza create(Element element) throws XMLException {
        String name = element.getName();
        Stanza stanza;
        if ("message".equals(name)) {
            stanza = new Message();
        } else if ("iq".equals(name)) {
            stanza = new IQ();
        } else if ("presence".equals(name)) {
            stanza = new Presence();
        } else {
            stanza = new Stanza(name);
        }
        stanza.adopt(element);
        return stanza;
    }

    public static IQ createIQ() {
        return IQ.create();
    }

    public JID getFrom() {
        String from = getAttribute("from");
        return from == null ? null : JID.jidInstance(from);
    }

    public void setFrom(JID jid) {
        setAttribute("from", jid == null ? null : jid.toString());
    }

    public JID getTo() {
        String to = getAttribute("to");
        return to == null ? null : JID.jidInstance(to);
    }

    public void setTo(JID jid) {
        setAttribute("to", jid == null ? null : jid.toString());
    }

    public String getId() {
        return getAttribute("id");
    }

    public void setId(String id) {
        setAttribute("id", id);
    }

    public StanzaType getType() {
        return StanzaType.parse(getAttribute("type"));
    }

    public void setType(StanzaType type) {
        setAttribute("type", type == null ? null : type.name());
    }

    /** The condition of an error stanza, or null when it carries no error. */
    public XMPPException.ErrorCondition getErrorCondition() throws XMLException {
        Element error = getFirstChild("error");
        if (error == null) {
            return null;
        }
        for (Element child : error.getChildren()) {
            if (STANZAS_XMLNS.equals(child.getXMLNS())) {
                XMPPException.ErrorCondition c = XMPPException.ErrorCondition.getByElementName(child.getName());
                if (c != null) {
                    return c;
                }
            }
        }
        String code = error.getAttribute("code");
        if (code != null) {
            try {
                XMPPException.ErrorCondition c = XMPPException.ErrorCondition.getByErrorCode(Integer.parseInt(code));
                if (c != null) {
                    return c;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return XMPPException.ErrorCondition.undefined_condition;
    }
}
