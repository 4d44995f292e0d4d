// Stand-in for the app's XMPP chat server, which can't be had: a small XMPP server for local runs and tests.
package stub.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/** One client connection: stream, SASL PLAIN, bind, session; then stanzas go to ChatServer. */
final class ClientSession implements Runnable, XmlStreamReader.Listener {

    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String SESSION = "urn:ietf:params:xml:ns:xmpp-session";

    private final Socket socket;
    private final Writer out;
    private volatile boolean closed;
    String domain = "localhost";
    String user;
    String resource;
    /** user@domain/resource once bound, else null. */
    volatile String fullJid;
    boolean available;

    ClientSession(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    String bareJid() {
        return user + "@" + domain;
    }

    @Override
    public void run() {
        try {
            new XmlStreamReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8), this).run();
        } catch (IOException ignored) {
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    void send(String xml) {
        if (closed) {
            return;
        }
        try {
            synchronized (out) {
                out.write(xml);
                out.flush();
            }
        } catch (IOException e) {
            close();
        }
    }

    void send(XmlNode node) {
        send(node.toXml());
    }

    void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        ChatServer.sessionClosed(this);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void streamOpened(Map<String, String> attrs) {
        if (attrs.get("to") != null) {
            domain = attrs.get("to");
        }
        send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                + " from='" + XmlNode.escape(domain) + "' id='" + UUID.randomUUID() + "' version='1.0'>");
        XmlNode features = new XmlNode("stream:features");
        if (user == null) {
            features.add(new XmlNode("mechanisms", SASL)).add(new XmlNode("mechanism")).text("PLAIN");
        } else {
            features.add(new XmlNode("bind", BIND));
            features.add(new XmlNode("session", SESSION));
        }
        send(features);
    }

    @Override
    public void streamClosed() {
        send("</stream:stream>");
        close();
    }

    @Override
    public void element(XmlNode node) {
        if (user == null) {
            if ("auth".equals(node.name) && SASL.equals(node.ns())) {
                auth(node);
            } else {
                send("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
                close();
            }
            return;
        }
        if ("iq".equals(node.name) && node.child("bind", BIND) != null && "set".equals(node.attr("type"))) {
            bind(node);
            return;
        }
        if (fullJid == null) {
            if ("iq".equals(node.name)) {
                send(ChatServer.error(node, "cancel", "not-allowed"));
            }
            return;
        }
        node.attr("from", fullJid);
        if ("message".equals(node.name)) {
            ChatServer.routeMessage(this, node);
        } else if ("presence".equals(node.name)) {
            ChatServer.routePresence(this, node);
        } else if ("iq".equals(node.name)) {
            ChatServer.routeIq(this, node);
        }
    }

    private void auth(XmlNode node) {
        String user = null;
        if ("PLAIN".equals(node.attr("mechanism")) && node.text != null) {
            try {
                String[] parts = new String(Base64.getDecoder().decode(node.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
                if (parts.length == 3 && ChatServer.checkPassword(parts[1], parts[2])) {
                    user = ChatServer.localpart(parts[1]);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (user == null) {
            send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
            return;
        }
        this.user = user;
        send("<success xmlns='" + SASL + "'/>");
    }

    private void bind(XmlNode iq) {
        String requested = iq.child("bind", BIND).childText("resource");
        String jid = ChatServer.bind(this, requested == null || requested.trim().isEmpty() ? null : requested.trim());
        XmlNode result = new XmlNode("iq").attr("type", "result").attr("id", iq.attr("id"));
        result.add(new XmlNode("bind", BIND)).add(new XmlNode("jid")).text(jid);
        send(result);
    }
}
