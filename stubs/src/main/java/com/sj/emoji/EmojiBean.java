// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package com.sj.emoji;

/**
 * An emoji: its picture and the text it stands for.
 */
public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
