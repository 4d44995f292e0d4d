// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.presence;

import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Presence;

/** The last presence received from each JID. */
public interface PresenceStore {

    void update(JID from, Presence presence);

    Presence getPresence(JID jid);
}
