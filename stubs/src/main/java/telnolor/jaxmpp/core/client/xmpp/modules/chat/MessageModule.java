// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.UIDGenerator;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.eventbus.Event;
import telnolor.jaxmpp.core.client.eventbus.EventHandler;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * One-to-one messages: sends them for a Chat, and fires MessageReceivedEvent for each received
 * message that has a body or an error (not groupchat, which MucModule takes).
 */
public class MessageModule extends AbstractStanzaModule<Message> {

    public interface MessageReceivedHandler extends EventHandler {

        void onMessageReceived(SessionObject sessionObject, Chat chat, Message stanza);

        class MessageReceivedEvent extends Event<MessageReceivedHandler> {

            private final Chat chat;
            private final Message message;

            public MessageReceivedEvent(SessionObject sessionObject, Chat chat, Message message) {
                super(sessionObject);
                this.chat = chat;
                this.message = message;
            }

            @Override
            protected void dispatch(MessageReceivedHandler handler) {
                handler.onMessageReceived(sessionObject, chat, message);
            }
        }
    }

    /** Hooks on sent and received messages. */
    public interface Extension {

        void beforeMessageSend(Message message) throws JaxmppException;

        /** Returns false when the message is consumed and no event should be fired. */
        boolean beforeMessageProcess(Message message, Chat chat) throws JaxmppException;
    }

    private static final Criteria CRIT = new Criteria() {
        @Override
        public Criteria add(Criteria criteria) {
            return this;
        }

        @Override
        public boolean match(Element element) throws XMLException {
            return "message".equals(element.getName()) && !"groupchat".equals(element.getAttribute("type"));
        }
    };

    private final ChatManager chatManager = new ChatManager(this);
    private final List<Extension> extensions = new CopyOnWriteArrayList<Extension>();

    public ChatManager getChatManager() {
        return chatManager;
    }

    public void addExtension(Extension extension) {
        if (!extensions.contains(extension)) {
            extensions.add(extension);
        }
    }

    public void removeExtension(Extension extension) {
        extensions.remove(extension);
    }

    @Override
    public Criteria getCriteria() {
        return CRIT;
    }

    @Override
    public String[] getFeatures() {
        return null;
    }

    @Override
    public void process(Message message) throws JaxmppException {
        JID from = message.getFrom();
        if (from == null) {
            return;
        }
        String thread = message.getThread();
        Chat chat = chatManager.getChat(from, thread);
        if (chat == null) {
            chat = chatManager.createChat(from, thread);
        }
        for (Extension extension : extensions) {
            if (!extension.beforeMessageProcess(message, chat)) {
                return;
            }
        }
        if (message.getBody() == null && message.getType() != StanzaType.error) {
            return;
        }
        fireEvent(new MessageReceivedHandler.MessageReceivedEvent(context.getSessionObject(), chat, message));
    }

    public Message sendMessage(Chat chat, String body) throws JaxmppException {
        return sendMessage(UIDGenerator.next(), chat, body);
    }

    /** Sends with the given stanza id, so an error bounced for it can be matched. */
    public Message sendMessage(String id, Chat chat, String body) throws JaxmppException {
        Message message = Message.create();
        message.setType(StanzaType.chat);
        message.setId(id == null ? UIDGenerator.next() : id);
        message.setTo(chat.getJid());
        message.setBody(body);
        message.setThread(chat.getThreadId());
        for (Extension extension : extensions) {
            extension.beforeMessageSend(message);
        }
        write(message);
        return message;
    }
}
