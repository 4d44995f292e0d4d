package com.im.doc.sharedentist.chat;

/**
 * A tool in the chat's "+" panel: its icon and name. An empty name is a blank cell.
 */
public class AppBean {
    /**
     * 0 means no icon; the adapter then leaves the image empty.
     */
    private final int icon;
    private final String funcName;

    public AppBean(int icon, String funcName) {
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
