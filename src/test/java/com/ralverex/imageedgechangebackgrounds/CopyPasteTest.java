/*
 * Drives the CopyPaste editor end to end under Robolectric with native graphics, through
 * TestSupport's helpers. Nearly every test opens the red 640x400 picture, shown 320x200, and
 * checks results pixel by pixel on the shown bitmaps: tracing and cropping, cancelling, pasting
 * onto a camera or gallery picture, moving and zooming the cut-out, saving, sharing and leaving.
 * The DecodingMedia shadow is what lets gallery Uris decode to the registered bytes. Later tests
 * build on cut and pasteOnBlue, so a change in cropping or pasting shows up in several tests at
 * once.
 */
package com.ralverex.imageedgechangebackgrounds;

import static com.ralverex.imageedgechangebackgrounds.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.DecodingMedia.class)
public class CopyPasteTest {

    /** Opens a red picture, traces the square (100,50)-(200,150) on it and crops. */
    private static CopyPaste cut() {
        CopyPaste editor = openRed();
        trace(editor.findViewById(R.id.imgs));
        // Crop turns the traced square into the cut-out that a later paste places on the new
        // picture.
        editor.findViewById(R.id.crop).performClick();
        return editor;
    }

    /** Picks a blue picture from the gallery to paste the cut-out onto. */
    private static void pasteOnBlue(CopyPaste editor) {
        editor.findViewById(R.id.manda_gallery).performClick();
        // The gallery pick is the newest request the editor started for a result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Same 640x400 size as the red picture, so the composite is also shown 320x200.
        Uri blue = gallery("blue", picture(640, 400, BLUE, Bitmap.CompressFormat.PNG), 0);
        // Robolectric matches the result to the recorded request and calls the editor's
        // onActivityResult.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(blue));
        settle();
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Test
    public void opensTheGalleryPictureFittedToTheScreen() {
        Bitmap shown = shown(openRed().findViewById(R.id.imgs));
        // Fitting keeps the 1.6 ratio: 640 and 400 both halve, to 320 and 200.
        assertEquals(320, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void anUnreadablePictureGivesTheMemoryAlertWhoseOkCloses() {
        // Bytes that are no picture decode to null, which the editor reports with the same alert
        // it gives when memory runs out.
        CopyPaste editor = open(gallery("text", "not a picture".getBytes(), 0), false);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Memory Exceeds!", shadowOf(alert).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void turnsPicturesByTheirOrientation() throws Exception {
        byte[] wide = picture(200, 100, Color.RED, Bitmap.CompressFormat.JPEG);
        // Gallery picks take their angle from the MediaStore orientation column, here 90, so the
        // 200x100 picture is shown taller than wide.
        Bitmap gallery = shown(open(gallery("turned", wide, 90), false).findViewById(R.id.imgs));
        assertTrue(gallery.getHeight() > gallery.getWidth());

        File upright = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upright.jpg");
        write(upright.getPath(), wide);
        // A camera file with no EXIF orientation is shown as stored.
        Bitmap plain = shown(open(Uri.fromFile(upright), true).findViewById(R.id.imgs));
        assertTrue(plain.getWidth() > plain.getHeight());

        File sideways = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        write(sideways.getPath(), wide);
        // Camera files are turned by their EXIF tag instead; the picture is a JPEG so that
        // ExifInterface can write the tag.
        ExifInterface exif = new ExifInterface(sideways.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        Bitmap turned = shown(open(Uri.fromFile(sideways), true).findViewById(R.id.imgs));
        assertTrue(turned.getHeight() > turned.getWidth());
    }

    @Test
    public void cropCutsOutTheTracedRegion() {
        CopyPaste editor = openRed();
        trace(editor.findViewById(R.id.imgs));
        // The crop and cancel buttons appear only once a trace is closed, and cropping removes
        // them again.
        assertNotNull(editor.findViewById(R.id.bt_n_container));
        editor.findViewById(R.id.crop).performClick();

        Bitmap cutOut = shown(editor.findViewById(R.id.coped_img));
        // The cut-out keeps the shown picture's coordinates. (150,100) is the middle of the traced
        // square, while (20,20) and (250,100) lie outside it and are transparent.
        assertEquals(255, Color.alpha(cutOut.getPixel(150, 100)));
        assertEquals(0, Color.alpha(cutOut.getPixel(20, 20)));
        assertEquals(0, Color.alpha(cutOut.getPixel(250, 100)));
        assertNull(editor.findViewById(R.id.bt_n_container));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.croped_layout).getVisibility());

        // A tall picture is shown narrower than the view, so each touch is projected onto it.
        CopyPaste tall = open(gallery("tall", picture(200, 940, Color.RED, Bitmap.CompressFormat.PNG), 0), false);
        View picture = tall.findViewById(R.id.imgs);
        // A quarter of the view's size each way puts the traced box across the view's middle half.
        float w = picture.getWidth() / 4f, h = picture.getHeight() / 4f;
        trace(picture, w, h, w, h);
        tall.findViewById(R.id.crop).performClick();
        cutOut = shown(tall.findViewById(R.id.coped_img));
        assertTrue(cutOut.getWidth() < picture.getWidth());
        assertEquals(255, Color.alpha(cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2)));
        assertEquals(0, Color.alpha(cutOut.getPixel(cutOut.getWidth() * 7 / 8, cutOut.getHeight() / 2)));
    }

    @Test
    public void cancelRemovesTheOverlayAndDoneWithoutACutAsksForOne() {
        CopyPaste editor = openRed();
        trace(editor.findViewById(R.id.imgs));
        editor.findViewById(R.id.cancel).performClick();
        assertNull(editor.findViewById(R.id.bt_n_container));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.imgs).getVisibility());

        // Done before any crop has nothing to paste, so it alerts instead of saving.
        editor.findViewById(R.id.g_crop_done).performClick();
        assertTrue(alertMessage().contains("Select some area to crop"));
    }

    @Test
    public void pastesTheCutOutOnACameraPicture() throws Exception {
        CopyPaste editor = cut();
        editor.findViewById(R.id.manda_camera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().contains("/CopyPastePhotos/KitKat/"));
        // The editor is rebuilt while the camera is open.
        Bundle state = new Bundle();
        // Saving the state and rebuilding a new instance checks that the editor keeps both the
        // camera's output Uri and the earlier cut-out across recreation.
        new Instrumentation().callActivityOnSaveInstanceState(editor, state);
        editor = Robolectric.buildActivity(CopyPaste.class, editor.getIntent()).setup(state).get();
        settle();
        // The file is written only after the rebuild, the way a camera writes while the editor is
        // stopped.
        write(output.getPath(), picture(640, 400, BLUE, Bitmap.CompressFormat.PNG));
        // A camera given EXTRA_OUTPUT returns no data, so the editor must rely on its saved Uri.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        settle();

        Bitmap composite = shown(editor.findViewById(R.id.imgs));
        assertEquals(320, composite.getWidth());
        // Blue at (20,20) is the background; red at (150,100) shows the cut-out pasted where it
        // was cut.
        assertEquals(BLUE, composite.getPixel(20, 20));
        assertEquals(Color.RED, composite.getPixel(150, 100));
    }

    @Test
    public void dragsAndPinchZoomsThePastedCutOut() {
        CopyPaste editor = cut();
        pasteOnBlue(editor);
        View picture = editor.findViewById(R.id.imgs);
        // Before any drag the cut-out covers (100,50)-(200,150), so (110,60) is red.
        assertEquals(Color.RED, shown(picture).getPixel(110, 60));

        // Dragging by (+30,+20) moves the square to (130,70)-(230,170). (110,60) turns blue,
        // (210,140) lies inside and (300,120) is still outside.
        touch(picture, MotionEvent.ACTION_DOWN, 150, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 180, 120);
        touch(picture, MotionEvent.ACTION_UP, 180, 120);
        assertEquals(BLUE, shown(picture).getPixel(110, 60));
        assertEquals(Color.RED, shown(picture).getPixel(210, 140));
        assertEquals(BLUE, shown(picture).getPixel(300, 120));

        touch(picture, MotionEvent.ACTION_DOWN, 170, 120);
        // The second pointer's index sits in the action's high bits, as Android encodes
        // ACTION_POINTER_DOWN for pointer 1.
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                170, 120, 190, 120);
        // The fingers spread from 20 px to 60 px apart around x=180, the cut-out's centre after
        // the drag, which widens the cut-out enough to cover (300,120).
        touch(picture, MotionEvent.ACTION_MOVE, 150, 120, 210, 120);
        View rings = editor.findViewById(R.id.imgs_touch);
        // The ring view imgs_touch is shown while two fingers are down.
        assertEquals(View.VISIBLE, rings.getVisibility());
        assertNotNull(shown(rings));
        touch(picture, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                150, 120, 210, 120);
        assertEquals(Color.RED, shown(picture).getPixel(300, 120));
    }

    @Test
    public void doneAfterPastingSavesTheCompositeAndShowsTheSharePanel() throws Exception {
        CopyPaste editor = cut();
        pasteOnBlue(editor);
        Bitmap composite = shown(editor.findViewById(R.id.imgs));
        // A file where the folder should be: the save fails and says so.
        File folder = new File(Environment.getExternalStorageDirectory(), "CopyPastePhotos/Images");
        folder.getParentFile().mkdirs();
        // An empty file at the folder's path keeps the folder from being made.
        write(folder.getPath(), new byte[0]);
        editor.findViewById(R.id.g_crop_done).performClick();
        settle();
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.all_sharer_container).getVisibility());

        // Removing the file lets the second save create the folder.
        folder.delete();
        editor.findViewById(R.id.g_crop_done).performClick();
        settle();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".PNG"));
        // sameAs checks that the saved file holds the composite as it is shown, at 320x200, pixel
        // for pixel.
        assertTrue(composite.sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
        assertEquals("Image Saved Succesfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.all_sharer_container).getVisibility());
    }

    @Test
    public void shareUploadsOnlineAndAlertsOffline() {
        CopyPaste editor = openRed();
        // SocialAuthAdapter here authorizes at once and reports status 200, so the caption's share
        // button completes the upload and closes the dialog.
        editor.findViewById(R.id.s_sh_facebook).performClick();
        Dialog caption = ShadowDialog.getLatestDialog();
        assertTrue(caption.isShowing());
        caption.findViewById(R.id.e_share).performClick();
        assertEquals("Image Uploaded", ShadowToast.getTextOfLatestToast());
        assertFalse(caption.isShowing());

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next share alerts before any upload.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.findViewById(R.id.s_sh_twitter).performClick();
        assertEquals("Connect to Internet and then try again.", alertMessage());
    }

    @Test
    public void leavesOnYesCreateAnotherAndBack() {
        CopyPaste editor = openRed();
        editor.findViewById(R.id.g_cancel_before_paste_layout).performClick();
        assertEquals("Are you sure you want to exit?", alertMessage());
        // The negative answer keeps the editor open, and a second tap asks again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.g_cancel_before_paste_layout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());

        CopyPaste another = openRed();
        // create_another ends the editor with no question asked, and so does the back key.
        another.findViewById(R.id.create_another).performClick();
        assertTrue(another.isFinishing());

        CopyPaste back = openRed();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
