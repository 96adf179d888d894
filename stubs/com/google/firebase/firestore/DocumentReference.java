// Stand-in for the Firestore API's document reference.
package com.google.firebase.firestore;

public class DocumentReference {
    public final FirebaseFirestore firestore;

    public DocumentReference(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
