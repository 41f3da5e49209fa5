// Stand-in for SocialAuth for Android: a sign-in and posting service, not rebuilt here.
package org.brickred.socialauth.android;

/**
 * Has only the implicit no-argument constructor here, unlike SocialAuth, whose error takes a
 * message and an inner exception.
 */
public class SocialAuthError extends Exception {
}
