// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

public class JID {

    private final BareJID bareJid;
    private final String resource;

    protected JID(BareJID bareJid, String resource) {
        this.bareJid = bareJid;
        this.resource = resource;
    }

    /** Parses "local@domain/resource"; local part and resource are optional. */
    public static JID jidInstance(String jid) {
        int slash = jid.indexOf('/');
        String resource = slash >= 0 ? jid.substring(slash + 1) : null;
        return new JID(BareJID.bareJIDInstance(slash >= 0 ? jid.substring(0, slash) : jid), resource);
    }

    public static JID jidInstance(String localpart, String domain) {
        return new JID(BareJID.bareJIDInstance(localpart, domain), null);
    }

    public static JID jidInstance(BareJID bareJid, String resource) {
        return new JID(bareJid, resource);
    }

    public BareJID getBareJid() {
        return bareJid;
    }

    public String getLocalpart() {
        return bareJid.getLocalpart();
    }

    public String getDomain() {
        return bareJid.getDomain();
    }

    public String getResource() {
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JID && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return resource == null ? bareJid.toString() : bareJid + "/" + resource;
    }
}
