/*
 * Shared test helpers that fake what the editor reads and drive its touches. Gallery picks are
 * content Uris whose streams and orientation cursors are registered on Robolectric's
 * ContentResolver, and DecodingMedia turns those streams into bitmaps. Camera pictures are plain
 * files on the test's storage. open starts CopyPaste with the extras Launcher uses, then settle
 * drains the main looper until no progress dialog is showing, so a test sees finished loads and
 * saves. touch and trace build raw MotionEvents, so the editor's own touch handling runs with
 * exact coordinates.
 */
package com.ralverex.imageedgechangebackgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/** Pictures, touches and waits for the tests; the host's part that Robolectric leaves out. */
final class TestSupport {
    static final int BLUE = 0xFF0000FF;

    /**
     * The host's part: Robolectric's own MediaStore shadow answers a blank picture, this one
     * decodes the Uri's stream as the framework does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            // The resource closes the stream; bytes that are no picture decode to null, as on a
            // device.
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static byte[] picture(int width, int height, int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** A gallery pick: a content Uri whose stream and MediaStore orientation the test serves. */
    static Uri gallery(String name, byte[] data, int orientation) {
        Uri uri = Uri.parse("content://pictures/" + name);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A supplier, so each open gets a fresh stream and the picture can be read more than once.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        RoboCursor cursor = new RoboCursor();
        // One row with the ORIENTATION column, in degrees, answers any query on this Uri; 0 means
        // upright and 90 a quarter turn.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.ImageColumns.ORIENTATION));
        cursor.setResults(new Object[][] {{orientation}});
        shadowOf(resolver).setCursor(uri, cursor);
        return uri;
    }

    static void write(String path, byte[] data) throws IOException {
        // Creates or overwrites the file; its folder must already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    static CopyPaste open(Uri picture, boolean fromCamera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyPaste.class)
                .putExtra("Image_name", picture.toString())
                .putExtra("From_Camera", fromCamera);
        CopyPaste editor = Robolectric.buildActivity(CopyPaste.class, intent).setup().get();
        settle();
        return editor;
    }

    /** Opens a red 640x400 gallery picture, shown fitted to the 320x470 screen as 320x200. */
    static CopyPaste openRed() {
        return open(gallery("red", picture(640, 400, Color.RED, Bitmap.CompressFormat.PNG), 0), false);
    }

    /** Waits for a background load or save behind its progress dialog, then runs the UI. */
    static void settle() {
        // At most 400 rounds of 25 ms, about 10 seconds, after which it goes on without failing.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Done once the latest dialog is not a showing ProgressDialog, including when no
            // dialog was ever shown.
            if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
                break;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Advancing the clock 200 ms then runs messages posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static Bitmap shown(View view) {
        // Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Dispatches one touch event with a pointer at each (x, y) pair. */
    static void touch(View view, int action, float... xy) {
        // A trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids 0, 1, ... match the pointer indexes.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are 0 and precisions 1, so the view sees only the action and the positions.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Traces a closed path around the square (100,50)-(200,150) of the shown picture. */
    static void trace(View picture) {
        trace(picture, 100, 50, 50, 50);
    }

    /** Traces a closed path around the box (x,y)-(x+2*dx,y+2*dy), a point every dx or dy. */
    static void trace(View picture, float x, float y, float dx, float dy) {
        touch(picture, MotionEvent.ACTION_DOWN, x, y);
        // Seven moves go clockwise round the box. For (100,50,50,50) they are (150,50), (200,50),
        // (200,100), (200,150), (150,150), (100,150) and (100,100).
        float[][] path = {{x + dx, y}, {x + 2 * dx, y}, {x + 2 * dx, y + dy},
                {x + 2 * dx, y + 2 * dy}, {x + dx, y + 2 * dy}, {x, y + 2 * dy}, {x, y + dy}};
        for (float[] point : path) {
            touch(picture, MotionEvent.ACTION_MOVE, point[0], point[1]);
        }
        // The lift repeats the last point, (x, y+dy), without returning to the start.
        touch(picture, MotionEvent.ACTION_UP, x, y + dy);
    }

    private TestSupport() {
    }
}
