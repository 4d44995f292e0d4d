// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.chat;

import java.util.ArrayList;
import java.util.List;

import telnolor.jaxmpp.core.client.JID;

/** Local list of chats; creating one sends nothing to the server. */
public class ChatManager {

    private final MessageModule module;
    private final List<Chat> chats = new ArrayList<Chat>();
    private long nextId = 1;

    ChatManager(MessageModule module) {
        this.module = module;
    }

    public synchronized Chat createChat(JID jid, String threadId) {
        Chat chat = new Chat(nextId++, module.getContext());
        chat.setJid(jid);
        chat.setThreadId(threadId);
        chats.add(chat);
        return chat;
    }

    /** The chat with this bare JID (and thread, when one is given), or null. */
    public synchronized Chat getChat(JID jid, String threadId) {
        for (Chat chat : chats) {
            if (chat.getJid().getBareJid().equals(jid.getBareJid())
                    && (threadId == null || threadId.equals(chat.getThreadId()))) {
                return chat;
            }
        }
        return null;
    }
}
