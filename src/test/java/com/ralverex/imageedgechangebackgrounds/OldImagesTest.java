/*
 * Checks the history screen against CopyPastePhotos/Images on Robolectric's external storage,
 * which starts without it in each test. A missing or unlistable folder gives the empty alert.
 * Saved files fill the grid through ListAdapterBit, and a tap sends the tapped file through a
 * share chooser.
 */
package com.ralverex.imageedgechangebackgrounds;

import static com.ralverex.imageedgechangebackgrounds.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldImagesTest {

    @Test
    public void withNoSavedPicturesItSaysSo() throws Exception {
        Robolectric.buildActivity(OldImages.class).setup();
        assertEquals("Currently you dont have any modified Images.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A folder that cannot be listed counts as empty.
        File dir = new File(Environment.getExternalStorageDirectory(), "CopyPastePhotos/Images");
        // Deleting the folder and writing an empty file in its place makes File.listFiles return
        // null for that path.
        dir.delete();
        write(dir.getPath(), new byte[0]);
        // Clears the first alert, so the second check cannot pass on it.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(OldImages.class).setup();
        assertEquals("Currently you dont have any modified Images.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void showsEachSavedPictureAndSharesTheTappedOne() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "CopyPastePhotos/Images");
        dir.mkdirs();
        write(new File(dir, "a.PNG").getPath(), picture(64, 64, Color.RED, Bitmap.CompressFormat.PNG));
        write(new File(dir, "b.PNG").getPath(), picture(64, 64, BLUE, Bitmap.CompressFormat.PNG));
        OldImages history = Robolectric.buildActivity(OldImages.class).setup().get();
        GridView grid = (GridView) history.findViewById(R.id.grid_his);
        assertEquals(2, grid.getCount());
        // The adapter decodes each file, so a drawable proves the PNG was read.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // File.listFiles gives no fixed order, so the check compares with the adapter's own item 1
        // rather than with b.PNG.
        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file Uri to the saved picture.
        assertEquals(Uri.fromFile((File) grid.getAdapter().getItem(1)), stream);
    }
}
