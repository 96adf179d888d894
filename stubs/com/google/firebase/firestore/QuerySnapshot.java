// Stand-in for the Firestore API's query result.
package com.google.firebase.firestore;

/**
 * Public fields, unlike Firestore's getter-only query snapshot.
 */
public class QuerySnapshot {
    public final Query query;
    public final core.ViewSnapshot snapshot;
    public final FirebaseFirestore firestore;

    public QuerySnapshot(Query query, core.ViewSnapshot snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }
}
