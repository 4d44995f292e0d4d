// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;

public interface PacketWriter {

    void write(Element stanza) throws JaxmppException;

    /** Sends an IQ and calls back on its result or error (an id is set when missing). */
    void write(Element stanza, AsyncCallback callback) throws JaxmppException;
}
