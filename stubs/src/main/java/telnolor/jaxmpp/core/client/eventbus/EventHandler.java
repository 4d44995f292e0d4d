// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.eventbus;

/** Marker of the handler interfaces that events are dispatched to. */
public interface EventHandler {
}
