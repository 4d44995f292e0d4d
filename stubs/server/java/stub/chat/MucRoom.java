// Stand-in for the app's XMPP chat server, which can't be had: a small XMPP server for local runs and tests.
package stub.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A multi-user chat room (XEP-0045): occupants by nickname, each with its join extras. */
final class MucRoom {

    static final String MUC = "http://jabber.org/protocol/muc";
    static final String MUC_USER = "http://jabber.org/protocol/muc#user";

    static final class Occupant {
        final ClientSession session;
        final String nick;
        final String affiliation;
        final String role;
        /** Children of the join presence other than the muc x element. */
        List<XmlNode> extras = new ArrayList<XmlNode>();

        Occupant(ClientSession session, String nick, String affiliation, String role) {
            this.session = session;
            this.nick = nick;
            this.affiliation = affiliation;
            this.role = role;
        }
    }

    final String jid;
    final String ownerBareJid;
    final Map<String, Occupant> occupants = new LinkedHashMap<String, Occupant>();

    MucRoom(String jid, String ownerBareJid) {
        this.jid = jid;
        this.ownerBareJid = ownerBareJid;
    }

    Occupant bySession(ClientSession session) {
        for (Occupant o : occupants.values()) {
            if (o.session == session) {
                return o;
            }
        }
        return null;
    }

    /** The occupant's presence as the room sends it to one member. */
    XmlNode presenceOf(Occupant o, String to, boolean self, boolean created, boolean leaving) {
        XmlNode p = new XmlNode("presence").attr("from", jid + "/" + o.nick).attr("to", to);
        if (leaving) {
            p.attr("type", "unavailable");
        } else {
            for (XmlNode extra : o.extras) {
                p.add(extra.copy());
            }
        }
        XmlNode x = p.add(new XmlNode("x", MUC_USER));
        x.add(new XmlNode("item")).attr("affiliation", o.affiliation).attr("role", leaving ? "none" : o.role);
        if (self) {
            x.add(new XmlNode("status")).attr("code", "110");
        }
        if (created) {
            x.add(new XmlNode("status")).attr("code", "201");
        }
        return p;
    }

    /** The join extras shown in disco items: the non-standard ones (e.g. the app's extend element). */
    static boolean isStandard(XmlNode n) {
        return "x".equals(n.name) || "show".equals(n.name) || "status".equals(n.name) || "priority".equals(n.name)
                || "c".equals(n.name) || "delay".equals(n.name);
    }
}
