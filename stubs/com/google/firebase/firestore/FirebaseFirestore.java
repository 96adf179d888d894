// Stand-in for the Firestore client, which no registry serves as plain classes.
package com.google.firebase.firestore;

public class FirebaseFirestore {
}
