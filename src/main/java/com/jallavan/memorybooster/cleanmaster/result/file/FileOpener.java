/*
 * Opens a file in another app through an ACTION_VIEW intent. openFile takes the MIME type from the
 * file and first looks up a MediaStore content URI with getMediaUri, using the path after
 * mapEmulatedPath. If that fails it uses getFileProviderUri. When the type is unknown or no
 * activity accepts it, showOpenAsDialog lets the user pick a type. The storage paths come from
 * environment variables read once at class load, and every method is static with no other shared
 * state.
 */
package com.jallavan.memorybooster.cleanmaster.result.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.storage.MediaTypeChecker;
import com.jallavan.memorybooster.cleanmaster.ui.storage.MimeTypes;

import java.io.File;

public class FileOpener {

    /**
     * Read once at class load. mapEmulatedPath uses them only when all three are non-empty, and
     * externalStorage is only tested, never substituted into a path.
     */
    private static final String emulatedSource = System.getenv("EMULATED_STORAGE_SOURCE");
    private static final String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
    private static final String externalStorage = System.getenv("EXTERNAL_STORAGE");

    /**
     * On API 24 and up this returns a FileProvider content URI whose authority is the package name
     * plus ".provider"; below that it returns a plain file URI. Any exception is printed and
     * yields null, which callers treat as no URI. One example is FileProvider rejecting a file
     * outside its configured paths.
     */
    public static Uri getFileProviderUri(Context context, File file) {
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up filePath in MediaStore and returns its content URI. It returns null when the cursor
     * is null, no row matches, or the row's media type is none. The type argument picks the volume
     * only for files that are not image, video or audio.
     */
    private static Uri queryMediaUri(Context context, String filePath, String type) {
        Uri contentUri = MediaStore.Files.getContentUri(type);
        // The checks are chained so at most one flag is true: a path is tested as video only if it
        // is not an image, and as audio only if it is neither.
        boolean isMediaImage = MediaTypeChecker.isImage(filePath);
        boolean isMediaVideo = isMediaImage ? false : MediaTypeChecker.isVideo(filePath);
        boolean isMediaAudio = isMediaImage
                ? false : isMediaVideo ? false : MediaTypeChecker.isAudio(filePath);

        // Known media need only the row ID. Other files also fetch MEDIA_TYPE so the row can be
        // tested below.
        String[] projection = isMediaImage || isMediaVideo || isMediaAudio ? new String[]{
                MediaStore.Files.FileColumns._ID
        } : new String[]{
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE
        };

        // Known media switch to their type-specific external table, discarding the volume URI
        // built from type.
        if (isMediaImage) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isMediaVideo) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (isMediaAudio) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        String selection = MediaStore.Files.FileColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{ filePath };
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToNext()) {
                boolean readableMediaType;
                if (isMediaImage || isMediaVideo || isMediaAudio) {
                    readableMediaType = true;
                } else {
                    int columnIndexMediaType = cursor.getColumnIndexOrThrow(
                            MediaStore.Files.FileColumns.MEDIA_TYPE);
                    int mediaType = cursor.getInt(columnIndexMediaType);
                    // Only the first matching row is used. For a generic file, a MEDIA_TYPE of
                    // NONE makes the method return null.
                    readableMediaType = mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
                }

                if (readableMediaType) {
                    int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    long id = cursor.getLong(columnIndexId);

                    // The row ID is appended to the table that was queried; for example, ID 42 in
                    // the images table gives that table's URI followed by /42.
                    return Uri.withAppendedPath(contentUri, String.valueOf(id));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Replaces emulatedSource with emulatedTarget in a path that starts with it. For example, with
     * source /a/src and target /b/tgt, /a/src/0/x.jpg becomes /b/tgt/0/x.jpg. Any other path is
     * returned unchanged.
     */
    public static String mapEmulatedPath(String path) {
        if (TextUtils.isEmpty(emulatedSource)
                || TextUtils.isEmpty(emulatedTarget)
                || TextUtils.isEmpty(externalStorage)) {
            // Leave the path unchanged unless all emulated storage variables are set.
            return path;
        } else if (path.startsWith(emulatedSource)) {
            path = path.replace(emulatedSource, emulatedTarget);
        }
        return path;
    }

    public static void showOpenAsDialog(final File _file, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.storage_dialog_open_as));
        builder.setItems(new String[]{
                context.getResources().getString(R.string.storage_dialog_open_as_text),
                context.getResources().getString(R.string.storage_dialog_open_as_image),
                context.getResources().getString(R.string.storage_dialog_open_as_video),
                context.getResources().getString(R.string.storage_dialog_open_as_audio),
                context.getResources().getString(R.string.storage_dialog_open_as_other)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String mime;
                // The URI is resolved again on each click: MediaStore first, then FileProvider.
                Uri uri = getMediaUri(context, _file);
                if (uri == null) {
                    uri = getFileProviderUri(context, _file);
                }

                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    switch (which) {
                        case 0:
                            mime = "text/*";
                            intent.setDataAndType(uri, mime);
                            break;
                        case 1:
                            mime = "image/*";
                            intent.setDataAndType(uri, mime);
                            break;
                        case 2:
                            mime = "video/*";
                            intent.setDataAndType(uri, mime);
                            break;
                        case 3:
                            mime = "audio/*";
                            intent.setDataAndType(uri, mime);
                            break;
                        case 4:
                            mime = "*/*";
                            intent.setDataAndType(uri, mime);
                            break;
                    }
                    // A successful launch returns. A null URI or any exception from the launch
                    // falls through to the toast.
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Toast.makeText(context, R.string.storage_no_app_open_found, Toast.LENGTH_SHORT).show();
            }
        });
        // Any exception from creating or showing the dialog is printed and swallowed, so the
        // caller gets no feedback.
        try {
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the file with the MIME type from MimeTypes. When showChoose is true the intent is
     * wrapped in a chooser, so the user always picks the app.
     */
    public static void openFile(File _file, Context context, boolean showChoose) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String mime = MimeTypes.getMimeType(_file);
        // A null, blank or wildcard type counts as unknown, so the user is asked for a type
        // instead.
        if (mime == null || mime.trim().length() == 0 || mime.equals("*/*")) {
            showOpenAsDialog(_file, context);
            return;
        }
        Uri uri = getMediaUri(context, _file);
        if (uri == null) {
            uri = getFileProviderUri(context, _file);
        }

        // Without any URI no intent is sent, and the same toast as the dialog's failure path is
        // shown.
        if (uri == null) {
            Toast.makeText(context, R.string.storage_no_app_open_found, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (showChoose) {
            intent = Intent.createChooser(intent, context.getResources()
                    .getString(R.string.storage_dialog_open_width));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException falls back to the type dialog. Other exceptions from
            // startActivity propagate to the caller.
            e.printStackTrace();
            showOpenAsDialog(_file, context);
        }
    }

    /**
     * Tries the external volume, then the internal one, on the mapped absolute path. For image,
     * video and audio paths both attempts query the same external table, because queryMediaUri
     * replaces the volume URI for them.
     */
    public static Uri getMediaUri(Context context, File file) {
        String filePath = mapEmulatedPath(file.getAbsolutePath());
        Uri result = queryMediaUri(context, filePath, "external");
        if (result != null) {
            return result;
        }
        result = queryMediaUri(context, filePath, "internal");
        if (result != null) {
            return result;
        }
        return null;
    }

}
