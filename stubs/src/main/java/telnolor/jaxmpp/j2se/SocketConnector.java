// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.j2se;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.Connector;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.XMPPException;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.ResourceBinderModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Presence;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/** The TCP connection of a Jaxmpp: stream, SASL PLAIN, bind, session, then stanzas. */
class SocketConnector implements Connector {

    private static final String SASL_XMLNS = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String SESSION_XMLNS = "urn:ietf:params:xml:ns:xmpp-session";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final long LOGIN_TIMEOUT = 30000;
    private static final int DEFAULT_PORT = 5222;

    private final Jaxmpp jaxmpp;
    private volatile State state = State.disconnected;
    private volatile Connection current;

    SocketConnector(Jaxmpp jaxmpp) {
        this.jaxmpp = jaxmpp;
    }

    @Override
    public State getState() {
        return state;
    }

    void start() throws JaxmppException {
        synchronized (this) {
            if (state == State.connected) {
                return;
            }
            if (state != State.disconnected) {
                throw new JaxmppException("Connection is " + state);
            }
            state = State.connecting;
        }
        Connection connection = new Connection();
        current = connection;
        try {
            connection.open();
        } catch (JaxmppException e) {
            connection.close(false);
            state = State.disconnected;
            throw e;
        } catch (Exception e) {
            connection.close(false);
            state = State.disconnected;
            throw new JaxmppException("Can't connect: " + e, e);
        }
    }

    void stop() throws JaxmppException {
        Connection connection = current;
        if (connection == null || state == State.disconnected) {
            return;
        }
        state = State.disconnecting;
        boolean wasEstablished = connection.established;
        connection.close(true);
        state = State.disconnected;
        if (wasEstablished) {
            jaxmpp.disconnected();
        }
    }

    void send(Element stanza) throws JaxmppException {
        Connection connection = current;
        if (connection == null || connection.closed) {
            throw new JaxmppException("Not connected");
        }
        connection.write(stanza.getAsString());
    }

    private class Connection implements StreamParser.Listener, Runnable {

        private Socket socket;
        private Writer out;
        private String domain;
        private boolean debug;
        private boolean authenticated;
        private final CountDownLatch ready = new CountDownLatch(1);
        private volatile String failure;
        volatile boolean established;
        volatile boolean closed;

        void open() throws Exception {
            SessionObject session = jaxmpp.getSessionObject();
            BareJID user = session.getUserBareJid();
            if (user == null) {
                throw new JaxmppException("No userBareJid set");
            }
            domain = user.getDomain();
            debug = !Boolean.TRUE.equals(session.getUserProperty("CONNECTOR#DISABLEDEBUGLOG"));
            String host = session.getProperty(SessionObject.SERVER_HOST);
            Integer port = session.getProperty(SessionObject.SERVER_PORT);
            socket = new Socket();
            socket.connect(new InetSocketAddress(host != null ? host : domain, port != null ? port : DEFAULT_PORT), CONNECT_TIMEOUT);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            openStream();
            Thread reader = new Thread(this, "jaxmpp-reader " + user);
            reader.setDaemon(true);
            reader.start();
            if (!ready.await(LOGIN_TIMEOUT, TimeUnit.MILLISECONDS)) {
                failure = "Login timed out";
            }
            if (failure != null) {
                throw new JaxmppException(failure);
            }
        }

        private void openStream() throws JaxmppException {
            write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
                    + domain + "' version='1.0'>");
        }

        void write(String data) throws JaxmppException {
            if (debug) {
                System.out.println("XMPP >> " + data);
            }
            try {
                synchronized (this) {
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                throw new JaxmppException("Write failed: " + e, e);
            }
        }

        @Override
        public void run() {
            try {
                new StreamParser(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8), this).run();
            } catch (Exception e) {
                if (!closed && debug) {
                    System.out.println("XMPP connection ended: " + e);
                }
            }
            connectionLost();
        }

        @Override
        public void streamOpened(Map<String, String> attributes) {
        }

        @Override
        public void streamClosed() {
        }

        @Override
        public void elementReceived(Element element) {
            try {
                if (debug) {
                    System.out.println("XMPP << " + element.getAsString());
                }
                String name = element.getName();
                if ("stream:features".equals(name)) {
                    features(element);
                } else if ("success".equals(name)) {
                    authenticated = true;
                    openStream();
                } else if ("failure".equals(name)) {
                    fail("Authentication failed: " + firstChildName(element));
                } else if ("stream:error".equals(name)) {
                    fail("Stream error: " + firstChildName(element));
                    connectionLost();
                } else if ("message".equals(name) || "iq".equals(name) || "presence".equals(name)) {
                    jaxmpp.received(Stanza.create(element));
                }
            } catch (JaxmppException e) {
                fail(e.getMessage());
            }
        }

        private void features(final Element features) throws JaxmppException {
            SessionObject session = jaxmpp.getSessionObject();
            Element mechanisms = features.getChildrenNS("mechanisms", SASL_XMLNS);
            if (!authenticated && mechanisms != null) {
                boolean plain = false;
                for (Element m : mechanisms.getChildren("mechanism")) {
                    plain |= "PLAIN".equals(m.getValue());
                }
                if (!plain || Boolean.FALSE.equals(session.getProperty(SessionObject.USE_SASL))) {
                    fail("No usable SASL mechanism");
                    return;
                }
                String password = session.getProperty(SessionObject.PASSWORD);
                String localpart = session.getUserBareJid().getLocalpart();
                String credentials = "\0" + localpart + "\0" + (password == null ? "" : password);
                Element auth = new DefaultElement("auth",
                        Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)), SASL_XMLNS);
                auth.setAttribute("mechanism", "PLAIN");
                write(auth.getAsString());
                return;
            }
            final boolean needsSession = features.getChildrenNS("session", SESSION_XMLNS) != null;
            jaxmpp.getModulesManager().getModule(ResourceBinderModule.class).bind(new Step() {
                @Override
                public void onSuccess(Stanza responseStanza) throws JaxmppException {
                    if (!needsSession) {
                        established();
                        return;
                    }
                    IQ iq = IQ.create();
                    iq.setType(StanzaType.set);
                    iq.addChild(new DefaultElement("session", null, SESSION_XMLNS));
                    jaxmpp.getContext().getWriter().write(iq, new Step() {
                        @Override
                        public void onSuccess(Stanza responseStanza) throws JaxmppException {
                            established();
                        }
                    });
                }
            });
        }

        /** A handshake step: an error or no answer fails the login. */
        private abstract class Step implements AsyncCallback {
            @Override
            public void onError(Stanza responseStanza, XMPPException.ErrorCondition error) {
                fail("Session setup failed: " + (error == null ? "error" : error.getElementName()));
            }

            @Override
            public void onTimeout() {
                fail("Session setup timed out");
            }
        }

        private void established() throws JaxmppException {
            established = true;
            state = State.connected;
            Object initialPresence = jaxmpp.getSessionObject().getUserProperty("INITIAL_PRESENCE_ENABLED");
            if (!Boolean.FALSE.equals(initialPresence)) {
                write(Presence.create().getAsString());
            }
            ready.countDown();
        }

        private void fail(String reason) {
            if (failure == null) {
                failure = reason;
            }
            ready.countDown();
        }

        private String firstChildName(Element element) throws XMLException {
            return element.getChildren().isEmpty() ? "unknown" : element.getChildren().get(0).getName();
        }

        /** Returns false when it was closed already. */
        boolean close(boolean endStream) {
            synchronized (this) {
                if (closed) {
                    return false;
                }
                closed = true;
            }
            try {
                if (endStream && out != null) {
                    synchronized (this) {
                        out.write("</stream:stream>");
                        out.flush();
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            return true;
        }

        /** The server or the network ended the connection (not stop()). */
        private void connectionLost() {
            if (!close(false)) {
                return;
            }
            if (!established) {
                fail("Connection closed during login");
                return;
            }
            if (current == this) {
                state = State.disconnected;
                jaxmpp.disconnected();
            }
        }
    }
}
