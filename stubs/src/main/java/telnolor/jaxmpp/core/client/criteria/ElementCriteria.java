// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.criteria;

import java.util.LinkedHashMap;
import java.util.Map;

import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;

/**
 * Matches an element by name and attributes; an added criteria must match one of its children.
 */
public class ElementCriteria implements Criteria {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private Criteria nextCriteria;

    protected ElementCriteria(String name, String[] attNames, String[] attValues) {
        this.name = name;
        if (attNames != null) {
            for (int i = 0; i < attNames.length; i++) {
                attributes.put(attNames[i], attValues[i]);
            }
        }
    }

    public static ElementCriteria name(String name) {
        return new ElementCriteria(name, null, null);
    }

    public static ElementCriteria name(String name, String xmlns) {
        return new ElementCriteria(name, new String[]{"xmlns"}, new String[]{xmlns});
    }

    public static ElementCriteria name(String name, String[] attNames, String[] attValues) {
        return new ElementCriteria(name, attNames, attValues);
    }

    @Override
    public Criteria add(Criteria criteria) {
        if (nextCriteria == null) {
            nextCriteria = criteria;
        } else {
            nextCriteria.add(criteria);
        }
        return this;
    }

    @Override
    public boolean match(Element element) throws XMLException {
        if (name != null && !name.equals(element.getName())) {
            return false;
        }
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            String actual = "xmlns".equals(a.getKey()) ? element.getXMLNS() : element.getAttribute(a.getKey());
            if (!a.getValue().equals(actual)) {
                return false;
            }
        }
        if (nextCriteria == null) {
            return true;
        }
        for (Element child : element.getChildren()) {
            if (nextCriteria.match(child)) {
                return true;
            }
        }
        return false;
    }
}
