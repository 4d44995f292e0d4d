// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.jaxmpp.core.client.eventbus.Event;
import telnolor.jaxmpp.core.client.eventbus.EventBus;
import telnolor.jaxmpp.core.client.eventbus.EventHandler;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.DefaultElement;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * The client without its transport: session, event bus, modules, IQ answers and timeouts.
 */
public abstract class JaxmppCore {

    public interface DisconnectedHandler extends EventHandler {

        void onDisconnected(SessionObject sessionObject);

        class DisconnectedEvent extends Event<DisconnectedHandler> {

            public DisconnectedEvent(SessionObject sessionObject) {
                super(sessionObject);
            }

            @Override
            protected void dispatch(DisconnectedHandler handler) {
                handler.onDisconnected(sessionObject);
            }
        }
    }

    /** Milliseconds an IQ waits for its answer before onTimeout(). */
    public static final long DEFAULT_TIMEOUT = 30000;

    private static class Pending {
        final AsyncCallback callback;
        final TimerTask timeout;

        Pending(AsyncCallback callback, TimerTask timeout) {
            this.callback = callback;
            this.timeout = timeout;
        }
    }

    protected final SessionObject sessionObject = new SessionObject();
    protected final EventBus eventBus = new EventBus();
    protected final XmppModulesManager modulesManager;
    protected final Context context;
    private final Map<String, Pending> pending = new ConcurrentHashMap<String, Pending>();
    private Timer timer;

    protected JaxmppCore() {
        context = new Context() {
            @Override
            public EventBus getEventBus() {
                return eventBus;
            }

            @Override
            public SessionObject getSessionObject() {
                return sessionObject;
            }

            @Override
            public PacketWriter getWriter() {
                return writer;
            }

            @Override
            public XmppModulesManager getModuleProvider() {
                return modulesManager;
            }
        };
        modulesManager = new XmppModulesManager(context);
    }

    private final PacketWriter writer = new PacketWriter() {
        @Override
        public void write(Element stanza) throws JaxmppException {
            send(stanza);
        }

        @Override
        public void write(Element stanza, AsyncCallback callback) throws JaxmppException {
            if (stanza.getAttribute("id") == null) {
                stanza.setAttribute("id", UIDGenerator.next());
            }
            if (callback != null) {
                registerCallback(stanza.getAttribute("id"), callback);
            }
            send(stanza);
        }
    };

    public abstract Connector getConnector();

    public abstract void login() throws JaxmppException;

    public abstract void disconnect() throws JaxmppException;

    public abstract boolean isConnected();

    /** Writes one stanza to the open stream. */
    protected abstract void send(Element stanza) throws JaxmppException;

    public void send(Stanza stanza) throws JaxmppException {
        send((Element) stanza);
    }

    public Context getContext() {
        return context;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public SessionObject getSessionObject() {
        return sessionObject;
    }

    public UserProperties getProperties() {
        return sessionObject;
    }

    public XmppModulesManager getModulesManager() {
        return modulesManager;
    }

    public <T extends AbstractStanzaModule<?>> T getModule(Class<T> moduleClass) {
        return modulesManager.getModule(moduleClass);
    }

    private synchronized void registerCallback(final String id, AsyncCallback callback) {
        if (timer == null) {
            timer = new Timer("jaxmpp-timeouts", true);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Pending p = pending.remove(id);
                if (p != null) {
                    try {
                        p.callback.onTimeout();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        pending.put(id, new Pending(callback, task));
        timer.schedule(task, DEFAULT_TIMEOUT);
    }

    protected void fireDisconnected() {
        eventBus.fire(new DisconnectedHandler.DisconnectedEvent(sessionObject), this);
    }

    /**
     * Handles one received stanza: answers to our IQs go to their callbacks, everything else to
     * the matching modules; an IQ request no module takes is answered with an error.
     */
    protected void processStanza(Stanza stanza) {
        try {
            StanzaType type = stanza.getType();
            if ("iq".equals(stanza.getName()) && (type == StanzaType.result || type == StanzaType.error)) {
                String id = stanza.getId();
                Pending p = id == null ? null : pending.remove(id);
                if (p != null) {
                    p.timeout.cancel();
                    if (type == StanzaType.result) {
                        p.callback.onSuccess(stanza);
                    } else {
                        p.callback.onError(stanza, stanza.getErrorCondition());
                    }
                }
                return;
            }
            List<AbstractStanzaModule<?>> modules = modulesManager.findModules(stanza);
            if (modules.isEmpty()) {
                if ("iq".equals(stanza.getName()) && (type == StanzaType.get || type == StanzaType.set)) {
                    sendError(stanza, XMPPException.ErrorCondition.service_unavailable);
                }
                return;
            }
            for (AbstractStanzaModule<?> module : modules) {
                try {
                    module.processStanza(stanza);
                } catch (XMPPException e) {
                    if ("iq".equals(stanza.getName())) {
                        sendError(stanza, e.getCondition());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void sendError(Stanza request, XMPPException.ErrorCondition condition) throws JaxmppException {
        IQ answer = IQ.create();
        answer.setType(StanzaType.error);
        answer.setId(request.getId());
        answer.setTo(request.getFrom());
        Element error = new DefaultElement("error");
        error.setAttribute("type", "cancel");
        error.addChild(new DefaultElement(condition.getElementName(), null, "urn:ietf:params:xml:ns:xmpp-stanzas"));
        answer.addChild(error);
        send(answer);
    }
}
