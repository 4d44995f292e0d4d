// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.eventbus;

import telnolor.jaxmpp.core.client.SessionObject;

public abstract class Event<H extends EventHandler> {

    protected final SessionObject sessionObject;

    protected Event(SessionObject sessionObject) {
        this.sessionObject = sessionObject;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    protected abstract void dispatch(H handler) throws Exception;

    @SuppressWarnings("unchecked")
    void dispatchTo(EventHandler handler) throws Exception {
        dispatch((H) handler);
    }
}
