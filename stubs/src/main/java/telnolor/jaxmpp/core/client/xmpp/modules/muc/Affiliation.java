// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules.muc;

public enum Affiliation {
    owner,
    admin,
    member,
    none,
    outcast;

    public static Affiliation parse(String value) {
        if (value == null) {
            return none;
        }
        try {
            return valueOf(value);
        } catch (IllegalArgumentException e) {
            return none;
        }
    }
}
