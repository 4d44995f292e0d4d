/*
 * Builds and sends XMPP privacy-list IQ stanzas in the jabber:iq:privacy namespace: one requests
 * all lists, one requests a named list, one adds or removes a deny entry. Responses reach the
 * caller only through the AsyncCallback given to write. process is empty, so stanzas matching CRIT
 * are claimed by this module but have no effect.
 */
package telnolor.jaxmpp.core.client.xmpp.modules.privacy;

import telnolor.jaxmpp.core.client.AsyncCallback;
import telnolor.jaxmpp.core.client.UIDGenerator;
import telnolor.jaxmpp.core.client.criteria.Criteria;
import telnolor.jaxmpp.core.client.criteria.ElementCriteria;
import telnolor.jaxmpp.core.client.exceptions.JaxmppException;
import telnolor.jaxmpp.core.client.xml.Element;
import telnolor.jaxmpp.core.client.xml.ElementFactory;
import telnolor.jaxmpp.core.client.xmpp.modules.AbstractStanzaModule;
import telnolor.jaxmpp.core.client.xmpp.stanzas.IQ;
import telnolor.jaxmpp.core.client.xmpp.stanzas.Stanza;
import telnolor.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class PrivacyModule extends AbstractStanzaModule<Stanza> {

	public static final String PRIVACY_XMLNS = "jabber:iq:privacy";
	
	/**
	 * Matches an iq element whose query child has the privacy namespace.
	 */
	public final static Criteria CRIT = ElementCriteria.name("iq").add(
			ElementCriteria.name("query", new String[] { "xmlns" }, new String[] { PRIVACY_XMLNS } ));

	/**
	 * Static, so the constructor taking a version overwrites it for every instance; it is not read
	 * in this class.
	 */
	public static String version = "100";
	
	public PrivacyModule(String version)
	{
		PrivacyModule.version = version;
	}
	
	public PrivacyModule()
	{
		
	}

	@Override
	public Criteria getCriteria() {
		return CRIT;
	}


	@Override
	public String[] getFeatures() {
		return null;
	}


	@Override
	public void process(Stanza element) throws JaxmppException {
		
	}

	public void getPrivacyList(AsyncCallback callback) throws JaxmppException{
		IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        // An empty query asks the server for the names of the user's privacy lists.
        final Element query = ElementFactory.create("query", null, PRIVACY_XMLNS);
        iq.addChild(query);
        write(iq,callback);
	}
	
	public void getPrivacyListUsers(String name,AsyncCallback callback) throws JaxmppException{
		IQ iq = IQ.create();
        iq.setType(StanzaType.get);
        final Element query = ElementFactory.create("query", null, PRIVACY_XMLNS);
        // Naming a list inside the query asks for that list's items.
        Element list = ElementFactory.create("list", null, new String[] { "name" }, new String[] {name });
        query.addChild(list);
        iq.addChild(query);
        write(iq,callback);
	}
	
	public void setPrivacyListUser(String name,String value,String exec) throws JaxmppException{
		setPrivacyListUser(name, value, exec,null);
	}
	
	public void setPrivacyListUser(String name,String value,String exec,AsyncCallback callback) throws JaxmppException{
		// Any exec other than "add" or "remove" sends nothing and returns without error.
		if("add".equals(exec)||"remove".equals(exec)){
			IQ iq = IQ.create();
	        iq.setType(StanzaType.set);
	        iq.setId(UIDGenerator.next());
	        final Element query = ElementFactory.create("query", null, PRIVACY_XMLNS);
	        Element list = ElementFactory.create("list", null, new String[] { "name" }, new String[] { name });
	        // Each entry denies the given value as a jid at order 1; exec carries whether to add
	        // or remove it.
	        Element item = ElementFactory.create("item", null, new String[] { "exec","value","action","type","order" }, new String[] { exec,value,"deny","jid","1" });
	        list.addChild(item);
	        query.addChild(list);
	        iq.addChild(query);
	        
	        // Without a callback the stanza is written with no handler for the server's reply.
	        if(callback!=null)
	        	write(iq, callback);
	        else
	        	write(iq);
		}
	}
	
	
}
