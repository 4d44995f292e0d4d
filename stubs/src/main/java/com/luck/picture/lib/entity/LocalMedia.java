// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib.entity;

/**
 * A picked file. The app copies these through JSON, so the field names are part of the contract.
 */
public class LocalMedia {
    private long id;
    /** Content URI of the file. */
    private String path;
    /** File system path of the original file. */
    private String realPath;
    /** Path of the compressed copy, when {@link #compressed}. */
    private String compressPath;
    private boolean compressed;
    private String mimeType;
    private String fileName;
    private int width;
    private int height;
    private long size;

    public LocalMedia(long id, String path, String realPath, String mimeType, String fileName, int width, int height, long size) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }
}
