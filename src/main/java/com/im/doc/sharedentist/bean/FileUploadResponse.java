/*
 * Holds the file path string returned after an upload.
 */
package com.im.doc.sharedentist.bean;

public class FileUploadResponse {
    public String filePath;
}
