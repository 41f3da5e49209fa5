// Stand-in for SocialAuth for Android: a sign-in and posting service, not rebuilt here.
// authorize() completes at once through the DialogListener; uploadImageAsync() posts nothing and
// reports the status 200 for the provider last authorized.
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public class SocialAuthAdapter {
    public enum Provider {
        FACEBOOK, TWITTER, GOOGLEPLUS, LINKEDIN
    }

    private final DialogListener listener;
    private Provider current;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addProvider(Provider provider, int logo) {
    }

    public void addCallBack(Provider provider, String callBack) {
    }

    public void authorize(Context context, Provider provider) {
        current = provider;
        // Real SocialAuth calls onComplete only after its sign-in dialog succeeds.
        listener.onComplete(new Bundle());
    }

    public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
            SocialAuthListener<Integer> listener) {
        listener.onExecute(String.valueOf(current), 200);
    }
}
