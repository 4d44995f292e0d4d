// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.j2se;

import telnolor.jaxmpp.core.client.SessionObject;

/** Connection settings, kept in the session object. */
public class ConnectionConfiguration {

    private final SessionObject sessionObject;

    ConnectionConfiguration(SessionObject sessionObject) {
        this.sessionObject = sessionObject;
    }

    public void setPort(int port) {
        sessionObject.setProperty(SessionObject.SERVER_PORT, port);
    }

    public void setUseSASL(boolean useSASL) {
        sessionObject.setProperty(SessionObject.USE_SASL, useSASL);
    }
}
