/*
 * Draws a circular magnifying lens over another view. attach wraps the target view in a
 * FrameLayout with this view stacked on top, and onLayout then allocates one offscreen bitmap the
 * size of this view. While magnifyRegion has been called more recently than stopMagnifying, each
 * onDraw renders the target into that bitmap. It then moves the lens centre to an anchor near the
 * top through CircleNewValues, draws a border disc, and draws the bitmap scaled around the touch
 * point and clipped to a circle. Radius, border width and offsets are given in dp and stored in
 * pixels.
 */
package fr.calvedor.magnifyingview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Magnifying glass View with a customizable scale, radius, border color and
 * border width.
 */
public final class MagnifyingView extends View {
	private static final int DEFAULT_CIRCLE_RADIUS = 80;
	private static final int DEFAULT_BORDER_COLOR = Color.WHITE;
	private static final int DEFAULT_BORDER_WIDTH = 4;
	private static final float DEFAULT_SCALE = 2f;

	private boolean mIsMagnifyingEnabled = true;
	private boolean mIsMagnifying = false;
	private float mScale = DEFAULT_SCALE;
	private Path mClippingPath;
	private Paint mBorderPaint;
	private int mCircleRadius = dpToPx(DEFAULT_CIRCLE_RADIUS);
	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = dpToPx(DEFAULT_BORDER_WIDTH);
	/**
	 * Offsets from the touch point to the lens centre, in px. onDraw recomputes them through
	 * CircleNewValues on every frame.
	 */
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	private int mPosX;
	private int mPosY;
	/**
	 * Offscreen copy of the attached view, owned by this view: made in onLayout and recycled on
	 * detach.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private View mAttachedView;

	public MagnifyingView(Context context) {
		super(context);
		initialize(context);
	}

	public MagnifyingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	/**
	 * Both are set by magnifyRegion. Only bitmapWidth is read, to place the lens.
	 */
	int bitmapWidth=0;
	int bitmapHeight=0;
	
	/**
	 * Moves the lens centre to a fixed anchor. With radius 160 px, Const 50 and bitmapWidth 1080:
	 * Xc=710, Yc=370, anchor A=(895,185), anchor B=(185,185). A touch in the top-right box
	 * (Xt>=710, Yt<=370) puts the lens at B. All other touches put it at A.
	 */
	public void CircleNewValues(int Xt, int Yt) {

		int Const=50; //Offset of Circle from user point

		// Xc and Yc bound a box at the top-right corner, each side twice the radius plus Const.
		int Xc=bitmapWidth-( mCircleRadius*2+Const);
		int Yc=(mCircleRadius*2+Const);
		int Xa=Xc+(bitmapWidth-Xc)/2;
		int Ya=(Yc)/2;
		int Xb=(Yc)/2;
		int Yb=(Yc)/2;
		// Every touch outside that box takes this branch, and so does a touch on its left edge
		// where Xt equals Xc.
		if((Xt<=Xc && Yt<=Yc )||(Xt>=Xc && Yt>Yc )||(Xt<Xc && Yt>Yc )){

			if(((Xt>Xa))){
				// Both branches give mOffsetX = Xa - Xt, so the lens centre lands on Xa. The Y
				// branches land it on Ya the same way, and the second block does so for Xb and Yb.
				mOffsetX=-(Xt-(Xa));
			}
			else{
				mOffsetX=((Xa)-Xt);

			}

			if(((Yt>Ya))){

				mOffsetY= -(Yt-(Ya));	

			}
			else{
				mOffsetY= (Ya-Yt);
			}	
		}else if((Xt>=Xc && Yt<=Yc )||(Xt<Xc && Yt>Yc )||(Xt>Xc && Yt>Yc ))
		{
			if(((Xt<Xb))){
				mOffsetX=(Xb-Xt);
			}
			else{
				mOffsetX=(-(Xt-Xb));

			}

			if(((Yt<Yb))){

				mOffsetY=  (Yb-(Yt));	

			}
			else{
				mOffsetY=-(Yt-Yb);
			}	
		}
		
	}
	
	//Default Setting circle
	public void setCircleValues(int touchedX, int touchedY) {

		Resources r = getResources();
		DisplayMetrics displayMetrics = r.getDisplayMetrics();
		
		// Example with a 1080x1920 screen and radius 160: a touch at (100,100) gives offsets
		// (640,640), and one at (800,1500) gives (-320,-240).
		if (touchedX < (displayMetrics.widthPixels / 2)) {

			mOffsetX = (mCircleRadius * 4);

			if (touchedY < (displayMetrics.heightPixels / 2)) {
				mOffsetY = (mCircleRadius * 4);
			} else {
				mOffsetY = -(mCircleRadius * 4);
			}
		} else {

			mOffsetX = -(mCircleRadius * 2);
			if (touchedY < (displayMetrics.heightPixels / 2)) {

				mOffsetY = (int) (mCircleRadius * 1.5);
			} else {
				mOffsetY = (int) -(mCircleRadius * 1.5);
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIsMagnifying) {
			// The attached view is redrawn into the bitmap on every frame, so the lens shows its
			// current content.
			mAttachedView.draw(mCanvas);

			mBorderPaint.setColor(mBorderColor);

			CircleNewValues(mPosX,mPosY);

			// The border disc uses radius plus border width, and the clipped bitmap drawn over it
			// leaves only that outer ring visible.
			canvas.drawCircle(mPosX + mOffsetX, mPosY + mOffsetY,
					mCircleRadius + mBorderWidth, mBorderPaint);
			canvas.translate(mOffsetX, mOffsetY);
			// Scaling around the touch point after the translate maps the touch point onto the
			// lens centre.
			canvas.scale(mScale, mScale, mPosX, mPosY);

			// The path radius is the radius divided by the scale, which the scale grows back to
			// the full radius. With radius 160 and scale 2, it is 80 before scaling.
			canvas.clipPath(mClippingPath);

			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The bitmap is made once, at the first layout with a nonzero size; later size changes
		// keep it.
		if (mBitmap == null && right - left != 0 && top - bottom != 0) {
			mBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mBitmap != null) {
			mBitmap.recycle();
			// Cleared so that a layout after reattaching creates a new bitmap.
			mBitmap = null;
		}
		super.onDetachedFromWindow();
	}

	public void setCircleRadius(int circleRadius) {
		// Negative values fall back to the default, while zero is kept.
		if (circleRadius < 0) {
			mCircleRadius = dpToPx(DEFAULT_CIRCLE_RADIUS);
		} else {
			mCircleRadius = dpToPx(circleRadius);
		}
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		mBorderPaint.setColor(mBorderColor);
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth < 0) {
			mBorderWidth = dpToPx(DEFAULT_BORDER_WIDTH);
		} else {
			mBorderWidth = dpToPx(borderWidth);
		}
	}

	public void setScale(float scale) {
		// Zero or negative falls back to 2; the scale is not converted from dp.
		if (scale <= 0) {
			mScale = DEFAULT_SCALE;
		} else {
			mScale = scale;
		}
	}

	public void setOffset(int offsetX, int offsetY) {
		mOffsetX = dpToPx(offsetX);
		mOffsetY = dpToPx(offsetY);
	}

	public void enableMagnifying(boolean isEnabled) {
		mIsMagnifyingEnabled = isEnabled;
		if (mAttachedView != null) {

		}
	}

	public boolean checkMagnification() {
		return mIsMagnifyingEnabled;
	}

	/**
	 * width sets the lens anchor. Call this on every move, because it rebuilds the clip path around
	 * the new point.
	 */
	public void magnifyRegion(int posX, int posY, int width, int height) {

		mIsMagnifying = true;
		mPosX = posX;
		mPosY = posY;
		bitmapWidth=width;
		bitmapHeight=height;
		mClippingPath.reset();
		// Uses the current scale, so setScale only affects the clip after the next magnifyRegion
		// call.
		mClippingPath.addCircle(mPosX, mPosY, mCircleRadius / mScale,
				Path.Direction.CCW);
		invalidate();
	}

	public void stopMagnifying() {
		mIsMagnifying = false;
		invalidate();
	}

	public void attach(View attachedView) {
		this.mAttachedView = attachedView;
		// If the target has no ViewGroup parent, nothing is wrapped, but the view is still stored.
		if (mAttachedView != null) {
			ViewParent parent = mAttachedView.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup parentGroup = (ViewGroup) parent;
				int positionInGroup = parentGroup.indexOfChild(mAttachedView);
				FrameLayout container = new FrameLayout(
						mAttachedView.getContext());
				// The target moves into the container at its old index with its old layout params.
				// This view is added second, so it draws on top.
				parentGroup.removeView(mAttachedView);
				parentGroup.addView(container, positionInGroup,
						mAttachedView.getLayoutParams());
				container.addView(mAttachedView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				container.addView(this, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				enableMagnifying(true);
			}
		} else {
			enableMagnifying(false);
		}
	}

	private void initialize(Context context) {
		mClippingPath = new Path();
		mBorderPaint = new Paint();
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setAntiAlias(true);
		disableHardwareAccelerationWhenNecessary();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableHardwareAccelerationWhenNecessary() {
		// Uses a software layer on API 11 through 15 only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Example: 80 dp at density 2.0 gives 160 px, and the cast truncates any fraction.
	 */
	private int dpToPx(int dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}
}
