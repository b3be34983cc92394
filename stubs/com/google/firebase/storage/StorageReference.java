/*
 * Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage is a server that
 * can't be had here). getBytes returns a Task that has failed: its failure listeners are called
 * on the main thread and no success listener ever is.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * No slashes are trimmed here, unlike the library: "a/" and "/b" give "a//b".
     */
    public StorageReference child(String pathString) {
        return new StorageReference(path.endsWith("/") ? path + pathString : path + "/" + pathString);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return Tasks.forException(new Exception("Firebase Storage is not available: " + path));
    }
}
