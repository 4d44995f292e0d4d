package com.im.doc.sharedentist.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders on shared storage and file-name helpers. Everything lives under
 * "ShareDentist": downloads at its top, a folder per logged-in user, "files" for chat media
 * and "Log" for logs.
 */
public class FileUtils {

    private static final String ROOT_FOLDER = "ShareDentist";

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The path is returned even when mkdirs fails.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String rootPath() {
        // This only builds the path; the folder is made only by the create methods.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_FOLDER;
    }

    /** The root folder, made if missing. */
    public static String createRootFilePath() {
        return mkdirs(rootPath());
    }

    /** Folder of downloaded chat pictures and voice, made if missing. */
    public static String createFilePath() {
        return mkdirs(rootPath() + "/files");
    }

    /** Folder of the logged-in user (or "common" before login). */
    public static String getUserFolderPath() {
        User user = AppCache.getInstance().getUser();
        // A null user and an empty uid both map to "common".
        String uid = user == null || TextUtils.isEmpty(user.uid) ? "common" : user.uid;
        // This only builds the path; createUserFolderPath is what makes the folder.
        return rootPath() + "/" + uid;
    }

    public static String createUserFolderPath() {
        return mkdirs(getUserFolderPath());
    }

    /** Appends a time-stamped line to the log file. */
    public static void writeLog(String text) {
        String dir = mkdirs(rootPath() + "/Log");
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // Append mode adds every line to the same log.txt. try-with-resources closes the writer
        // even when the write fails.
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteSingleFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only plain files are deleted; a directory or a missing path is left alone.
        if (file.isFile()) {
            file.delete();
        }
    }

    /** The last part of a path or URL: "a/b/c.jpg" gives "c.jpg". */
    public static String getFileNameByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // With no '/', lastIndexOf gives -1, so the whole string is returned. A trailing '/' gives
        // "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "a/b/c.jpg" gives "c". */
    public static String getFileNameWithOutExtensionByPath(String path) {
        String name = getFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name such as ".nomedia" whole instead of returning "".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "c.jpg" gives "jpg"; "" without an extension. */
    public static String getExtensionName(String path) {
        String name = getFileNameByPath(path);
        int dot = name.lastIndexOf('.');
        // "a." gives "" because nothing follows the dot. ".nomedia" gives "nomedia", since a dot
        // at index 0 counts here.
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /** The MIME type from the extension, such as "image/jpeg" or "video/mp4"; any-type when unknown. */
    public static String getMIMEType(String path) {
        // Locale.ROOT lower-cases the same way on every device, so "JPG" matches "jpg" whatever
        // the device language.
        String extension = getExtensionName(path).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return type == null ? "*/*" : type;
        }
    }

    public static boolean isPic(String path) {
        // Decided by the extension alone; the file contents are never read.
        return getMIMEType(path).startsWith("image/");
    }

    /** Length of an audio or video file in whole seconds, as text; "0" when unreadable. */
    public static String getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The stored duration is in milliseconds and integer division drops the rest: 61500
            // gives "61", and anything under 1000 gives "0".
            return duration == null ? "0" : String.valueOf(Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            return "0";
        } finally {
            // Errors from release are swallowed so the value already returned above stands.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
