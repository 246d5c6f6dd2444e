// Stand-in for Firebase's instance id: no push server here, so there is no token.
package com.google.firebase.iid;

/**
 * The app's push identity.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Returns null: without the server no token is ever issued. */
    public String getToken() {
        return null;
    }
}
