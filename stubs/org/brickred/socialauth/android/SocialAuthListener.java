// Stand-in for SocialAuth for Android: a sign-in and posting service, not rebuilt here.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
    void onExecute(String provider, T t);

    void onError(SocialAuthError error);
}
