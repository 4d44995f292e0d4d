// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.muc;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.SessionObject;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.eventbus.Event;
import telnolor.jaxmpp.core.client.eventbus.EventHandler;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;
import telnolor.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Presence;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Multi-User Chat (XEP-0045): joins rooms (with an extra element of the caller's inside the join
 * presence) and fires events, with this module as their source, for the rooms it joined.
 */
public class MucModule extends AbstractStanzaModule<Stanza> {

    public static final String MUC_XMLNS = "http://jabber.org/protocol/muc";
    public static final String MUC_USER_XMLNS = "http://jabber.org/protocol/muc#user";

    public interface YouJoinedHandler extends EventHandler {

        void onYouJoined(SessionObject sessionObject, Room room, String asNickname, Affiliation affiliation);

        class YouJoinedEvent extends Event<YouJoinedHandler> {

            private final Room room;
            private final String nickname;
            private final Affiliation affiliation;

            public YouJoinedEvent(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation) {
                super(sessionObject);
                this.room = room;
                this.nickname = nickname;
                this.affiliation = affiliation;
            }

            @Override
            protected void dispatch(YouJoinedHandler handler) {
                handler.onYouJoined(sessionObject, room, nickname, affiliation);
            }
        }
    }

    public interface OccupantComesHandler extends EventHandler {

        void onOccupantComes(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend);

        class OccupantComesEvent extends Event<OccupantComesHandler> {

            private final Room room;
            private final Occupant occupant;
            private final String nickname;
            private final Element extend;

            public OccupantComesEvent(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend) {
                super(sessionObject);
                this.room = room;
                this.occupant = occupant;
                this.nickname = nickname;
                this.extend = extend;
            }

            @Override
            protected void dispatch(OccupantComesHandler handler) {
                handler.onOccupantComes(sessionObject, room, occupant, nickname, extend);
            }
        }
    }

    public interface OccupantLeavedHandler extends EventHandler {

        void onOccupantLeaved(SessionObject sessionObject, Room room, Occupant occupant, String nickname);

        class OccupantLeavedEvent extends Event<OccupantLeavedHandler> {

            private final Room room;
            private final Occupant occupant;
            private final String nickname;

            public OccupantLeavedEvent(SessionObject sessionObject, Room room, Occupant occupant, String nickname) {
                super(sessionObject);
                this.room = room;
                this.occupant = occupant;
                this.nickname = nickname;
            }

            @Override
            protected void dispatch(OccupantLeavedHandler handler) {
                handler.onOccupantLeaved(sessionObject, room, occupant, nickname);
            }
        }
    }

    public interface MucMessageReceivedHandler extends EventHandler {

        void onMucMessageReceived(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MucMessageReceivedEvent extends Event<MucMessageReceivedHandler> {

            private final Message message;
            private final Room room;
            private final String nickname;
            private final Date timestamp;

            public MucMessageReceivedEvent(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp) {
                super(sessionObject);
                this.message = message;
                this.room = room;
                this.nickname = nickname;
                this.timestamp = timestamp;
            }

            @Override
            protected void dispatch(MucMessageReceivedHandler handler) {
                handler.onMucMessageReceived(sessionObject, message, room, nickname, timestamp);
            }
        }
    }

    /**
     * Answer to DiscoveryModule.getItems: a room's occupants (each item carries the element the
     * occupant joined with), or the items of a service (e.g. the rooms of the MUC service).
     */
    public static abstract class MucOccupantsItemsAsyncCallback implements AsyncCallback {

        public abstract void occupantsListReceived(BareJID roomJid, ArrayList<DiscoveryModule.Item> items);

        public abstract void onInfoReceived(String node, ArrayList<DiscoveryModule.Item> items) throws XMLException;

        @Override
        public void onSuccess(Stanza responseStanza) throws JaxmppException {
            Element query = responseStanza.getChildrenNS("query", DiscoveryModule.ITEMS_XMLNS);
            ArrayList<DiscoveryModule.Item> items = new ArrayList<DiscoveryModule.Item>();
            if (query != null) {
                for (Element item : query.getChildren("item")) {
                    items.add(new DiscoveryModule.Item(item));
                }
            }
            JID from = responseStanza.getFrom();
            if (from != null && from.getLocalpart() != null) {
                occupantsListReceived(from.getBareJid(), items);
            } else {
                onInfoReceived(query == null ? null : query.getAttribute("node"), items);
            }
        }
    }

    private final Map<BareJID, Room> rooms = new ConcurrentHashMap<BareJID, Room>();

    private final Criteria criteria = new Criteria() {
        @Override
        public Criteria add(Criteria c) {
            return this;
        }

        @Override
        public boolean match(Element element) throws XMLException {
            String name = element.getName();
            if (!"presence".equals(name) && !"message".equals(name)) {
                return false;
            }
            String from = element.getAttribute("from");
            return from != null && rooms.containsKey(BareJID.bareJIDInstance(from));
        }
    };

    @Override
    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{MUC_XMLNS};
    }

    /**
     * Sends the join presence to room@server/nickname, with extend added inside it, and returns
     * the room at once; YouJoinedEvent follows when the room confirms.
     */
    public Room join(String roomName, String server, String nickname, Element extend) throws JaxmppException {
        BareJID roomJid = BareJID.bareJIDInstance(roomName, server);
        Room room = new Room(this, roomJid, nickname);
        rooms.put(roomJid, room);
        Presence presence = Presence.create();
        presence.setTo(JID.jidInstance(roomJid, nickname));
        presence.addChild(new DefaultElement("x", null, MUC_XMLNS));
        if (extend != null) {
            presence.addChild(extend);
        }
        write(presence);
        return room;
    }

    /** Sends the leaving presence to room@server/nickname and forgets the room. */
    public void leave(Room room) throws JaxmppException {
        rooms.remove(room.getRoomJid());
        Presence presence = Presence.create();
        presence.setType(StanzaType.unavailable);
        presence.setTo(JID.jidInstance(room.getRoomJid(), room.getNickname()));
        write(presence);
    }

    void send(Message message) throws JaxmppException {
        write(message);
    }

    @Override
    public void process(Stanza stanza) throws JaxmppException {
        JID from = stanza.getFrom();
        Room room = rooms.get(from.getBareJid());
        if (room == null) {
            return;
        }
        if (stanza instanceof Message) {
            processMessage((Message) stanza, room, from.getResource());
        } else if (stanza instanceof Presence) {
            processPresence((Presence) stanza, room, from.getResource());
        }
    }

    private void processMessage(Message message, Room room, String nickname) throws JaxmppException {
        if (message.getType() != StanzaType.groupchat || message.getBody() == null) {
            return;
        }
        Date timestamp = message.getDelayStamp();
        if (timestamp == null) {
            timestamp = new Date(message.getTimeStamp());
        }
        fireEvent(new MucMessageReceivedHandler.MucMessageReceivedEvent(context.getSessionObject(), message, room, nickname, timestamp));
    }

    private void processPresence(Presence presence, Room room, String nickname) throws JaxmppException {
        if (nickname == null) {
            return;
        }
        StanzaType type = presence.getType();
        Element x = presence.getChildrenNS("x", MUC_USER_XMLNS);
        boolean self = hasStatus(x, "110") || (nickname.equals(room.getNickname()) && !room.isJoined());
        if (type == StanzaType.error) {
            if (!room.isJoined()) {
                rooms.remove(room.getRoomJid());
            }
            return;
        }
        if (type == StanzaType.unavailable) {
            if (self) {
                rooms.remove(room.getRoomJid());
                room.setJoined(false);
                return;
            }
            Occupant occupant = room.removeOccupant(nickname);
            if (occupant == null) {
                occupant = new Occupant(nickname);
            }
            fireEvent(new OccupantLeavedHandler.OccupantLeavedEvent(context.getSessionObject(), room, occupant, nickname));
            return;
        }
        Element item = x == null ? null : x.getFirstChild("item");
        Affiliation affiliation = Affiliation.parse(item == null ? null : item.getAttribute("affiliation"));
        if (self) {
            boolean first = !room.isJoined();
            room.setJoined(true);
            if (first) {
                fireEvent(new YouJoinedHandler.YouJoinedEvent(context.getSessionObject(), room, nickname, affiliation));
            }
            return;
        }
        Occupant occupant = room.getOccupant(nickname);
        boolean comes = occupant == null;
        if (comes) {
            occupant = new Occupant(nickname);
            room.addOccupant(occupant);
        }
        occupant.setAffiliation(affiliation);
        if (comes) {
            fireEvent(new OccupantComesHandler.OccupantComesEvent(context.getSessionObject(), room, occupant, nickname, extraElement(presence)));
        }
    }

    private static boolean hasStatus(Element x, String code) throws XMLException {
        if (x == null) {
            return false;
        }
        for (Element status : x.getChildren("status")) {
            if (code.equals(status.getAttribute("code"))) {
                return true;
            }
        }
        return false;
    }

    /** The element the occupant joined with: the first child that is not a standard one. */
    private static Element extraElement(Presence presence) throws XMLException {
        for (Element child : presence.getChildren()) {
            String name = child.getName();
            if ("x".equals(name) || "show".equals(name) || "status".equals(name) || "priority".equals(name)
                    || "delay".equals(name) || "c".equals(name) || "error".equals(name)) {
                continue;
            }
            return child;
        }
        return null;
    }
}
