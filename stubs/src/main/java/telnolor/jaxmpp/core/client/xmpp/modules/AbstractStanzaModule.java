// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client.xmpp.modules;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.Context;
import telnolor.jaxmpp.core.client.eventbus.Event;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * A module gets the received stanzas its criteria match; it writes through the client it is
 * registered with.
 */
public abstract class AbstractStanzaModule<T extends Stanza> {

    protected Context context;

    public abstract Criteria getCriteria();

    public abstract String[] getFeatures();

    public abstract void process(T element) throws JaxmppException;

    /** Called by the modules manager on register. */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public void processStanza(Stanza stanza) throws JaxmppException {
        process((T) stanza);
    }

    protected void write(Stanza stanza) throws JaxmppException {
        checkRegistered();
        context.getWriter().write(stanza);
    }

    protected void write(Stanza stanza, AsyncCallback callback) throws JaxmppException {
        checkRegistered();
        context.getWriter().write(stanza, callback);
    }

    protected void fireEvent(Event<?> event) {
        context.getEventBus().fire(event, this);
    }

    private void checkRegistered() throws JaxmppException {
        if (context == null) {
            throw new JaxmppException("Module " + getClass().getSimpleName() + " is not registered");
        }
    }
}
