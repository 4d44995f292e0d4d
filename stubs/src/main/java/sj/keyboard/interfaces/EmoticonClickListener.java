// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    /**
     * @param o          the emoticon tapped (null for the delete key)
     * @param actionType the action type its set was added with
     * @param isDelBtn   true for the delete key
     */
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
