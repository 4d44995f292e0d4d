// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import telnolor.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class DefaultElement implements Element {

    protected String name;
    protected String value;
    protected final Map<String, String> attributes = new LinkedHashMap<String, String>();
    protected final List<Element> children = new ArrayList<Element>();
    protected Element parent;

    public DefaultElement(String name) {
        this(name, null, null);
    }

    public DefaultElement(String name, String value, String xmlns) {
        this.name = name;
        this.value = value;
        if (xmlns != null) {
            attributes.put("xmlns", xmlns);
        }
    }

    /** Takes over name, attributes, value and children of another element. */
    protected void adopt(Element source) throws XMLException {
        this.name = source.getName();
        this.value = source.getValue();
        if (source instanceof DefaultElement) {
            attributes.putAll(((DefaultElement) source).attributes);
        }
        for (Element child : source.getChildren()) {
            addChild(child);
        }
    }

    @Override
    public synchronized Element addChild(Element child) throws XMLException {
        children.add(child);
        child.setParent(this);
        return child;
    }

    @Override
    public String getAsString() throws XMLException {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    protected synchronized void write(StringBuilder sb) throws XMLException {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(EscapeUtils.escape(a.getValue())).append('"');
        }
        if (value == null && children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (value != null) {
            sb.append(EscapeUtils.escape(value));
        }
        for (Element child : children) {
            if (child instanceof DefaultElement) {
                ((DefaultElement) child).write(sb);
            } else {
                sb.append(child.getAsString());
            }
        }
        sb.append("</").append(name).append('>');
    }

    @Override
    public synchronized String getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public synchronized void setAttribute(String name, String value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    @Override
    public synchronized List<Element> getChildren() {
        return Collections.unmodifiableList(new ArrayList<Element>(children));
    }

    @Override
    public synchronized List<Element> getChildren(String name) throws XMLException {
        List<Element> result = new ArrayList<Element>();
        for (Element child : children) {
            if (name.equals(child.getName())) {
                result.add(child);
            }
        }
        return result;
    }

    @Override
    public synchronized Element getFirstChild(String name) throws XMLException {
        for (Element child : children) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public synchronized Element getChildrenNS(String name, String xmlns) throws XMLException {
        for (Element child : children) {
            if (name.equals(child.getName()) && xmlns.equals(child.getXMLNS())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setParent(Element parent) {
        this.parent = parent;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getXMLNS() throws XMLException {
        String xmlns = getAttribute("xmlns");
        if (xmlns == null && parent != null) {
            return parent.getXMLNS();
        }
        return xmlns;
    }

    @Override
    public String toString() {
        try {
            return getAsString();
        } catch (XMLException e) {
            return "<" + name + "/>";
        }
    }
}
