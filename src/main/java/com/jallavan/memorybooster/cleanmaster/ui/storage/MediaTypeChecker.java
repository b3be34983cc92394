/*
 * Sorts a file path into a kind by checking its lowercased path against fixed extension lists.
 * getTypeIcon tries image, video, audio, document and archive in that order, uses the first match
 * and falls back to the generic file icon.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.SuffixMatcher;

import java.util.Locale;

/**
 * Tells a file's kind from the extension of its path.
 */
public class MediaTypeChecker {

    private static final String[] imageExtensions = new String[]{".jpg", ".jpeg", ".png", ".gif",
            ".bmp", ".webp", ".heic"};
    private static final String[] videoExtensions = new String[]{".mp4", ".3gp", ".mkv", ".avi",
            ".mov", ".webm", ".flv", ".wmv", ".m4v", ".ts"};
    private static final String[] audioExtensions = new String[]{".mp3", ".wav", ".ogg", ".m4a",
            ".aac", ".flac", ".amr", ".mid", ".wma", ".opus", ".3gpp", ".qcp"};
    private static final String[] documentExtensions = new String[]{".pdf", ".doc", ".docx",
            ".xls", ".xlsx", ".ppt", ".pptx", ".odt", ".txt"};
    private static final String[] archiveExtensions = new String[]{".zip", ".rar", ".7z", ".tar",
            ".gz", ".apk"};

    private static boolean matches(String[] extensions, String path) {
        // A null path never matches. Lowercasing with Locale.US makes "PHOTO.JPG" compare against
        // the lowercase lists whatever the device locale is.
        return path != null && SuffixMatcher.endsWithAny(extensions, path.toLowerCase(Locale.US));
    }

    public static boolean isImage(String path) {
        return matches(imageExtensions, path);
    }

    public static boolean isVideo(String path) {
        return matches(videoExtensions, path);
    }

    public static boolean isAudio(String path) {
        return matches(audioExtensions, path);
    }

    public static Drawable getTypeIcon(String path, Resources res) {
        int icon = R.drawable.ic_file_other;
        // The first matching kind wins, so a path that matches more than one list gets the earlier
        // kind's icon.
        if (isImage(path)) icon = R.drawable.ic_file_image;
        else if (isVideo(path)) icon = R.drawable.ic_file_video;
        else if (isAudio(path)) icon = R.drawable.ic_file_audio;
        else if (matches(documentExtensions, path)) icon = R.drawable.ic_file_doc;
        else if (matches(archiveExtensions, path)) icon = R.drawable.ic_file_archive;
        return res.getDrawable(icon);
    }
}
