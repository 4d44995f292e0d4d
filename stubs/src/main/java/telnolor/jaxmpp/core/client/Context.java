// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import telnolor.jaxmpp.core.client.eventbus.EventBus;

/** What modules, chats and extensions reach the connection through. */
public interface Context {

    EventBus getEventBus();

    SessionObject getSessionObject();

    PacketWriter getWriter();

    XmppModulesManager getModuleProvider();
}
