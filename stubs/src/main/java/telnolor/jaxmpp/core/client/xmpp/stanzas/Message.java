// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.stanzas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;

public class Message extends Stanza {

    private final long createdAt = System.currentTimeMillis();

    Message() {
        super("message");
    }

    public static Message create() {
        return new Message();
    }

    public String getBody() throws XMLException {
        Element body = getFirstChild("body");
        return body == null ? null : body.getValue();
    }

    public void setBody(String text) throws XMLException {
        Element body = getFirstChild("body");
        if (body == null) {
            addChild(new DefaultElement("body", text, null));
        } else {
            body.setValue(text);
        }
    }

    public String getThread() throws XMLException {
        Element thread = getFirstChild("thread");
        return thread == null ? null : thread.getValue();
    }

    public void setThread(String threadId) throws XMLException {
        if (threadId != null) {
            addChild(new DefaultElement("thread", threadId, null));
        }
    }

    /**
     * Milliseconds of the delayed-delivery stamp (XEP-0203, or the older jabber:x:delay), else
     * the time this stanza was received or built.
     */
    public Long getTimeStamp() throws XMLException {
        Date delay = getDelayStamp();
        return delay == null ? createdAt : delay.getTime();
    }

    public Date getDelayStamp() throws XMLException {
        Element delay = getChildrenNS("delay", "urn:xmpp:delay");
        if (delay == null) {
            delay = getChildrenNS("x", "jabber:x:delay");
        }
        if (delay == null || delay.getAttribute("stamp") == null) {
            return null;
        }
        return parseStamp(delay.getAttribute("stamp"));
    }

    private static Date parseStamp(String stamp) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyyMMdd'T'HH:mm:ss"};
        String s = stamp;
        int dot = s.indexOf('.');
        if (dot > 0) {
            // keep milliseconds only
            int end = dot + 1;
            while (end < s.length() && Character.isDigit(s.charAt(end))) {
                end++;
            }
            String fraction = (s.substring(dot + 1, end) + "000").substring(0, 3);
            s = s.substring(0, dot + 1) + fraction + s.substring(end);
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
