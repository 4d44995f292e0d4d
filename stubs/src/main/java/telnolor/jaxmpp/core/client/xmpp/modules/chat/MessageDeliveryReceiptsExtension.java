// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.chat;

import telnolor.jaxmpp.core.client.Context;
import telnolor.jaxmpp.core.client.UIDGenerator;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Message Delivery Receipts (XEP-0184): asks for a receipt on each sent chat message, answers
 * the requests of received ones, and keeps receipts away from the message handlers.
 */
public class MessageDeliveryReceiptsExtension implements MessageModule.Extension {

    public static final String RECEIPTS_XMLNS = "urn:xmpp:receipts";

    private final Context context;

    public MessageDeliveryReceiptsExtension(Context context) {
        this.context = context;
    }

    @Override
    public void beforeMessageSend(Message message) throws JaxmppException {
        if (message.getBody() != null && message.getType() != StanzaType.groupchat
                && message.getChildrenNS("request", RECEIPTS_XMLNS) == null) {
            message.addChild(new DefaultElement("request", null, RECEIPTS_XMLNS));
        }
    }

    @Override
    public boolean beforeMessageProcess(Message message, Chat chat) throws JaxmppException {
        if (message.getChildrenNS("received", RECEIPTS_XMLNS) != null) {
            return false;
        }
        if (message.getType() != StanzaType.error && message.getId() != null
                && message.getChildrenNS("request", RECEIPTS_XMLNS) != null) {
            Message receipt = Message.create();
            receipt.setId(UIDGenerator.next());
            receipt.setTo(message.getFrom());
            Element received = new DefaultElement("received", null, RECEIPTS_XMLNS);
            received.setAttribute("id", message.getId());
            receipt.addChild(received);
            context.getWriter().write(receipt);
        }
        return true;
    }
}
