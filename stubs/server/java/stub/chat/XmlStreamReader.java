// Stand-in for the app's XMPP chat server, which can't be had: a small XMPP server for local runs and tests.
package stub.chat;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an XMPP stream and reports the stream header and each complete top-level element as its
 * end tag is read, never reading ahead (a stream restart after SASL loses nothing).
 */
final class XmlStreamReader {

    interface Listener {
        void streamOpened(Map<String, String> attrs) throws IOException;

        void element(XmlNode node) throws IOException;

        void streamClosed() throws IOException;
    }

    private final Reader in;
    private final Listener listener;
    private final char[] buffer = new char[4096];
    private int pos;
    private int len;
    private final Deque<XmlNode> stack = new ArrayDeque<XmlNode>();
    private final StringBuilder text = new StringBuilder();

    XmlStreamReader(Reader in, Listener listener) {
        this.in = in;
        this.listener = listener;
    }

    void run() throws IOException {
        int c;
        while ((c = read()) != -1) {
            if (c == '<') {
                if (!tag()) {
                    return;
                }
            } else if (!stack.isEmpty()) {
                text.append((char) c);
            }
        }
    }

    private int read() throws IOException {
        if (pos == len) {
            len = in.read(buffer, 0, buffer.length);
            pos = 0;
            if (len <= 0) {
                len = 0;
                return -1;
            }
        }
        return buffer[pos++];
    }

    private int next() throws IOException {
        int c = read();
        if (c == -1) {
            throw new IOException("stream ended inside a tag");
        }
        return c;
    }

    private boolean tag() throws IOException {
        int c = next();
        if (c == '?') {
            skipUntil("?>");
        } else if (c == '!') {
            markup();
        } else if (c == '/') {
            return endTag();
        } else {
            startTag((char) c);
        }
        return true;
    }

    private void markup() throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 7) {
            head.append((char) next());
            if ("--".contentEquals(head)) {
                skipUntil("-->");
                return;
            }
            if ("[CDATA[".contentEquals(head)) {
                StringBuilder data = new StringBuilder();
                while (!endsWith(data, "]]>")) {
                    data.append((char) next());
                }
                if (!stack.isEmpty()) {
                    text.append(XmlNode.escape(data.substring(0, data.length() - 3)));
                }
                return;
            }
        }
        skipUntil(">");
    }

    private void skipUntil(String end) throws IOException {
        StringBuilder seen = new StringBuilder();
        while (!endsWith(seen, end)) {
            seen.append((char) next());
            if (seen.length() > 64) {
                seen.delete(0, seen.length() - end.length());
            }
        }
    }

    private static boolean endsWith(StringBuilder sb, String end) {
        int n = sb.length();
        return n >= end.length() && sb.substring(n - end.length()).equals(end);
    }

    private boolean endTag() throws IOException {
        while (next() != '>') {
            // the name must match the open element; not checked
        }
        if (stack.isEmpty()) {
            listener.streamClosed();
            return false;
        }
        XmlNode node = stack.pop();
        flushText(node);
        if (!node.children.isEmpty() && node.text != null && node.text.trim().isEmpty()) {
            node.text = null;
        }
        if (stack.isEmpty()) {
            listener.element(node);
        }
        return true;
    }

    private void startTag(char first) throws IOException {
        StringBuilder name = new StringBuilder().append(first);
        int c;
        while (true) {
            c = next();
            if (c == '>' || c == '/' || Character.isWhitespace(c)) {
                break;
            }
            name.append((char) c);
        }
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        boolean selfClosing = false;
        while (c != '>') {
            if (c == '/') {
                selfClosing = true;
            } else if (!Character.isWhitespace(c)) {
                StringBuilder attName = new StringBuilder().append((char) c);
                while ((c = next()) != '=') {
                    if (!Character.isWhitespace(c)) {
                        attName.append((char) c);
                    }
                }
                int quote = next();
                while (quote != '"' && quote != '\'') {
                    quote = next();
                }
                StringBuilder value = new StringBuilder();
                while ((c = next()) != quote) {
                    value.append((char) c);
                }
                attrs.put(attName.toString(), XmlNode.unescape(value.toString()));
            }
            c = next();
        }
        String tagName = name.toString();
        if (stack.isEmpty() && ("stream:stream".equals(tagName) || "stream".equals(tagName))) {
            text.setLength(0);
            listener.streamOpened(attrs);
            return;
        }
        XmlNode node = new XmlNode(tagName);
        node.attrs.putAll(attrs);
        XmlNode parent = stack.peek();
        if (parent != null) {
            flushText(parent);
            parent.add(node);
        } else {
            text.setLength(0);
        }
        if (!selfClosing) {
            stack.push(node);
        } else if (parent == null) {
            listener.element(node);
        }
    }

    private void flushText(XmlNode node) {
        if (text.length() == 0) {
            return;
        }
        String value = XmlNode.unescape(text.toString());
        text.setLength(0);
        node.text = node.text == null ? value : node.text + value;
    }
}
