/*
 * Lets the user trace a closed freehand selection over one photo, cut that region out, paste it
 * onto a second photo from the camera or gallery, move, pinch and rotate it, then save the
 * composite as a PNG and share it. onCreate and startdisplay read the intent, wire the views and
 * start bitmap_load(true), which decodes and rotates the image off the main thread before
 * scaleImage fits it and attaches a magnifier. onTouch stores traced points in the static points
 * list and draws dashes into scaledBitmap through mCanvas. Crop builds cutOut with getCutImage,
 * and a second pick runs initializeforPasting, bitmap_load(false) and showPastedCutOut, whose
 * touch listener redraws the composite through the shared matrix. The done button then runs
 * bitmap_save and the sharing screen, and the pasting flag decides which of these two paths the
 * button takes.
 */
package com.ralverex.imageedgechangebackgrounds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.calvedor.magnifyingview.MagnifyingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * The activity is the click listener for every button and the touch listener that traces the
 * selection on the drawing view.
 */
public class CopyPaste extends SherlockActivity implements View.OnClickListener,View.OnTouchListener{




    /**
     * When the interstitial has not finished loading this only logs, so the ad is skipped rather
     * than waited for.
     */
    public void displayInterstitialbac() {
        if (interstitial.isLoaded()) {
            interstitial.show();

        } else {
            Log.i("Loading....","");
        }
    }

    /**
     * Converts density-independent pixels to device pixels with the display metrics and truncates
     * the result. At density 2.0, 24 dp becomes 48 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        return (int)px;
    }

    @Override
    public void onBackPressed(){
        // Runs before super.onBackPressed, so a loaded ad appears while the activity is finishing.
        displayInterstitialbac();
        super.onBackPressed();
    }
	
	/**
	 * Traced selection points, mostly in scaledBitmap pixel coordinates. Each ACTION_DOWN in
	 * onTouch replaces the list, and getCutImage and drawPath read it. It is static, so every
	 * instance of the activity shares it.
	 */
	public static List<Point> points;

   /**
    * Turns the HTTP status of a social post into a toast. Errors reach onError, which does
    * nothing, so they show no message.
    */
   private  final class MessageListener implements SocialAuthListener<Integer> {



        public void onError(SocialAuthError socialAuthError) {

        }

        public void onExecute(String s, Integer t) {
            // s is used in the toast as the name of the target the message was posted to.
            Integer status = t;
            // OK, Created and No Content count as a successful post; any other status reports
            // failure.
            if (status.intValue() == HttpURLConnection.HTTP_OK
                    || status.intValue() == HttpURLConnection.HTTP_CREATED
                    || status.intValue() == HttpURLConnection.HTTP_NO_CONTENT)
                Toast.makeText(CopyPaste.this, "Message posted on " + s,
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(CopyPaste.this, "Unable to posted on" + s,
                        Toast.LENGTH_LONG).show();
        }
    }


    ImageView canc_before_crop_img,done_img,create_another,fb,tw,gp,ln;
    RelativeLayout alcont,childcont,croped_conatiner,sharer_container,direc,direc_bot;
    LinearLayout step_two_buttons,downbutons;
    /**
     * coped_img previews the cut-out, and showingimg shows the saved composite on the sharing
     * screen.
     */
    ImageView coped_img,coped_que,showingimg,stepCounter;
    /**
     * input is the decoded and rotated source image, and cutOut is the traced region masked out of
     * scaledBitmap.
     */
    Bitmap input,cutOut;
    boolean fromCamera;

    Paint paint;
    Bitmap output;
    int screenHeight,screenWidth,heigh_fro_msk;
    MagnifyingView mMagnify;
    private ImageView drawing;
    ImageView drawing_touch;
    /**
     * Draws straight into the current scaledBitmap. scaleImage (first image only) and
     * newFittedCanvas replace it whenever they build a new scaledBitmap.
     */
    Canvas mCanvas;
    /**
     * Size of the scaled bitmap made by scaleImage. It sets the size of the canvas for the
     * cut-out.
     */
    public int scaledWidth,scaledHeight;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent got = getIntent();
        // This string is parsed into pathUri in startdisplay and names the first image to load.
        path = got.getStringExtra("Image_name");
        fromCamera = got.getBooleanExtra("From_Camera", false);

        kitKatCam = got.getBooleanExtra("Kitkat_Camera", false);
        if (savedInstanceState != null) {
            // Rebuilt while the camera or gallery was open: the camera's file and the cut-out
            // come back from onSaveInstanceState.
            outputMedia = savedInstanceState.getParcelable("outputMedia");
            if (savedInstanceState.getBoolean("cut"))
                cutOut = BitmapFactory.decodeFile(new File(getCacheDir(), "cut.png").getPath());
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen size in pixels. It is the fit bound for scaleImage and newFittedCanvas.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // The layout must be set first, because startdisplay looks up every view by id.
        setContentView(R.layout.activity_main);
        startdisplay();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("outputMedia", outputMedia);
        // The cut-out is too large for the saved state, so it waits in the cache folder.
        if (cutOut != null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "cut.png"));
                // The flag is true only when compress succeeded, so onCreate decodes the cache
                // file only after it was fully written.
                outState.putBoolean("cut", cutOut.compress(Bitmap.CompressFormat.PNG, 100, out));
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the two bottom icons to delete and save for the paste step. initializeforPasting calls
     * it.
     */
    public void change_Layout(){
        canc_before_crop_img.setImageResource(R.drawable.m_delete);
        done_img.setImageResource(R.drawable.m_save);
    }


    /**
     * Sets up ads, social sharing and every view, then starts loading the first image. alcont and
     * paint are assigned after the load task is started. This still works because onPostExecute is
     * posted to the main thread and runs only after this method returns.
     */
    public void startdisplay(){
        AdView adView = (AdView) this.findViewById(R.id.adViewa);
        AdRequest bannerRequest =new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        interstitial = new InterstitialAd(CopyPaste.this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.adInter));
       AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        // The adapter is static. When authorization finishes, its ResponseListener opens the share
        // dialog.
        adapter = new SocialAuthAdapter(new ResponseListener());
        adapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
        adapter.addProvider(Provider.TWITTER, R.drawable.twitter);
        adapter.addProvider(Provider.GOOGLEPLUS, R.drawable.googleplus);


        sharer_container = (RelativeLayout) findViewById(R.id.all_sharer_container);
        showingimg = (ImageView) findViewById(R.id.s_sharing);
        direc = (RelativeLayout)findViewById(R.id.directions);
        direc_bot = (RelativeLayout)findViewById(R.id.directions_bot);
        TextView dir_desc =(TextView)findViewById(R.id.dir_description);
        // Both direction texts use the stylus.otf font from the app's assets.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "stylus.otf");
        TextView dir_desc_bot = (TextView)findViewById(R.id.dir_description_bot);
        dir_desc.setTypeface(myTypeface);
        dir_desc_bot.setTypeface(myTypeface);
        dir_desc.setText("Please select a closed path.");
        dir_desc_bot.setText("Move your fingers on screen to drag, Pinch to zoom and rotate the pasted image.");

        ImageView dir_cros= (ImageView)findViewById(R.id.dir_cross);
        ImageView dir_cros_bot= (ImageView)findViewById(R.id.dir_cross_bot);

        dir_cros_bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               direc_bot.setVisibility(View.INVISIBLE);
               direc_bot.setVisibility(View.GONE);
            }
        });
        dir_cros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                direc.setVisibility(View.GONE);
                direc.setVisibility(View.INVISIBLE);
            }
        });

        // Of each pair of visibility calls, the last one decides: GONE hides the view and frees
        // its layout space, and INVISIBLE hides it while keeping that space.
        direc_bot.setVisibility(View.GONE);
        direc_bot.setVisibility(View.INVISIBLE);
        fb = (ImageView) findViewById(R.id.s_sh_facebook);
        tw = (ImageView) findViewById(R.id.s_sh_twitter);
        gp = (ImageView) findViewById(R.id.s_sh_google);
        ln = (ImageView) findViewById(R.id.s_sh_linkedin);
        downbutons = (LinearLayout)findViewById(R.id.downbutons);
        drawing_touch = (ImageView)findViewById(R.id.imgs_touch);
        drawing_touch.setVisibility(View.GONE);
        drawing_touch.setVisibility(View.INVISIBLE);
        downbutons.setVisibility(View.GONE);
        downbutons.setVisibility(View.INVISIBLE);



        create_another = (ImageView) findViewById(R.id.create_another);
        create_another.setOnClickListener(this);
        fb.setOnClickListener(this);
        tw.setOnClickListener(this);
        gp.setOnClickListener(this);
        ln.setOnClickListener(this);
        sharer_container.setVisibility(View.GONE);
        sharer_container.setVisibility(View.INVISIBLE);
        croped_conatiner = (RelativeLayout) findViewById(R.id.croped_layout);
        step_two_buttons = (LinearLayout) findViewById(R.id.g_step_two_butons);

        coped_img = (ImageView) findViewById(R.id.coped_img);
        stepCounter = (ImageView) findViewById(R.id.s_stepHeading);
        stepCounter.setImageResource(R.drawable.stepb);
        stepCounter.setVisibility(View.GONE);
        stepCounter.setVisibility(View.INVISIBLE);

        findViewById(R.id.manda_camera).setOnClickListener(this);
        findViewById(R.id.manda_gallery).setOnClickListener(this);
        croped_conatiner.setOnClickListener(this);
        step_two_buttons.setVisibility(View.INVISIBLE);
        step_two_buttons.setVisibility(View.GONE);
        croped_conatiner.setVisibility(View.INVISIBLE);
        croped_conatiner.setVisibility(View.GONE);
        LinearLayout cancel_status = (LinearLayout) findViewById(R.id.g_cancel_before_paste_layout);

        canc_before_crop_img = (ImageView) findViewById(R.id.g_cancel_before_paste_img);
        done_img = (ImageView) findViewById(R.id.g_crop_img);
        findViewById(R.id.g_crop_done).setOnClickListener(this);
        cancel_status.setOnClickListener(this);


        drawing = (ImageView) findViewById(R.id.imgs);
        drawing.setOnTouchListener(this);

        pathUri = Uri.parse(path);
        // true marks this as the first image. After loading, the selection is traced with the
        // magnifier attached.
        new bitmap_load(true) .execute();
        alcont = (RelativeLayout) findViewById(R.id.totalContainer);

        // Paint for the white traced dashes. drawPathOnTouch adds the dash effect to it, and
        // removeButons rebuilds it without that effect.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

    }


    int lastupx = 0 ,lastupy =0;
    int selected = 0;

    /**
     * Current transform of the pasted cut-out over the background. moveBitmapMerged changes it and
     * makeMaskImageTouch draws with it. savedMatrix is the snapshot taken when a gesture starts,
     * so each move applies the total change since the start instead of adding up small steps.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * oldDist and d are the finger spacing and finger-line angle taken when the second finger
     * touched down. A non-null lastEvent marks a two-finger gesture as under way.
     */
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    private float mRotationDegrees = 0.f;

    // Drags, pinch-zooms and rotates the pasted cut-out over the background image
    View.OnTouchListener moveBitmapMerged = new View.OnTouchListener() {
        // True only between a second finger going down and any finger lifting. While it is true, a
        // zoom move draws the finger rings.
        boolean dualtap=false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The ring overlay is shown for each touch and hidden again when a finger lifts.
            drawing_touch.setVisibility(View.VISIBLE);
            // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);

                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    dualtap=false;
                    break;

                // ACTION_UP has no break and falls through, so lifting the last finger or either
                // of two fingers both end the gesture with mode NONE. A finger left on the screen
                // then does not drag until a new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    dualtap=false;
                case MotionEvent.ACTION_POINTER_UP:
                    dualtap=false;
                    mode = NONE;

                    lastEvent = null;
                    drawing_touch.setVisibility(View.INVISIBLE);
                    drawing_touch.setVisibility(View.GONE);

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // Zoom starts only when the fingers are more than 10 px apart. This keeps the
                    // later ratio newDist / oldDist from dividing by a tiny distance.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }

                    // Records both pointers' coordinates. Later code only checks whether lastEvent
                    // is non-null.
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    d = rotation(event);
                    dualtap=true;
                    break;
                case MotionEvent.ACTION_MOVE:
                	 if (mode == DRAG) {
                		 // Resets to the snapshot, then translates by the total offset from the
                		 // touch-down point. Down at (100,200) and a move to (130,180) give a
                		 // translation of (30,-20).
                		 matrix.set(savedMatrix);
                         float dx = event.getX() - start.x;
                         float dy = event.getY() - start.y;
                         matrix.postTranslate(dx, dy);
                     } else if (mode == ZOOM) {
                    	 
                    	 if (dualtap){
                    	makeMaskTouchCircles(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    	 }

                         float newDist = spacing(event);
                         
                         if (newDist > 10f) {
                             matrix.set(savedMatrix);
                             // Spacing of 100 px at touch-down and 150 px now gives a scale of 1.5
                             // about the midpoint of the first two fingers.
                             float scale = newDist / oldDist;
                             matrix.postScale(scale, scale, mid.x, mid.y);
                         }

                         if (lastEvent != null && event.getPointerCount() == 2) {
                             newRot = rotation(event);
                             // Change in finger-line angle since the second finger went down, in
                             // degrees. It is applied about the centre of the cut-out.
                             float r = newRot - d;
                             // The pivot uses integer halves of the cut-out's size. A 301 px wide
                             // cut-out pivots at x 150.
                             matrix.postRotate(r, cutOut.getWidth()/2, cutOut.getHeight()/2);
                         }
                     }
                    break;
            }
            // The composite is rebuilt on every event, including down and up, so the view always
            // shows the current matrix.
            makeMaskImageTouch(drawing, scaledBitmap, cutOut);
            return true;
        }
    };

    /**
     * makeMaskImage also installs moveBitmapMerged on the drawing view, so the cut-out can be
     * moved from then on.
     */
    public void showPastedCutOut(){
    	makeMaskImage(drawing, scaledBitmap, cutOut);
    	downbutons.setVisibility(View.VISIBLE);
    	stepCounter.setVisibility(View.VISIBLE);
    }
    
    /**
     * Draws, at each finger, an inner blue ring of radius 65 and an outer green ring of radius 75,
     * plus a blue joining line. The canvas is the cut-out's size, but x/y are view coordinates.
     */
    public void makeMaskTouchCircles(Float x1, Float y1, Float x2, Float y2){
    	// The old ring image is cleared before a fresh bitmap is drawn for this move.
    	drawing_touch.invalidate();
    	drawing_touch.setImageDrawable(null);
    	
        Bitmap result = Bitmap.createBitmap(cutOut.getWidth(), cutOut.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint crpaint = new Paint();  
        crpaint.setStyle(Paint.Style.STROKE);  
        crpaint.setStrokeWidth(4);
        crpaint.setARGB(255, 0, 0, 255);
    	mCanvas.drawCircle(x1, y1, 65, crpaint);
    	crpaint.setARGB(255, 0, 255, 0);
        mCanvas.drawCircle(x1, y1, 75, crpaint);
        mCanvas.drawCircle(x2, y2, 75, crpaint);
        crpaint.setARGB(255, 0, 0, 255);
        mCanvas.drawCircle(x2, y2, 65, crpaint);
        mCanvas.drawLine(x1, y1, x2, y2, crpaint);

        
        paint.setXfermode(null);
        drawing_touch.setImageBitmap(result);
        
        // CENTER shows the ring bitmap at its own size, centred in the view, without scaling.
        drawing_touch.setScaleType(ImageView.ScaleType.CENTER);

    }
    /**
     * Straight-line distance between pointers 0 and 1. Points (0,0) and (30,40) give 50. The event
     * must have at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages the first two pointers. (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180. A difference of
     * dx 10, dy 10 gives 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
    
   /**
    * Builds a new bitmap the size of the background, draws the background at the origin and then
    * the cut-out through matrix. It is called on every touch event of the paste gesture.
    */
   public void makeMaskImageTouch(ImageView mImageView, Bitmap original, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(),
                Bitmap.Config.ARGB_8888);        
        Canvas mCanvas = new Canvas(result);        

        mCanvas.drawBitmap(original, 0, 0, null);
        mCanvas.drawBitmap(mask, matrix, null);
        mImageView.setImageBitmap(result);
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Used once when the paste starts. It draws the cut-out at the origin without the matrix and
     * makes the view start listening for drag, pinch and rotate.
     */
    public void makeMaskImage(ImageView mImageView, Bitmap original, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCanvas.drawBitmap(original, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        mImageView.setImageBitmap(result);
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        mImageView.setOnTouchListener(moveBitmapMerged);
    }

    /**
     * With selected_from_gallery true, the bitmap is fitted inside the screen. Otherwise it is
     * fitted inside a boundBoxInDp square; the callers shown pass screenWidth, a pixel count. For a
     * 1080x1920 screen and a 2160x2880 bitmap, the first case gives min(0.5, 0.667) = 0.5, so
     * 1080x1440. The second case gives min(0.5, 0.375) = 0.375, so 810x1080.
     */
    private void scaleImage(ImageView view, int boundBoxInDp,boolean selected_from_gallery) {
        // Get the ImageView and its bitmap
        Drawable drawing = view.getDrawable();
        // The cast needs a BitmapDrawable. The shown caller sets one with setImageBitmap just
        // before.
        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
        
        // Get current dimensions

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float xScale;
		float yScale;
		
		// Determine the scale size
		float scale;
		if (selected_from_gallery) {
			xScale = (float) screenWidth / width;
			yScale = (float) screenHeight / height;
			if (xScale <= yScale) {
				scale = xScale;
			} else {
				scale = yScale;
			}
		} else {
			xScale = (float) boundBoxInDp / width;
			yScale = (float) boundBoxInDp / height;
			if (xScale <= yScale) {
				scale = xScale;
			} else {
				scale = yScale;
			}
		}

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();

        // Apply the scaled bitmap
        view.setImageDrawable(result);

        // Now change ImageView's dimensions to match the scaled image
        if (selected_from_gallery) {
        // Only for the first image: the view, which must sit in a RelativeLayout, gets the scaled
        // height, and mCanvas is pointed at the new bitmap so traced dashes land on it. The
        // background for pasting leaves mCanvas unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = height;
        mCanvas = new Canvas(scaledBitmap);
        view.setLayoutParams(params);
        }
        // Records the scaled size. getCutImage uses it to size the cut-out.
        scaledHeight = height;
        scaledWidth = width;
    }

    /**
     * Reads the MediaStore orientation column for the Uri. It returns -1 unless the query yields
     * exactly one row, and getBitmapFromUri treats -1 as no rotation.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Loads an image on a worker thread. startload true handles the first image, traced with the
     * magnifier. false handles the background that the cut-out is pasted onto. The constructor
     * clears input, so a failed load leaves it null.
     */
    public class bitmap_load extends AsyncTask<Void, Void, Void> {
 ProgressDialog pd;
 boolean strtload = true;
 public bitmap_load(boolean startload) {
 	strtload = startload;
	input = null;
}
 @Override
 protected void onPostExecute(Void result) {
  super.onPostExecute(result);
  pd.dismiss();
  // On success, scaleImage fits the image to the screen. On failure, alertForOutMemory shows a
  // message and its OK button closes the activity.
  if(!(outMem || loadFailed)){
  drawing.setImageBitmap(input);
  scaleImage(drawing, screenWidth,strtload);
  if(strtload){
  mMagnify = new MagnifyingView(CopyPaste.this);
  // onTouch calls magnifyRegion and stopMagnifying on this view, so it must exist before tracing
  // starts.
  mMagnify.attach(drawing);

  }else{
	  // The tracing listener is removed first. showPastedCutOut then installs the drag, pinch and
	  // rotate listener through makeMaskImage.
	  drawing.setOnTouchListener(null);
	  showPastedCutOut();
  }
  }else if (outMem || loadFailed){
	  if (outMem)
		  alertForOutMemory(true);
	  else
		  alertForOutMemory(false);
  }
 }
 @Override
 protected void onPreExecute() {
  super.onPreExecute();
  pd = new ProgressDialog(CopyPaste.this);
  pd.show();
  pd.setContentView(R.layout.forprogress);
  // The dialog cannot be cancelled, so the user cannot act on the screen until loading ends.
  pd.setCancelable(false);

 }
 @Override
 protected Void doInBackground(Void... params) {
  // fromCamera selects the camera path, which makes getBitmapFromUri read EXIF orientation.
  if(!fromCamera)
   input = getBitmapFromUri(pathUri, false, false);
  else
   input = getBitmapFromUri(pathUri, true, true);
  // input is written on the worker thread. AsyncTask makes it visible to onPostExecute on the main
  // thread.
  return null;
 }

}
    /**
     * Request codes that tell onActivityResult which of the four camera or gallery launches is
     * returning.
     */
    public int CAMERA_KITKAT = 1;
    public int CAMERA_OTHER = 2;
    public int GALLERY_KITKAT = 3;
    public int GALLERY_OTHER = 4;


    String path =  "";
    private static SocialAuthAdapter adapter;

    // For Bitmap
    Uri pathUri;
    /**
     * The fitted image that is shown. Traced dashes are drawn into it, getCutImage masks it, and
     * it is the background of the composite.
     */
    Bitmap scaledBitmap;
    int curent_rotation=0;
    boolean kitKatCam = false;


    /**
     * Set by getBitmapFromUri on the worker thread and read in bitmap_load.onPostExecute to choose
     * the alert.
     */
    Boolean loadFailed=false;
    boolean outMem=false;

    /**
     * Decodes the full image through MediaStore and returns a copy turned by its recorded
     * orientation, so a 4000x3000 image marked 90 becomes 3000x4000. A null Uri returns null at
     * once. Exceptions set loadFailed, running out of memory sets outMem, and both return null.
     */
    public Bitmap getBitmapFromUri(Uri uri, boolean cam, boolean kitKat){
        Bitmap input;
        if (uri == null)
            return null;
        try{
            input = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            int orientation;

            // Camera images read their rotation from the file's EXIF data, at the Uri's path, and
            // turn its code into degrees. Gallery images use the MediaStore column.
            if(cam){
                ExifInterface ei = new ExifInterface(uri.getPath());
                int exif = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                orientation = exif == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : exif == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : exif == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            }
            else
                orientation = getOrientation(this, uri);

            Log.i(orientation + " ", "From Pict");

            Matrix m = new Matrix();
            // Any other value, including 0 and -1, leaves m as identity, so the image keeps its
            // decoded orientation.
            switch (orientation) {
                case 90:
                    Log.i("Orientation", "90");
                    m.postRotate(90);
                    break;
                case 180:
                    m.postRotate(180);
                    Log.i("Orientation", "180");
                    break;
                case 270:
                    m.postRotate(270);
                    Log.i("Orientation", "270");
                    break;
            }
            return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), m, true);

        }
        catch (Exception e) {
            Log.e("Exception",e.toString());
            loadFailed=true;
        }
        catch (OutOfMemoryError e) {
            outMem=true;
        }
        return null;
    }
    /**
     * File name stem of month_day_millis. Calendar.MONTH counts from 0, so the first month writes
     * 0.
     */
    String session ="";
    // Set by SaveImage once the PNG is written. bitmap_save reports success only then.
    boolean saved = false;

    /**
     * Runs on bitmap_save's worker thread. It writes the view's current bitmap, which is the
     * composite after pasting, as a PNG under CopyPastePhotos/Images. PNG is lossless, so the
     * quality value 90 has no effect.
     */
    public void SaveImage() {
        saved = false;

        Calendar session_calculation = Calendar.getInstance();
        session = session_calculation.get(Calendar.MONTH)+"_"+session_calculation.get(Calendar.DAY_OF_MONTH)+"_"+session_calculation.getTimeInMillis();

        File createDir = new File(Environment.getExternalStorageDirectory() + "/CopyPastePhotos/Images/");


        // mkdirs' result is not checked. If the folder can't be made, the FileOutputStream throws,
        // the catch handles it, and saved stays false.
        if (!createDir.exists()) {

            createDir.mkdirs();

        }

        File file = new File(createDir, session + ".PNG");

        FileOutputStream out = null;

        try {
            BitmapDrawable btmpDr = (BitmapDrawable) drawing.getDrawable();


            Bitmap bmp = btmpDr.getBitmap();

            out = new FileOutputStream(file);

            saved = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.create_another:
                finish();
                break;
            case R.id.s_sh_facebook:
                // authorize opens the provider's login. On success, ResponseListener.onComplete
                // opens the share dialog.
                if (isNetworkAvailable()) {
                    adapter.authorize(this, Provider.FACEBOOK);
                } else {
                    showNetAlert();
                }
                break;

            case R.id.s_sh_twitter:
                if (isNetworkAvailable()) {
                    adapter.authorize(this, Provider.TWITTER);
                    // Twitter also gets a callback address registered after authorize is called.
                    adapter.addCallBack(Provider.TWITTER,"http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                } else {
                    showNetAlert();
                }
                break;


            case R.id.s_sh_google:
                if (isNetworkAvailable()) {
                    adapter.authorize(this, Provider.GOOGLEPLUS);
                } else {
                    showNetAlert();
                }
                break;

            case R.id.s_sh_linkedin:

                if (isNetworkAvailable()) {
                    adapter.authorize(this, Provider.LINKEDIN);
                } else {
                    showNetAlert();
                }
                break;

            case R.id.manda_camera:

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // From KitKat on, SaveImageKit first picks a target file and passes it as
                    // EXTRA_OUTPUT so the camera writes the full image there. On older versions no
                    // target is given, and onActivityResult looks up the newest MediaStore image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SaveImageKit();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputMedia);
                        startActivityForResult(takePictureIntent, CAMERA_KITKAT);
                    } else {
                        startActivityForResult(takePictureIntent, CAMERA_OTHER);
                    }
                break;

            case R.id.manda_gallery:

                    // Any image type may be picked. Both request codes are handled the same way in
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(intent, GALLERY_KITKAT);
                    } else {
                        startActivityForResult(intent, GALLERY_OTHER);
                    }
                break;

            case R.id.g_cancel_before_paste_layout:
                // Both branches show the exit confirmation.
                if (pasting) {
                        alertForDeleting();
                } else {
                    alertForDeleting();
                }

                break;
            case R.id.g_crop_done:


                // pasting is true once a second image has been picked. Before that, done shows the
                // cut-out, or asks for a selection when none was cut.
                if (pasting) {
                        new bitmap_save().execute();
                } else {
                    // Before any paste, a finished selection reopens the cut-out preview. With no
                    // cut-out yet, the user is asked to select an area.
                    if (cutOut != null) {

                        drawing.setVisibility(View.INVISIBLE);
                        drawing.setVisibility(View.GONE);
                        step_two_buttons.setVisibility(View.VISIBLE);
                        croped_conatiner.setVisibility(View.VISIBLE);
                        coped_img.setImageBitmap(cutOut);
                        stepCounter.setVisibility(View.VISIBLE);
                        downbutons.setVisibility(View.VISIBLE);
                        stepCounter.setImageResource(R.drawable.stepb);
                    } else {
                        alertForCrop();
                    }
                }
                break;
            case R.id.crop:

            	direc.setVisibility(View.GONE);
            	direc.setVisibility(View.INVISIBLE);
                // The cut-out is made from the current scaledBitmap and points before removeButons
                // replaces scaledBitmap with a fresh fit of input, so this order matters.
                showCutImage();
                removeButons();
                stepCounter.setVisibility(View.VISIBLE);
                downbutons.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:
                // Throws the selection away: the untraced image comes back and the cut-out preview
                // is hidden.
                removeButons();
                drawing.setVisibility(View.VISIBLE);
                step_two_buttons.setVisibility(View.INVISIBLE);
                step_two_buttons.setVisibility(View.GONE);
                croped_conatiner.setVisibility(View.INVISIBLE);
                croped_conatiner.setVisibility(View.GONE);
                stepCounter.setImageResource(R.drawable.stepb);
                break;



        }
    }
    public void zoomFunctionality(){
    }
    /**
     * Clears a traced selection. It removes the crop and cancel overlay if one is shown, puts
     * input back in the view and rebuilds paint without the dash effect. newFittedCanvas then
     * replaces scaledBitmap and mCanvas, so earlier dashes disappear. onTouch calls it on every
     * ACTION_DOWN.
     */
    public void removeButons() {


        if (childcont != null) {
            alcont.removeView(childcont);
            childcont = null;
        }
        drawing.setImageBitmap(input);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);

        newFittedCanvas(drawing, screenWidth);
    }



    // below is the code to perform cutting
    private int leftX = 0, rightX = 0, upY = 0, downY = 0;

    /**
     * Fills the traced path and keeps only the scaledBitmap pixels inside it. The path uses points
     * two at a time: even indices are quadratic control points and the next odd index is the end
     * point. With p0 to p4, it moves to p0, curves through p2 to p3, then lines to p4, so p1 is
     * never used. newWidth and newHeight are only logged.
     */
    public Bitmap getCutImage() {

        Bitmap resultingImage = null;
        int newWidth = rightX - leftX, newHeight = downY - upY;

        // Sized to scaledWidth x scaledHeight, the size scaleImage recorded for scaledBitmap. Because of
        // this, the mask and the bitmap drawn at 0,0 below line up pixel for pixel.
        resultingImage = Bitmap.createBitmap(scaledWidth,scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultingImage);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);



        // close the selection by returning to its first point
        points.add(new Point(points.get(0)));

        Path path = new Path();

        boolean first = true;
        for(int i=0; i < points.size(); i+=2){
            Point point = points.get(i);
            if(first){
                first = false;
                path.moveTo(point.x, point.y);
            }
            else if(i < points.size() - 1){
                Point next = points.get(i+1);
                path.quadTo(point.x, point.y, next.x, next.y);
            }
            else{
                path.lineTo(point.x, point.y);
            }
        }

        // The paint's default style is FILL, so the closed path's inside becomes opaque and marks
        // what to keep.
        canvas.drawPath(path, paint);

        // keep only the pixels inside the drawn path
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap,0,0, paint);
        Log.i("width : ", newWidth + "");
        Log.i("Height :", newHeight + "");
        return resultingImage;

    }

    /**
     * Scales a view coordinate to a bitmap coordinate by the size ratio. With a 1080 px wide view
     * and a 540 px wide bitmap, x 500 maps to 250. A point outside the view returns (0,0), and
     * onTouch treats a zero in either coordinate as this case.
     */
    private int[] projectXY(ImageView iv, Bitmap bm, int x, int y) {

        int[] val = new int[2];
        if(x<0 || y<0 || x>iv.getWidth() || y>iv.getHeight()){
            val[0]=0;
            val[1]=0;
            return val;
        }

        val[0] = (int)(x * ((double)bm.getWidth() / (double)iv.getWidth()));
        val[1] = (int)(y * ((double)bm.getHeight() / (double)iv.getHeight()));


        return val;
    }
    /**
     * Fits the view's bitmap inside the screen by the smaller ratio, as in scaleImage's first
     * case. A 2160x2880 bitmap on a 1080x1920 screen scales by 0.5. It replaces scaledBitmap and
     * mCanvas but leaves the view's layout size alone. boundBoxInDp is not read.
     */
    public void newFittedCanvas(ImageView view, int boundBoxInDp) {
        // Get the ImageView and its bitmap
        Drawable drawing = view.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();
        // Get current dimensions
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float xScale = (float) screenWidth / width;
        float yScale = (float) screenHeight / height;

        // Determine the scale size
        if (xScale > yScale) {
            xScale = yScale;
        }

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(xScale, xScale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        mCanvas = new Canvas(scaledBitmap);
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);

        // Apply the scaled bitmap
        view.setImageDrawable(result);
    }

    /**
     * Maps the acting pointer's view coordinates into drawable coordinates by inverting the image
     * matrix and adding the view's scroll offset.
     */
    final float[] getPointerCoords(ImageView view, MotionEvent e) {
        final int index = e.getActionIndex();
        final float[] coords = new float[]{e.getX(index), e.getY(index)};
        Matrix matrix = new Matrix();
        view.getImageMatrix().invert(matrix);
        matrix.postTranslate(view.getScrollX(), view.getScrollY());
        matrix.mapPoints(coords);
        return coords;
    }



    public void showCutImage() {
        // Saves the masked selection as cutOut, then hides the traced image and shows the cut-out
        // preview.
        cutOut = Bitmap.createBitmap(getCutImage());
        drawing.setVisibility(View.GONE);
        drawing.setVisibility(View.INVISIBLE);

        step_two_buttons.setVisibility(View.VISIBLE);

        croped_conatiner.setVisibility(View.VISIBLE);

        coped_img.setImageBitmap(cutOut);

        stepCounter.setImageResource(R.drawable.stepb);
    }



    /**
     * Shows the current composite with a text box. Share uploads the image with the typed text
     * through the adapter, and UploadImageListener reports the result. ResponseListener.onComplete
     * opens it after authorization.
     */
    public void showAlertWithEdittext(){
        final Dialog dialog = new Dialog(CopyPaste.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_share_edittext);
        final ImageView eshareImg,eclose,eshare;
        eshareImg = (ImageView) dialog.findViewById(R.id.e_shareImage);


        BitmapDrawable btmpDr = (BitmapDrawable) drawing.getDrawable();
        final Bitmap bmp = btmpDr.getBitmap();

        eshareImg.setImageBitmap(bmp);

        eclose = (ImageView) dialog.findViewById(R.id.e_close);
        eshare = (ImageView) dialog.findViewById(R.id.e_share);
        final EditText eedit = (EditText) dialog.findViewById(R.id.e_shareText);

        eclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        eshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the upload call throws, the trace is printed and the dialog stays open,
                    // because cancel comes after the call.
                    adapter.uploadImageAsync(eedit.getText().toString(), "Photo_scissor.png", bmp, 0, new UploadImageListener());
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Final screen: shows the saved composite with the share buttons and hides the editing views.
     */
    public void showAlertForSharing(Bitmap bitmap) {


        sharer_container.setVisibility(View.VISIBLE);

        showingimg.setImageBitmap(bitmap);
        croped_conatiner.setVisibility(View.GONE);
        croped_conatiner.setVisibility(View.INVISIBLE);
        drawing.setVisibility(View.INVISIBLE);
        drawing.setVisibility(View.GONE);


        downbutons.setVisibility(View.GONE);
        downbutons.setVisibility(View.INVISIBLE);
        stepCounter.setVisibility(View.GONE);
        stepCounter.setVisibility(View.INVISIBLE);

    }


    /**
     * File Uri that the KitKat-and-later camera writes to. It is kept across a rebuild of the
     * activity by onSaveInstanceState.
     */
    public Uri outputMedia;
    private Uri fileUri;

    /**
     * Reacts to social login. Completion opens the share dialog, and errors and cancel are only
     * logged.
     */
    private final class ResponseListener implements DialogListener {
        public void onComplete(Bundle values) {
            showAlertWithEdittext();

        }

        public void onBack() {

        }

        public void onError(SocialAuthError error) {
            error.printStackTrace();
            Log.d("ShareBar", error.getMessage());
        }

        public void onCancel() {
            Log.d("ShareBar", "Authentication Cancelled");

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {

        if (requestCode == CAMERA_OTHER && resultCode == RESULT_OK) {

            // the newest image in the gallery is the one just taken
            String[] projection = {MediaStore.Images.Media.DATA};

            // Rows are sorted by DATE_ADDED in ascending order, so moveToLast reaches the newest.
            // The DATA column holds that image's file path.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED);

            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToLast();

            // fromCamera = true routes the load through the EXIF branch of getBitmapFromUri.
            fromCamera = true;
            kitKatCam = false;
            String imagePath = cursor.getString(column_index_data);
            cursor.close();

            // A file Uri lets the EXIF branch of getBitmapFromUri open the image through
            // uri.getPath().
            Uri uri = Uri.fromFile(new File(imagePath));
            initializeforPasting(uri.toString());
        } else if (requestCode == CAMERA_KITKAT && resultCode == RESULT_OK) {

            fromCamera = true;
            kitKatCam = true;
            // outputMedia was set by SaveImageKit just before the capture intent was sent, and
            // onSaveInstanceState keeps it if this screen is rebuilt meanwhile.
            initializeforPasting(outputMedia.toString());
        } else if (requestCode==GALLERY_KITKAT && resultCode == RESULT_OK) {

            fromCamera = false;
            kitKatCam = false;
            // The picker returns a content Uri. fromCamera false makes its rotation come from the
            // MediaStore orientation column.
            Uri mImageCaptureUri = i.getData();
            initializeforPasting(mImageCaptureUri.toString());

        } else if (requestCode == GALLERY_OTHER && resultCode == RESULT_OK) {

            Uri mImageCaptureUri = i.getData();

            fromCamera = false;
            kitKatCam = false;
            initializeforPasting(mImageCaptureUri.toString());
        }
    }

    /**
     * Must run before the capture intent is built, because that intent passes outputMedia as
     * EXTRA_OUTPUT.
     */
    public void SaveImageKit() {
        outputMedia = newKitKatFile();
    }

    /**
     * A new file under CopyPastePhotos/KitKat/ for the camera to write to; the Launcher names its
     * camera pictures the same way.
     */
    static Uri newKitKatFile() {
        Calendar session_calculation = Calendar.getInstance();
        String session = session_calculation.get(Calendar.MONTH)+"_"+session_calculation.get(Calendar.DAY_OF_MONTH)+"_"+session_calculation.getTimeInMillis();
        File createDir = new File(Environment.getExternalStorageDirectory()
                + "/CopyPastePhotos/KitKat/");

        if (!createDir.exists()) {
            createDir.mkdirs();
        }
        // Only a path is built here. The camera app creates the file when it saves the picture.
        File file = new File(createDir, session + "_P.JPG");
        return Uri.fromFile(file);
    }

    /**
     * Becomes true in initializeforPasting. From then on, the done button saves the composite
     * instead of reopening the cut-out preview.
     */
    boolean pasting = false;

    /**
     * Switches to the paste step: hides the cut-out preview, shows the image view and the paste
     * directions, and starts loading the chosen background. pasting is set after execute, but the
     * load only reports back later on the main thread, so the flag is set before the paste screen
     * appears.
     */
    public void initializeforPasting(String path_seter) {
        step_two_buttons.setVisibility(View.INVISIBLE);
        step_two_buttons.setVisibility(View.GONE);
        croped_conatiner.setVisibility(View.GONE);
        croped_conatiner.setVisibility(View.INVISIBLE);
        drawing.setVisibility(View.VISIBLE);

        stepCounter.setImageResource(R.drawable.stepc);
        direc_bot.setVisibility(View.VISIBLE);
        path = path_seter;
        pathUri = Uri.parse(path);

        change_Layout();

        new bitmap_load(false).execute();


        pasting = true;

    }

    /**
     * Both flags show the same message. OK closes the activity, but the dialog stays cancellable,
     * so back only dismisses it.
     */
    public void alertForOutMemory(boolean outMem){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Memory Exceeds!");
        if(outMem){
            builder.setMessage("Cannot load that much big size image. Select other!");
        }else{
            builder.setMessage("Cannot load that much big size image. Select other!");
        }



        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Confirmation for leaving: Yes closes the activity, and No only closes the dialog.
     */
    public void alertForDeleting(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage("Are you sure you want to exit?");



        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();


            }
        });
        builder.show();
    }

    /**
     * Shown when done is pressed before any area has been cut out.
     */
    public void alertForCrop(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage("Please! Select some area to crop before pasting.");



        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }



    /**
     * Raw listener for image uploads. Any completed call shows the uploaded toast, and errors show
     * nothing.
     */
    private final class UploadImageListener implements SocialAuthListener {

        @Override
        public void onError(SocialAuthError socialAuthError) {

        }

        @Override
        public void onExecute(String s, Object o) {
            Toast.makeText(CopyPaste.this, "Image Uploaded", Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Saves the composite on a worker thread behind a progress dialog. Only when SaveImage set
     * saved does it move to the sharing screen with the view's current bitmap.
     */
    public class bitmap_save extends AsyncTask<Void, Void, Void> {

ProgressDialog pd;
@Override
protected void onPostExecute(Void result) {
super.onPostExecute(result);
pd.dismiss();
if (!saved) {
Toast.makeText(CopyPaste.this, "Image could not be saved.", Toast.LENGTH_LONG).show();
return;
}
Toast.makeText(CopyPaste.this, "Image Saved Succesfully!", Toast.LENGTH_LONG).show();
BitmapDrawable btmpDr = (BitmapDrawable) drawing.getDrawable();
final Bitmap bmp = btmpDr.getBitmap();
showAlertForSharing(bmp);


}
@Override
protected void onPreExecute() {
super.onPreExecute();
// Direction panels are hidden first so they don't cover the progress dialog or the sharing screen.
direc_bot.setVisibility(View.INVISIBLE);
direc_bot.setVisibility(View.GONE);
direc.setVisibility(View.INVISIBLE);
direc.setVisibility(View.GONE);
pd = new ProgressDialog(CopyPaste.this);
pd.show();
pd.setContentView(R.layout.forprogress);
pd.setCancelable(false);

}
@Override
protected Void doInBackground(Void... arg0) {
SaveImage();
return null;
}
}
    /**
     * Strokes the traced points into mCanvas with the shared paint, pairing points the same way as
     * getCutImage: even indices as control points and odd indices as end points.
     */
    public  void drawPath(){
        Path path = new Path();

        boolean first = true;
        for(int i=0; i < points.size(); i+=2){
            Point point = points.get(i);
            if(first){
                first = false;
                path.moveTo(point.x, point.y);
            }
            else if(i < points.size() - 1){
                Point next = points.get(i+1);
                path.quadTo(point.x, point.y, next.x, next.y);
            }
            else{
                path.lineTo(point.x, point.y);
            }
        }

        mCanvas.drawPath(path, paint);
    }

    /**
     * Traces the selection on the first image. DOWN clears any old selection and starts a new
     * point list. MOVE magnifies, projects the touch and draws a dash from the last stored point.
     * UP shows the crop and cancel overlay and stops the magnifier.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int intX = (int) event.getX();
        int intY = (int) event.getY();

        // The action is compared without masking, so a second finger's pointer events match none
        // of the branches below and are ignored.
        if ((event.getAction() != MotionEvent.ACTION_CANCEL) && (event.getAction() != MotionEvent.ACTION_OUTSIDE)) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                removeButons();

                points = new ArrayList<Point>();
                // The bounding box starts at the touch-down point in view coordinates. MOVE widens
                // it, and getCutImage only logs its size.
                leftX = intX;
                rightX = intX;
                downY = intY;
                upY = intY;

                // The first point is stored in bitmap coordinates. A touch outside the view stores
                // (0,0).
                int[] p1= projectXY(drawing, scaledBitmap, intX, intY);
                Point point = new Point();
                point.x = p1[0];
                point.y = p1[1];

                points.add(point);



            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Point point = new Point();
                point.x = intX;
                point.y = intY;

                if (intX < leftX) {
                    leftX = intX;
                }
                if (intX > rightX) {
                    rightX = intX;
                }
                if (intY > downY) {
                    downY = intY;
                }
                if (intY < upY) {
                    upY = intY;
                }
                Path pp = new Path();
                if(points.size() > 0) {
                    // The magnifier gets view coordinates and the bitmap's size.
                    mMagnify.magnifyRegion(intX,intY,scaledBitmap.getWidth(), scaledBitmap.getHeight());
                    int[] pts = projectXY(drawing, scaledBitmap, intX, intY);
                    if(pts[0] !=0 && pts[1] != 0) {
                        // Stores the touch in bitmap coordinates, like the first point, and draws
                        // a dashed segment from the last stored point to it, straight into
                        // scaledBitmap through mCanvas.
                        point.x = pts[0];
                        point.y = pts[1];
                        pp.moveTo(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
                        Log.i("pts lenght",pts.length+"");
                        Log.i("Null Checker x-y",pts[0]+" /n "+pts[1]);
                        pp.lineTo(pts[0], pts[1]);
                        drawPathOnTouch(pp);
                    }
                }

                // Added on every move. When projection gave a zero, the point keeps its raw view
                // coordinates.
                points.add(point);
            }
            else if(event.getAction() == MotionEvent.ACTION_UP){
                showButtonsatpositon(intX, intY);
                mMagnify.stopMagnifying();
            }
        }
        return true;
    }

    /**
     * Sets a dash pattern on the shared paint: 5 px on, 10 off, 15 on, 20 off, repeating every 50
     * px. It keeps this effect until removeButons rebuilds paint. invalidate is needed because
     * mCanvas changes the bitmap behind the view's back.
     */
    public void drawPathOnTouch(Path p){

        paint.setARGB(255, 255, 255, 255);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 10, 15, 20 }, 0));

        mCanvas.drawPath(p,paint);
        drawing.invalidate();

    }

    /**
     * Inflates the crop and cancel buttons and adds them to the root container. The layout fills
     * the parent, so the given touch point does not change where they appear. childcont keeps the
     * overlay so removeButons can take it out.
     */
    public void showButtonsatpositon(int x,int y){
        View row = getLayoutInflater().inflate(R.layout.buton_contianer,
                null);
        childcont = (RelativeLayout) row.findViewById(R.id.bt_n_container);
        View ck = row.findViewById(R.id.cancel);
        ck.setOnClickListener(this);
        ck = row.findViewById(R.id.crop);
        ck.setOnClickListener(this);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        childcont.setLayoutParams(mParams);
        alcont.addView(childcont);
    }

    /**
     * True only when there is an active network and it reports being connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
    }
    /**
     * Shown instead of starting a social login when there is no connection.
     */
    public void showNetAlert() {

        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Image Edge Change Backgrounds");
        alerta.setMessage("Connect to Internet and then try again.");
        alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alerta.show();

    }



}
