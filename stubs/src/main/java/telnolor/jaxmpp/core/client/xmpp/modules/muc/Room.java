// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.muc;

import java.util.LinkedHashMap;
import java.util.Map;

import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.JID;
import telnolor.jaxmpp.core.client.UIDGenerator;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Message;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/** A multi-user chat room this client has asked to join. */
public class Room {

    private final MucModule module;
    private final BareJID roomJid;
    private final String nickname;
    private final Map<String, Occupant> occupants = new LinkedHashMap<String, Occupant>();
    private boolean joined;

    Room(MucModule module, BareJID roomJid, String nickname) {
        this.module = module;
        this.roomJid = roomJid;
        this.nickname = nickname;
    }

    public BareJID getRoomJid() {
        return roomJid;
    }

    public String getNickname() {
        return nickname;
    }

    synchronized boolean isJoined() {
        return joined;
    }

    synchronized void setJoined(boolean joined) {
        this.joined = joined;
    }

    synchronized Occupant getOccupant(String nickname) {
        return occupants.get(nickname);
    }

    synchronized void addOccupant(Occupant occupant) {
        occupants.put(occupant.getNickname(), occupant);
    }

    synchronized Occupant removeOccupant(String nickname) {
        return occupants.remove(nickname);
    }

    /** Sends a groupchat message to everyone in the room (the room echoes it back to us too). */
    public Message sendMessage(String body) throws JaxmppException {
        Message message = Message.create();
        message.setId(UIDGenerator.next());
        message.setType(StanzaType.groupchat);
        message.setTo(JID.jidInstance(roomJid, null));
        message.setBody(body);
        module.send(message);
        return message;
    }
}
