// Plain stand-in for LiteAV's SuperPlayer demo module (a renderer): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    public String url;
    public String title;
}
