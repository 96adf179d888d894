// Stand-in for the Firestore API's document snapshot.
package com.google.firebase.firestore;

import model.Document;
import model.DocumentKey;

/**
 * Exposes snapshot parts as public fields, unlike Firestore, which offers getters.
 */
public class DocumentSnapshot {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    public final Document document;
    public final boolean isFromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, Document document, boolean isFromCache,
            boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.isFromCache = isFromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
