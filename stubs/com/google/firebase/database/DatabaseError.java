// Stand-in for the Firebase Realtime Database client (not served by any registry here): only the
// members this app calls, over one in-memory tree for the process. See README.
package com.google.firebase.database;

/** Made by a write that is refused (see DatabaseReference.setValue); the app shows its message. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
