// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.exceptions;

public class JaxmppException extends Exception {

    public JaxmppException() {
        super();
    }

    public JaxmppException(String message) {
        super(message);
    }

    public JaxmppException(Throwable cause) {
        super(cause);
    }

    public JaxmppException(String message, Throwable cause) {
        super(message, cause);
    }
}
