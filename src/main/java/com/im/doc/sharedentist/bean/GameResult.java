/*
 * Serializable holder for a game result: one int value plus the title, text, image, type and link
 * used to share it.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class GameResult implements Serializable {
    public int mtb;
    public String shareTitle;
    public String shareDesc;
    public String shareLogo;
    public String shareType;
    public String shareUrl;
}
