// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers are kept per event class and source (null = any source); adding the same handler
 * twice keeps one registration. Events are dispatched on the thread that fires them (the
 * connection's reader thread for everything received).
 */
public class EventBus {

    private static class Registration {
        final Class<?> type;
        final Object source;
        final EventHandler handler;

        Registration(Class<?> type, Object source, EventHandler handler) {
            this.type = type;
            this.source = source;
            this.handler = handler;
        }
    }

    private final List<Registration> registrations = new ArrayList<Registration>();

    public <H extends EventHandler> void addHandler(Class<? extends Event<H>> type, H handler) {
        addHandler(type, null, handler);
    }

    public synchronized <H extends EventHandler> void addHandler(Class<? extends Event<H>> type, Object source, H handler) {
        for (Registration r : registrations) {
            if (r.type == type && r.source == source && r.handler == handler) {
                return;
            }
        }
        registrations.add(new Registration(type, source, handler));
    }

    public synchronized void remove(Class<? extends Event<?>> type, EventHandler handler) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.type == type && r.handler == handler) {
                registrations.remove(i);
            }
        }
    }

    public synchronized void remove(Class<? extends Event<?>> type, Object source, EventHandler handler) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.type == type && r.source == source && r.handler == handler) {
                registrations.remove(i);
            }
        }
    }

    public void fire(Event<?> event, Object source) {
        List<Registration> targets = new ArrayList<Registration>();
        synchronized (this) {
            for (Registration r : registrations) {
                if (r.type == event.getClass() && (r.source == null || r.source == source)) {
                    targets.add(r);
                }
            }
        }
        for (Registration r : targets) {
            try {
                event.dispatchTo(r.handler);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
