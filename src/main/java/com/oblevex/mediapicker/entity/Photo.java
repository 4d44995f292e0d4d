package com.oblevex.mediapicker.entity;

import java.io.Serializable;

/**
 * A picked picture or video: its file, its cover picture (videos) and its MIME type.
 */
public class Photo implements Serializable {
    public String path;
    public String cover;
    public String mimetype;

    public String getPath() {
        return path;
    }

    public String getMimetype() {
        return mimetype;
    }
}
