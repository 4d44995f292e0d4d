// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class UIDGenerator {

    private static final String PREFIX = Long.toString(new Random().nextInt(Integer.MAX_VALUE), 36);
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String next() {
        return PREFIX + "-" + Long.toString(COUNTER.incrementAndGet(), 36);
    }
}
