// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.j2se;

import java.util.concurrent.ConcurrentHashMap;

import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.xmpp.modules.presence.PresenceStore;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Presence;

public class J2SEPresenceStore implements PresenceStore {

    private final ConcurrentHashMap<JID, Presence> presences = new ConcurrentHashMap<JID, Presence>();

    @Override
    public void update(JID from, Presence presence) {
        presences.put(from, presence);
    }

    @Override
    public Presence getPresence(JID jid) {
        return presences.get(jid);
    }
}
