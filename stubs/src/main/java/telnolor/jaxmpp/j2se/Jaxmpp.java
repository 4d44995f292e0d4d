// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.j2se;

import telnolor.jaxmpp.core.client.Connector;
import telnolor.jaxmpp.core.client.JaxmppCore;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import telnolor.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * The client over a plain TCP socket. login() connects to session property "socket#ServerHost"
 * (else the domain of "userBareJid") on the configured port, authenticates with SASL PLAIN,
 * binds "resource" and returns once the session is up; disconnect() closes it. Received stanzas
 * and their events are handled on the connection's reader thread.
 */
public class Jaxmpp extends JaxmppCore {

    private final ConnectionConfiguration connectionConfiguration;
    private final SocketConnector connector;

    public Jaxmpp() {
        connectionConfiguration = new ConnectionConfiguration(sessionObject);
        connector = new SocketConnector(this);
        modulesManager.register(new ResourceBinderModule());
        modulesManager.register(new DiscoveryModule());
    }

    public ConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    @Override
    public Connector getConnector() {
        return connector;
    }

    @Override
    public void login() throws JaxmppException {
        connector.start();
    }

    @Override
    public void disconnect() throws JaxmppException {
        connector.stop();
    }

    @Override
    public boolean isConnected() {
        return connector.getState() == Connector.State.connected;
    }

    @Override
    protected void send(Element stanza) throws JaxmppException {
        connector.send(stanza);
    }

    void received(Stanza stanza) {
        processStanza(stanza);
    }

    void disconnected() {
        fireDisconnected();
    }
}
