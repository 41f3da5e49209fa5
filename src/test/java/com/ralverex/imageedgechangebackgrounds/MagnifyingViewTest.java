/*
 * Finds the lens as the second child of the picture's parent, draws it into a bitmap of its own
 * size and reads single pixels, so the checks see the lens alone. Each test opens a fresh editor
 * and starts a trace with a down and a move, since the lens is drawn only while a trace is under
 * way.
 */
package com.ralverex.imageedgechangebackgrounds;

import static com.ralverex.imageedgechangebackgrounds.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fr.calvedor.magnifyingview.MagnifyingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The lens that CopyPaste attaches over a 320x200 picture: radius 80 px with a 4 px ring, so
 * CircleNewValues anchors it at A=(215,105), or at B=(105,105) for a touch in the top-right box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.DecodingMedia.class)
public class MagnifyingViewTest {
    private View picture;
    private MagnifyingView lens;

    private void openAndTouch(float x, float y) {
        CopyPaste editor = openRed();
        picture = editor.findViewById(R.id.imgs);
        lens = (MagnifyingView) ((ViewGroup) picture.getParent()).getChildAt(1);
        touch(picture, MotionEvent.ACTION_DOWN, x, y);
        touch(picture, MotionEvent.ACTION_MOVE, x, y);
    }

    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(lens.getWidth(), lens.getHeight(), Bitmap.Config.ARGB_8888);
        lens.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheRingAtTheAnchorWhileTracingAndNothingAfter() {
        openAndTouch(50, 150);
        // Radius 80 plus a 4 px ring puts x = 215+82 in the ring right of A, while the matching
        // point left of B stays transparent.
        assertEquals(Color.WHITE, drawn().getPixel(215 + 82, 105));
        assertEquals(0, drawn().getPixel(105 - 82, 105));

        // (250,100) falls in the top-right box, so the lens moves to B.
        touch(picture, MotionEvent.ACTION_MOVE, 250, 100);
        assertEquals(Color.WHITE, drawn().getPixel(105 - 82, 105));
        assertEquals(0, drawn().getPixel(215 + 82, 105));

        // Lifting the finger ends the trace, and the ring is gone.
        touch(picture, MotionEvent.ACTION_UP, 250, 100);
        assertEquals(0, drawn().getPixel(105 - 82, 105));
    }

    @Test
    public void negativeSizesAndNonPositiveScaleFallBackToTheDefaults() {
        openAndTouch(50, 150);
        Bitmap defaults = drawn();
        // Each invalid value is ignored or reset, so the drawing matches the defaults pixel for
        // pixel.
        lens.setCircleRadius(-1);
        lens.setBorderWidth(-1);
        lens.setScale(-1);
        assertTrue(defaults.sameAs(drawn()));
        lens.setScale(0);
        assertTrue(defaults.sameAs(drawn()));
    }
}
