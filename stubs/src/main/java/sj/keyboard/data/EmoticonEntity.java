// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package sj.keyboard.data;

/**
 * An emoticon: its picture and the text it inserts. The icon URI is a file path, or
 * "drawable://" followed by a drawable's resource id or name.
 */
public class EmoticonEntity {

    private final String iconUri;
    private final String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
