// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xml;

import telnolor.jaxmpp.core.client.exceptions.JaxmppException;

public class XMLException extends JaxmppException {

    public XMLException(String message) {
        super(message);
    }

    public XMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
