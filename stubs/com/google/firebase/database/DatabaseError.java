// Stand-in for the Firebase Realtime Database client (not served by any registry here): only the
// members this app calls, over one in-memory tree for the process. See README.
package com.google.firebase.database;

/** The in-memory tree never fails, so nothing makes one; the app only receives it. */
public class DatabaseError {
}
