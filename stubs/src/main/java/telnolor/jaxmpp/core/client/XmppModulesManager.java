// Stand-in for the renamed XMPP client library (telnolor.jaxmpp), written from its callers.
package telnolor.jaxmpp.core.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.XMLException;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;

/**
 * Registered modules; an incoming stanza goes to every module whose criteria match it.
 */
public class XmppModulesManager {

    private final Context context;
    private final List<AbstractStanzaModule<?>> modules = new CopyOnWriteArrayList<AbstractStanzaModule<?>>();

    public XmppModulesManager(Context context) {
        this.context = context;
    }

    public <T extends AbstractStanzaModule<?>> T register(T module) {
        module.setContext(context);
        if (!modules.contains(module)) {
            modules.add(module);
        }
        return module;
    }

    public void unregister(AbstractStanzaModule<?> module) {
        modules.remove(module);
    }

    /** The module of this class registered last, or null. */
    public <T extends AbstractStanzaModule<?>> T getModule(Class<T> moduleClass) {
        for (int i = modules.size() - 1; i >= 0; i--) {
            AbstractStanzaModule<?> module = modules.get(i);
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public List<AbstractStanzaModule<?>> findModules(Element element) throws XMLException {
        List<AbstractStanzaModule<?>> result = new ArrayList<AbstractStanzaModule<?>>();
        for (AbstractStanzaModule<?> module : modules) {
            if (module.getCriteria() != null && module.getCriteria().match(element)) {
                result.add(module);
            }
        }
        return result;
    }

    public Set<String> getAvailableFeatures() {
        Set<String> features = new LinkedHashSet<String>();
        for (AbstractStanzaModule<?> module : modules) {
            String[] f = module.getFeatures();
            if (f != null) {
                for (String s : f) {
                    features.add(s);
                }
            }
        }
        return features;
    }
}
