// Stand-in for the app's XMPP chat server, which can't be had: a small XMPP server for local runs and tests.
package stub.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An XML element of the stream; text is held unescaped. */
final class XmlNode {

    final String name;
    final Map<String, String> attrs = new LinkedHashMap<String, String>();
    final List<XmlNode> children = new ArrayList<XmlNode>();
    String text;
    XmlNode parent;

    XmlNode(String name) {
        this.name = name;
    }

    XmlNode(String name, String xmlns) {
        this.name = name;
        if (xmlns != null) {
            attrs.put("xmlns", xmlns);
        }
    }

    String attr(String key) {
        return attrs.get(key);
    }

    XmlNode attr(String key, String value) {
        if (value == null) {
            attrs.remove(key);
        } else {
            attrs.put(key, value);
        }
        return this;
    }

    XmlNode add(XmlNode child) {
        children.add(child);
        child.parent = this;
        return child;
    }

    XmlNode text(String text) {
        this.text = text;
        return this;
    }

    /** The namespace in effect: own xmlns, else the parent's, else jabber:client. */
    String ns() {
        String xmlns = attrs.get("xmlns");
        if (xmlns != null) {
            return xmlns;
        }
        return parent != null ? parent.ns() : "jabber:client";
    }

    XmlNode child(String name) {
        for (XmlNode c : children) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    XmlNode child(String name, String xmlns) {
        for (XmlNode c : children) {
            if (c.name.equals(name) && xmlns.equals(c.ns())) {
                return c;
            }
        }
        return null;
    }

    String childText(String name) {
        XmlNode c = child(name);
        return c == null ? null : c.text;
    }

    /** Deep copy without parent; keeps an inherited namespace on the copy's root. */
    XmlNode copy() {
        XmlNode n = deepCopy();
        if (n.attrs.get("xmlns") == null && !"jabber:client".equals(ns())) {
            n.attrs.put("xmlns", ns());
        }
        return n;
    }

    private XmlNode deepCopy() {
        XmlNode n = new XmlNode(name);
        n.attrs.putAll(attrs);
        n.text = text;
        for (XmlNode c : children) {
            n.add(c.deepCopy());
        }
        return n;
    }

    String toXml() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (text == null && children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (text != null) {
            sb.append(escape(text));
        }
        for (XmlNode c : children) {
            c.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end = c == '&' ? s.indexOf(';', i) : -1;
            String decoded = end > i && end - i <= 10 ? entity(s.substring(i + 1, end)) : null;
            if (decoded == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(decoded);
                i = end + 1;
            }
        }
        return sb.toString();
    }

    private static String entity(String e) {
        switch (e) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
        }
        try {
            if (e.startsWith("#x") || e.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            }
            if (e.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(e.substring(1))));
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }
}
