// Stand-in for the app's XMPP chat server, which can't be had: a small XMPP server for local runs and tests.
package stub.chat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small XMPP server on 127.0.0.1: SASL PLAIN against the accounts the backend stand-in adds at
 * login, resource binding, one-to-one messages (kept for offline users and delivered with a delay
 * stamp on their next initial presence), ping, disco, privacy lists (a denied sender's messages
 * bounce with service-unavailable), and multi-user chat rooms on any "muc." / "conference."
 * domain, where each occupant's extra join elements go out with its presence and disco items.
 * The domain is whatever the client names in its stream header.
 */
public final class ChatServer {

    static final String PING = "urn:xmpp:ping";
    static final String DISCO_INFO = "http://jabber.org/protocol/disco#info";
    static final String DISCO_ITEMS = "http://jabber.org/protocol/disco#items";
    static final String PRIVACY = "jabber:iq:privacy";
    static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    private static ServerSocket serverSocket;
    private static final List<ClientSession> sessions = new ArrayList<ClientSession>();
    private static final Map<String, List<XmlNode>> offline = new HashMap<String, List<XmlNode>>();
    /** bare JID -> list name -> denied JIDs */
    private static final Map<String, Map<String, Set<String>>> privacy = new HashMap<String, Map<String, Set<String>>>();
    private static final Map<String, MucRoom> rooms = new LinkedHashMap<String, MucRoom>();
    private static int resourceCounter;

    private ChatServer() {
    }

    /** Listens on 127.0.0.1 (port 0 = any free port); returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (serverSocket != null) {
            return serverSocket.getLocalPort();
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        serverSocket = server;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        ClientSession session = new ClientSession(socket);
                        synchronized (ChatServer.class) {
                            sessions.add(session);
                        }
                        Thread t = new Thread(session, "chat-session " + socket.getPort());
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "chat-accept " + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Closes the listener and every connection, and forgets rooms, offline messages and lists (not accounts). */
    public static void stop() {
        List<ClientSession> open;
        synchronized (ChatServer.class) {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ignored) {
                }
                serverSocket = null;
            }
            open = new ArrayList<ClientSession>(sessions);
        }
        for (ClientSession s : open) {
            s.send("</stream:stream>");
            s.close();
        }
        synchronized (ChatServer.class) {
            sessions.clear();
            offline.clear();
            privacy.clear();
            rooms.clear();
        }
    }

    /** Adds or replaces an account; user is a local part or a bare JID. */
    public static void addAccount(String user, String password) {
        accounts.put(localpart(user), password);
    }

    /**
     * Sends a chat message from any JID (e.g. the admin account's system notices) as the app's
     * server does: to the user's connections, or kept until the user is next online.
     */
    public static void sendMessage(String fromJid, String toJid, String body) {
        send("chat", fromJid, toJid, body);
    }

    /** As sendMessage, as a headline: only to the user's connections now, never kept. */
    public static void sendHeadline(String fromJid, String toJid, String body) {
        send("headline", fromJid, toJid, body);
    }

    private static void send(String type, String fromJid, String toJid, String body) {
        XmlNode message = new XmlNode("message").attr("type", type).attr("from", fromJid).attr("to", toJid)
                .attr("id", UUID.randomUUID().toString());
        message.add(new XmlNode("body")).text(body);
        synchronized (ChatServer.class) {
            deliver(message, toJid);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 15222;
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                addAccount(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        System.out.println("ChatServer listening on 127.0.0.1:" + start(port));
        Thread.currentThread().join();
    }

    // ---- used by ClientSession ----

    static String localpart(String user) {
        int at = user.indexOf('@');
        return at >= 0 ? user.substring(0, at) : user;
    }

    static boolean checkPassword(String user, String password) {
        String expected = accounts.get(localpart(user));
        return expected != null && expected.equals(password);
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash >= 0 ? jid.substring(0, slash) : jid;
    }

    static String resource(String jid) {
        int slash = jid.indexOf('/');
        return slash >= 0 ? jid.substring(slash + 1) : null;
    }

    static String domain(String jid) {
        String b = bare(jid);
        int at = b.indexOf('@');
        return at >= 0 ? b.substring(at + 1) : b;
    }

    static boolean isMucDomain(String domain) {
        return domain.startsWith("muc.") || domain.startsWith("conference.");
    }

    /** Binds a resource; one already in use by another connection gets a suffix. */
    static synchronized String bind(ClientSession session, String requested) {
        String resource = requested != null ? requested : "r" + (++resourceCounter);
        String full = session.bareJid() + "/" + resource;
        while (findFull(full) != null && findFull(full) != session) {
            resource = (requested != null ? requested : "r") + "-" + (++resourceCounter);
            full = session.bareJid() + "/" + resource;
        }
        session.resource = resource;
        session.fullJid = full;
        return full;
    }

    static synchronized void sessionClosed(ClientSession session) {
        sessions.remove(session);
        for (MucRoom room : new ArrayList<MucRoom>(rooms.values())) {
            MucRoom.Occupant o = room.bySession(session);
            if (o != null) {
                leave(room, o);
            }
        }
    }

    static XmlNode error(XmlNode stanza, String type, String condition) {
        XmlNode e = new XmlNode(stanza.name).attr("type", "error").attr("id", stanza.attr("id"))
                .attr("from", stanza.attr("to")).attr("to", stanza.attr("from"));
        XmlNode error = e.add(new XmlNode("error")).attr("type", type).attr("code", String.valueOf(code(condition)));
        error.add(new XmlNode(condition, STANZAS));
        return e;
    }

    private static int code(String condition) {
        switch (condition) {
            case "service-unavailable": return 503;
            case "not-allowed": return 405;
            case "not-acceptable": return 406;
            case "conflict": return 409;
            case "item-not-found": return 404;
            case "bad-request": return 400;
            default: return 500;
        }
    }

    static synchronized void routeMessage(ClientSession from, XmlNode message) {
        String to = message.attr("to");
        if (to == null) {
            return;
        }
        if (isMucDomain(domain(to))) {
            MucRoom room = rooms.get(bare(to));
            MucRoom.Occupant sender = room == null ? null : room.bySession(from);
            if (sender == null) {
                if (!"error".equals(message.attr("type"))) {
                    from.send(error(message, "cancel", "not-acceptable"));
                }
                return;
            }
            if (!"groupchat".equals(message.attr("type"))) {
                MucRoom.Occupant target = room.occupants.get(resource(to));
                if (target == null) {
                    from.send(error(message, "cancel", "item-not-found"));
                    return;
                }
                XmlNode copy = message.copy().attr("from", room.jid + "/" + sender.nick).attr("to", target.session.fullJid);
                target.session.send(copy);
                return;
            }
            for (MucRoom.Occupant o : room.occupants.values()) {
                o.session.send(message.copy().attr("from", room.jid + "/" + sender.nick).attr("to", o.session.fullJid));
            }
            return;
        }
        if (denied(bare(to), bare(message.attr("from")))) {
            if (!"error".equals(message.attr("type"))) {
                from.send(error(message, "cancel", "service-unavailable"));
            }
            return;
        }
        deliver(message, to);
    }

    /** To the connections of the addressee, else kept for it when it has a body. */
    private static void deliver(XmlNode message, String to) {
        List<ClientSession> targets = new ArrayList<ClientSession>();
        String resource = resource(to);
        ClientSession exact = resource == null ? null : findFull(to);
        if (exact != null) {
            targets.add(exact);
        } else {
            for (ClientSession s : sessions) {
                if (s.fullJid != null && bare(s.fullJid).equals(bare(to))) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            String type = message.attr("type");
            if (message.child("body") != null && (type == null || "chat".equals(type) || "normal".equals(type))) {
                XmlNode kept = message.copy();
                SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
                kept.add(new XmlNode("delay", "urn:xmpp:delay")).attr("from", domain(to)).attr("stamp", stamp.format(new Date()));
                List<XmlNode> box = offline.get(bare(to));
                if (box == null) {
                    box = new ArrayList<XmlNode>();
                    offline.put(bare(to), box);
                }
                box.add(kept);
            }
            return;
        }
        for (ClientSession s : targets) {
            s.send(message);
        }
    }

    private static boolean denied(String owner, String sender) {
        Map<String, Set<String>> lists = privacy.get(owner);
        if (lists == null) {
            return false;
        }
        // Every stored list of the addressee is applied here. XEP-0016 applies only the active
        // list, or else the default one.
        for (Set<String> denied : lists.values()) {
            if (denied.contains(sender)) {
                return true;
            }
        }
        return false;
    }

    private static ClientSession findFull(String fullJid) {
        for (ClientSession s : sessions) {
            if (fullJid.equals(s.fullJid)) {
                return s;
            }
        }
        return null;
    }

    static synchronized void routePresence(ClientSession from, XmlNode presence) {
        String to = presence.attr("to");
        String type = presence.attr("type");
        if (to == null) {
            if (type == null && !from.available) {
                from.available = true;
                List<XmlNode> box = offline.remove(from.bareJid());
                if (box != null) {
                    for (XmlNode m : box) {
                        from.send(m);
                    }
                }
            } else if ("unavailable".equals(type)) {
                from.available = false;
            }
            return;
        }
        if (isMucDomain(domain(to))) {
            mucPresence(from, presence, bare(to), resource(to));
            return;
        }
        for (ClientSession s : sessions) {
            if (s.fullJid != null && bare(s.fullJid).equals(bare(to))) {
                s.send(presence);
            }
        }
    }

    private static void mucPresence(ClientSession from, XmlNode presence, String roomJid, String nick) {
        MucRoom room = rooms.get(roomJid);
        MucRoom.Occupant current = room == null ? null : room.bySession(from);
        if ("unavailable".equals(presence.attr("type"))) {
            if (current != null) {
                leave(room, current);
            }
            return;
        }
        if (nick == null || nick.isEmpty()) {
            from.send(error(presence, "modify", "bad-request"));
            return;
        }
        boolean created = false;
        // A new room can be used at once here. XEP-0045 keeps a new room locked until its owner
        // configures it or accepts the default configuration.
        if (room == null) {
            room = new MucRoom(roomJid, from.bareJid());
            rooms.put(roomJid, room);
            created = true;
        }
        MucRoom.Occupant taken = room.occupants.get(nick);
        if (taken != null && taken.session != from) {
            from.send(error(presence, "cancel", "conflict"));
            return;
        }
        List<XmlNode> extras = new ArrayList<XmlNode>();
        for (XmlNode c : presence.children) {
            if (!("x".equals(c.name) && MucRoom.MUC.equals(c.ns()))) {
                extras.add(c.copy());
            }
        }
        if (current != null) {
            current.extras = extras;
            for (MucRoom.Occupant o : room.occupants.values()) {
                o.session.send(room.presenceOf(current, o.session.fullJid, o == current, false, false));
            }
            return;
        }
        boolean owner = room.ownerBareJid.equals(from.bareJid());
        MucRoom.Occupant joined = new MucRoom.Occupant(from, nick, owner ? "owner" : "none", owner ? "moderator" : "participant");
        joined.extras = extras;
        for (MucRoom.Occupant o : room.occupants.values()) {
            from.send(room.presenceOf(o, from.fullJid, false, false, false));
        }
        for (MucRoom.Occupant o : room.occupants.values()) {
            o.session.send(room.presenceOf(joined, o.session.fullJid, false, false, false));
        }
        room.occupants.put(nick, joined);
        from.send(room.presenceOf(joined, from.fullJid, true, created, false));
    }

    private static void leave(MucRoom room, MucRoom.Occupant leaving) {
        room.occupants.remove(leaving.nick);
        for (MucRoom.Occupant o : room.occupants.values()) {
            o.session.send(room.presenceOf(leaving, o.session.fullJid, false, false, true));
        }
        leaving.session.send(room.presenceOf(leaving, leaving.session.fullJid, true, false, true));
        if (room.occupants.isEmpty()) {
            rooms.remove(room.jid);
        }
    }

    static synchronized void routeIq(ClientSession from, XmlNode iq) {
        String type = iq.attr("type");
        String to = iq.attr("to");
        boolean request = "get".equals(type) || "set".equals(type);
        if (to != null && bare(to).indexOf('@') >= 0 && !isMucDomain(domain(to)) && !bare(to).equals(from.bareJid())) {
            // An iq to another user's bare JID gets service-unavailable here, since only a
            // full-JID match is forwarded. RFC 6120 has the server answer such a request on the
            // user's behalf.
            ClientSession target = findFull(to);
            if (target != null) {
                target.send(iq);
            } else if (request) {
                from.send(error(iq, "cancel", "service-unavailable"));
            }
            return;
        }
        if (!request) {
            return;
        }
        XmlNode result = new XmlNode("iq").attr("type", "result").attr("id", iq.attr("id")).attr("to", from.fullJid);
        if (to != null) {
            result.attr("from", to);
        }
        if (iq.child("ping", PING) != null || iq.child("session", ClientSession.SESSION) != null) {
            from.send(result);
        } else if (iq.child("query", DISCO_INFO) != null && "get".equals(type)) {
            from.send(discoInfo(iq, result, to == null ? from.domain : to));
        } else if (iq.child("query", DISCO_ITEMS) != null && "get".equals(type)) {
            from.send(discoItems(result, to == null ? from.domain : to, from));
        } else if (iq.child("query", PRIVACY) != null && (to == null || bare(to).equals(from.bareJid()))) {
            from.send(privacyIq(iq, result, from));
        } else {
            from.send(error(iq, "cancel", "service-unavailable"));
        }
    }

    private static XmlNode discoInfo(XmlNode iq, XmlNode result, String to) {
        XmlNode query = result.add(new XmlNode("query", DISCO_INFO));
        if (isMucDomain(domain(to))) {
            if (bare(to).indexOf('@') >= 0 && !rooms.containsKey(bare(to))) {
                return error(iq, "cancel", "item-not-found");
            }
            query.add(new XmlNode("identity")).attr("category", "conference").attr("type", "text");
            query.add(new XmlNode("feature")).attr("var", MucRoom.MUC);
        } else {
            query.add(new XmlNode("identity")).attr("category", "server").attr("type", "im");
            for (String f : new String[]{DISCO_INFO, DISCO_ITEMS, PING, PRIVACY, "msgoffline"}) {
                query.add(new XmlNode("feature")).attr("var", f);
            }
        }
        return result;
    }

    private static XmlNode discoItems(XmlNode result, String to, ClientSession from) {
        XmlNode query = result.add(new XmlNode("query", DISCO_ITEMS));
        String domain = domain(to);
        if (!isMucDomain(domain)) {
            if (bare(to).indexOf('@') < 0) {
                query.add(new XmlNode("item")).attr("jid", "muc." + domain);
            }
        } else if (bare(to).indexOf('@') < 0) {
            for (MucRoom room : rooms.values()) {
                if (domain(room.jid).equals(domain)) {
                    query.add(new XmlNode("item")).attr("jid", room.jid).attr("name", localpart(room.jid));
                }
            }
        } else {
            MucRoom room = rooms.get(bare(to));
            if (room != null) {
                for (MucRoom.Occupant o : room.occupants.values()) {
                    XmlNode item = query.add(new XmlNode("item")).attr("jid", room.jid + "/" + o.nick).attr("name", o.nick);
                    for (XmlNode extra : o.extras) {
                        if (!MucRoom.isStandard(extra)) {
                            item.add(extra.copy());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Privacy lists (XEP-0016) of jid deny items. The app adds and removes single items with an
     * "exec" attribute of add/remove on a set; a set without it replaces the list.
     */
    private static XmlNode privacyIq(XmlNode iq, XmlNode result, ClientSession from) {
        Map<String, Set<String>> lists = privacy.get(from.bareJid());
        if (lists == null) {
            lists = new LinkedHashMap<String, Set<String>>();
            privacy.put(from.bareJid(), lists);
        }
        XmlNode query = iq.child("query", PRIVACY);
        XmlNode list = query.child("list");
        if ("get".equals(iq.attr("type"))) {
            XmlNode answer = result.add(new XmlNode("query", PRIVACY));
            if (list == null) {
                for (String name : lists.keySet()) {
                    answer.add(new XmlNode("list")).attr("name", name);
                }
                return result;
            }
            Set<String> denied = lists.get(list.attr("name"));
            if (denied == null) {
                return error(iq, "cancel", "item-not-found");
            }
            XmlNode l = answer.add(new XmlNode("list")).attr("name", list.attr("name"));
            int order = 1;
            for (String jid : denied) {
                l.add(new XmlNode("item")).attr("type", "jid").attr("value", jid).attr("action", "deny")
                        .attr("order", String.valueOf(order++));
            }
            return result;
        }
        if (list == null || list.attr("name") == null) {
            return error(iq, "modify", "bad-request");
        }
        String name = list.attr("name");
        Set<String> denied = lists.get(name);
        boolean replace = true;
        for (XmlNode item : list.children) {
            if (item.attr("exec") != null) {
                replace = false;
            }
        }
        if (replace || denied == null) {
            denied = new LinkedHashSet<String>();
        }
        for (XmlNode item : list.children) {
            if (!"item".equals(item.name) || !"jid".equals(item.attr("type")) || item.attr("value") == null) {
                continue;
            }
            String jid = bare(item.attr("value"));
            if ("remove".equals(item.attr("exec"))) {
                denied.remove(jid);
            } else if ("deny".equals(item.attr("action"))) {
                denied.add(jid);
            }
        }
        if (replace && list.children.isEmpty()) {
            lists.remove(name);
        } else {
            lists.put(name, denied);
        }
        return result;
    }
}
