/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage is a server that
 * can't be had here). References can be made, but every download fails (see StorageReference).
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * Any string is accepted here, while the library throws IllegalArgumentException for a
     * malformed URL.
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(fullUrl);
    }
}
