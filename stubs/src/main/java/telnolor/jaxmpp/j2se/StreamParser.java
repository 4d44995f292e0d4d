// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.j2se;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.utils.EscapeUtils;

/**
 * Reads an XMPP stream: reports the stream header and each complete top-level element as soon
 * as its end tag is read, without reading ahead (so a stream restart after SASL loses nothing).
 */
final class StreamParser {

    interface Listener {
        void streamOpened(Map<String, String> attributes);

        void elementReceived(Element element);

        void streamClosed();
    }

    private final Reader in;
    private final Listener listener;
    private final char[] buffer = new char[4096];
    private int pos;
    private int len;
    private final Deque<DefaultElement> stack = new ArrayDeque<DefaultElement>();
    private final StringBuilder text = new StringBuilder();

    StreamParser(Reader in, Listener listener) {
        this.in = in;
        this.listener = listener;
    }

    /** Parses until the peer closes the stream or the connection ends. */
    void run() throws IOException, XMLException {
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

    private int readRequired() throws IOException {
        int c = read();
        if (c == -1) {
            throw new IOException("Stream ended inside a tag");
        }
        return c;
    }

    /** Returns false when the stream was closed. */
    private boolean tag() throws IOException, XMLException {
        int c = readRequired();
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
            head.append((char) readRequired());
            if ("--".equals(head.toString())) {
                skipUntil("-->");
                return;
            }
            if ("[CDATA[".equals(head.toString())) {
                StringBuilder data = new StringBuilder();
                while (!endsWith(data, "]]>")) {
                    data.append((char) readRequired());
                }
                if (!stack.isEmpty()) {
                    text.append(EscapeUtils.escape(data.substring(0, data.length() - 3)));
                }
                return;
            }
        }
        skipUntil(">");
    }

    private void skipUntil(String end) throws IOException {
        StringBuilder seen = new StringBuilder();
        while (!endsWith(seen, end)) {
            seen.append((char) readRequired());
            if (seen.length() > 64) {
                seen.delete(0, seen.length() - end.length());
            }
        }
    }

    private static boolean endsWith(StringBuilder sb, String end) {
        int n = sb.length();
        return n >= end.length() && sb.substring(n - end.length()).equals(end);
    }

    private boolean endTag() throws IOException, XMLException {
        StringBuilder name = new StringBuilder();
        int c;
        while ((c = readRequired()) != '>') {
            name.append((char) c);
        }
        if (stack.isEmpty()) {
            listener.streamClosed();
            return false;
        }
        DefaultElement element = stack.pop();
        flushText(element);
        if (!element.getChildren().isEmpty() && element.getValue() != null && element.getValue().trim().isEmpty()) {
            element.setValue(null);
        }
        if (stack.isEmpty()) {
            listener.elementReceived(element);
        }
        return true;
    }

    private void startTag(char first) throws IOException, XMLException {
        StringBuilder name = new StringBuilder().append(first);
        int c;
        while (true) {
            c = readRequired();
            if (c == '>' || c == '/' || Character.isWhitespace(c)) {
                break;
            }
            name.append((char) c);
        }
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        boolean selfClosing = false;
        while (c != '>') {
            if (c == '/') {
                selfClosing = true;
            } else if (!Character.isWhitespace(c)) {
                StringBuilder attName = new StringBuilder().append((char) c);
                while ((c = readRequired()) != '=') {
                    if (!Character.isWhitespace(c)) {
                        attName.append((char) c);
                    }
                }
                int quote = readRequired();
                while (quote != '"' && quote != '\'') {
                    quote = readRequired();
                }
                StringBuilder value = new StringBuilder();
                while ((c = readRequired()) != quote) {
                    value.append((char) c);
                }
                attributes.put(attName.toString(), EscapeUtils.unescape(value.toString()));
            }
            c = readRequired();
        }
        String tagName = name.toString();
        if (stack.isEmpty() && ("stream:stream".equals(tagName) || "stream".equals(tagName))) {
            text.setLength(0);
            listener.streamOpened(attributes);
            return;
        }
        DefaultElement element = new DefaultElement(tagName);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            element.setAttribute(a.getKey(), a.getValue());
        }
        DefaultElement parent = stack.peek();
        if (parent != null) {
            flushText(parent);
            parent.addChild(element);
        } else {
            text.setLength(0);
        }
        if (!selfClosing) {
            stack.push(element);
        } else if (parent == null) {
            listener.elementReceived(element);
        }
    }

    private void flushText(DefaultElement element) {
        if (text.length() == 0) {
            return;
        }
        String value = EscapeUtils.unescape(text.toString());
        text.setLength(0);
        element.setValue(element.getValue() == null ? value : element.getValue() + value);
    }
}
