// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xml;

public class ElementFactory {

    public static Element create(String name, String value, String xmlns) {
        return new DefaultElement(name, value, xmlns);
    }

    /**
     * The second argument is the namespace: callers pass null for plain elements and the
     * namespace for a query element (JaxmppManager's privacy query).
     */
    public static Element create(String name, String xmlns, String[] attNames, String[] attValues) throws XMLException {
        Element element = new DefaultElement(name, null, xmlns);
        if (attNames != null) {
            for (int i = 0; i < attNames.length; i++) {
                element.setAttribute(attNames[i], attValues[i]);
            }
        }
        return element;
    }
}
