// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.criteria;

import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;

public interface Criteria {

    /** Appends a criteria that a child of the matched element must meet. */
    Criteria add(Criteria criteria);

    boolean match(Element element) throws XMLException;
}
