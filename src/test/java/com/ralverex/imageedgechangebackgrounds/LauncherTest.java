/*
 * Checks Launcher's hand-off to CopyPaste with Robolectric's ShadowActivity, which records each
 * started intent and delivers results for a recorded request. The first test runs a gallery pick,
 * a camera shot and a cancelled pick in that order. Between starting the camera and receiving its
 * result, it rebuilds the launcher from its saved state, as when the system destroys an activity
 * behind the camera. The second test taps the history entry.
 */
package com.ralverex.imageedgechangebackgrounds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void picksFromTheGalleryOrCameraAndStartsTheEditor() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);

        launcher.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A content Uri passes through unchanged as the Image_name string.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(CopyPaste.class.getName(), edit.getComponent().getClassName());
        assertEquals("content://pictures/1", edit.getStringExtra("Image_name"));
        assertFalse(edit.getBooleanExtra("From_Camera", true));

        launcher.findViewById(R.id.camera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera target is a file Uri, not a content Uri.
        assertEquals("file", output.getScheme());
        assertTrue(output.getPath().contains("/CopyPastePhotos/KitKat/"));
        // The launcher is rebuilt while the camera is open.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(launcher, state);
        // The new instance gets only the bundle, so the Image_name check below proves that
        // outputMedia was restored.
        launcher = Robolectric.buildActivity(Launcher.class).setup(state).get();
        shadow = shadowOf(launcher);
        // The result carries no data, as from a camera given EXTRA_OUTPUT.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        edit = shadow.getNextStartedActivity();
        assertEquals(output.toString(), edit.getStringExtra("Image_name"));
        assertTrue(edit.getBooleanExtra("From_Camera", false));
        assertTrue(edit.getBooleanExtra("Kitkat_Camera", false));

        launcher.findViewById(R.id.gallery).performClick();
        // A cancelled pick starts no editor, so the next started intent is the pick itself, not
        // CopyPaste.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void historyOpensOldImages() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The history entry lives in the action bar's custom view, not in the content layout.
        launcher.getSupportActionBar().getCustomView().findViewById(R.id.his).performClick();
        assertEquals(OldImages.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
