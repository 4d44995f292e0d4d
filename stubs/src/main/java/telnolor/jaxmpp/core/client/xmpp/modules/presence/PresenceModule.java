// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.presence;

import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.criteria.ElementCriteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Keeps received presences in the store given as user property "PresenceModule#PRESENCE_STORE".
 * The initial presence itself is sent by the connection when "INITIAL_PRESENCE_ENABLED" allows.
 */
public class PresenceModule extends AbstractStanzaModule<Presence> {

    public static final String PRESENCE_STORE_KEY = "PresenceModule#PRESENCE_STORE";

    private static final Criteria CRIT = ElementCriteria.name("presence");

    @Override
    public Criteria getCriteria() {
        return CRIT;
    }

    @Override
    public String[] getFeatures() {
        return null;
    }

    @Override
    public void process(Presence presence) throws JaxmppException {
        PresenceStore store = context.getSessionObject().getUserProperty(PRESENCE_STORE_KEY);
        JID from = presence.getFrom();
        if (store != null && from != null) {
            store.update(from, presence);
        }
    }
}
