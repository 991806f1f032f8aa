// Stand-in for Firebase Instance ID (a sign-in/messaging service, not rebuilt here): the token is
// made on the device once and kept for the process; nothing goes over the network.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * This token is never null, unlike Firebase's, whose getToken may return null until a token
     * exists.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
