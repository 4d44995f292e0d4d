// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

public interface Connector {

    enum State {
        connecting,
        connected,
        disconnecting,
        disconnected
    }

    State getState();
}
