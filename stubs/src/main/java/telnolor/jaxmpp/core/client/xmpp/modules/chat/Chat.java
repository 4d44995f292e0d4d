// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.chat;

import telnolor.jaxmpp.core.client.Context;
import telnolor.jaxmpp.core.client.JID;

/** A one-to-one conversation with a JID (and optionally a thread). */
public class Chat {

    private final long id;
    private final Context context;
    private JID jid;
    private String threadId;

    public Chat(long id, Context context) {
        this.id = id;
        this.context = context;
    }

    public long getId() {
        return id;
    }

    public Context getContext() {
        return context;
    }

    public JID getJid() {
        return jid;
    }

    public void setJid(JID jid) {
        this.jid = jid;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
