// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xml;

import java.util.List;

/**
 * An XML element. Values are held unescaped; getAsString() escapes them.
 */
public interface Element {

    Element addChild(Element child) throws XMLException;

    String getAsString() throws XMLException;

    String getAttribute(String name) throws XMLException;

    void setAttribute(String name, String value) throws XMLException;

    List<Element> getChildren() throws XMLException;

    List<Element> getChildren(String name) throws XMLException;

    /** First child with this name, or null. */
    Element getFirstChild(String name) throws XMLException;

    /** First child with this name and namespace, or null. */
    Element getChildrenNS(String name, String xmlns) throws XMLException;

    String getName() throws XMLException;

    void setParent(Element parent) throws XMLException;

    String getValue() throws XMLException;

    void setValue(String value) throws XMLException;

    /** The element's own xmlns, else the nearest ancestor's. */
    String getXMLNS() throws XMLException;
}
