// Stand-in for the app's own HTTP backend, which can't be had: how it reaches the chat server.
package stub.api;

/**
 * The chat server as the backend uses it: it is given each account as users log in (user = uid, the chat
 * password) and carries the server's own notices (from the admin JID, a JSON body). By default
 * stub.chat.ChatServer when that class is on the classpath.
 */
public interface ChatHook {
    void addAccount(String user, String password);

    void sendMessage(String fromJid, String toJid, String body);

    /** A notice only for the user's connections now online (a headline: not kept for later). */
    void sendHeadline(String fromJid, String toJid, String body);
}
