package com.google.firebase.storage;

import android.net.Uri;

/**
 * Stand-in for Firebase Storage (no registry here serves it). A gs://bucket/path reference is an
 * object on a plain static file server: see StorageReference.
 */
public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReferenceFromUrl(String url) {
        // Drops the URL's path; Firebase keeps it.
        return new StorageReference(Uri.parse(url).getAuthority(), "");
    }
}
