/*
 * Gives a file's MIME type from the text after the last dot in its name, looked up in lowercase in
 * a fixed table that is filled once when the class loads. Folders, names with no dot and
 * extensions that are not in the table all give null.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * MIME type of a file from its extension; null for a folder or an extension it doesn't know.
 */
public class MimeTypes {

    /**
     * Keys are lowercase extensions without the dot. Several keys share one value, such as jpg and
     * jpeg, or ogg and opus. Only the static block writes to this map, and getMimeType only reads
     * it.
     */
    private static final HashMap<String, String> types = new HashMap<>();

    static {
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("png", "image/png");
        types.put("gif", "image/gif");
        types.put("bmp", "image/bmp");
        types.put("webp", "image/webp");
        types.put("heic", "image/heic");
        types.put("mp4", "video/mp4");
        types.put("3gp", "video/3gpp");
        types.put("mkv", "video/x-matroska");
        types.put("avi", "video/x-msvideo");
        types.put("mov", "video/quicktime");
        types.put("webm", "video/webm");
        types.put("flv", "video/x-flv");
        types.put("wmv", "video/x-ms-wmv");
        types.put("m4v", "video/x-m4v");
        types.put("ts", "video/mp2t");
        types.put("mp3", "audio/mpeg");
        types.put("wav", "audio/x-wav");
        types.put("ogg", "audio/ogg");
        types.put("m4a", "audio/mp4");
        types.put("aac", "audio/aac");
        types.put("flac", "audio/flac");
        types.put("amr", "audio/amr");
        types.put("mid", "audio/midi");
        types.put("wma", "audio/x-ms-wma");
        types.put("opus", "audio/ogg");
        types.put("3gpp", "audio/3gpp");
        types.put("qcp", "audio/qcelp");
        types.put("pdf", "application/pdf");
        types.put("doc", "application/msword");
        types.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        types.put("xls", "application/vnd.ms-excel");
        types.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        types.put("ppt", "application/vnd.ms-powerpoint");
        types.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        types.put("odt", "application/vnd.oasis.opendocument.text");
        types.put("txt", "text/plain");
        types.put("html", "text/html");
        types.put("htm", "text/html");
        types.put("xml", "text/xml");
        types.put("zip", "application/zip");
        types.put("rar", "application/x-rar-compressed");
        types.put("7z", "application/x-7z-compressed");
        types.put("apk", "application/vnd.android.package-archive");
    }

    public static String getMimeType(File file) {
        // The folder check comes before the name is looked at, so a folder named "photos.jpg"
        // still gives null. File.isDirectory is false for a path that does not exist, so a missing
        // file with a known extension still gets a type.
        if (file.isDirectory()) {
            return null;
        }
        String name = file.getName();
        // The last dot wins: "backup.tar.zip" gives "zip". A hidden name such as ".nomedia" has
        // its dot at 0 and looks up "nomedia". A name ending in a dot looks up an empty extension,
        // which is not a key.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Locale.US keeps lowercasing independent of the device locale, so "IMG.PNG" always
        // becomes "png" and maps to image/png.
        return types.get(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
