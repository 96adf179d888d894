// Stand-in for the Firestore API's query.
package com.google.firebase.firestore;

public class Query {
    public final core.Query query;
    public final FirebaseFirestore firestore;

    public Query(core.Query query, FirebaseFirestore firestore) {
        this.query = query;
        this.firestore = firestore;
    }
}
