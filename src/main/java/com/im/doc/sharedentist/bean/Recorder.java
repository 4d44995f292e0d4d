package com.im.doc.sharedentist.bean;

/**
 * A recorded voice message: its length in seconds and the file.
 */
public class Recorder {
    /**
     * Kept as a float, so a clip can last a fraction of a second, such as 2.5.
     */
    public float time;
    public String filePath;

    public Recorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public float getTime() {
        return time;
    }

    public String getFilePath() {
        return filePath;
    }
}
