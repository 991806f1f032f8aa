/*
 * Subclasses Firebase's instance-ID service so the platform can call onTokenRefresh when the app's
 * registration token changes.
 */
package com.zenlatro.agroshopee.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {


      }

    private void sendRegistrationToServer(String token) {





    }


}
