/*
 * When Firebase issues a new instance ID token, onTokenRefresh reads the current token and hands
 * it to sendTokenToServer. It then writes a fixed debug log line, so the token value never appears
 * in the log.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        //Get the updated Token
        String refreshed_token = FirebaseInstanceId.getInstance().getToken();
        sendTokenToServer(refreshed_token);
        Log.d("MyRefreshedToken", "Token refreshed");
    }
    private void sendTokenToServer(String refreshed_token){

    }
}
