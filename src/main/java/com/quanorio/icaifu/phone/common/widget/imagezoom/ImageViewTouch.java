package com.quanorio.icaifu.phone.common.widget.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture to the view, zooms it with two fingers (up to four times) and
 * pans it with one while zoomed. A single tap is passed to the OnImageTapListener.
 */
public class ImageViewTouch extends ImageView {
	/**
	 * The limit is on the user's zoom over the fit, so the picture reaches at most four times its
	 * fitted size.
	 */
	private static final float MAX_SCALE = 4.0f;

	/** Fits the picture into the view, centred. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of the fit. */
	private final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by every getUserScale call.
	 */
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnImageTapListener tapListener;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The image matrix is used only with ScaleType.MATRIX, so setImageMatrix would have no
		// effect without this.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new PinchListener());
		gestureDetector = new GestureDetector(context, new TapListener());
	}

	public final void setOnImageTapListener(OnImageTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A new picture starts unzoomed.
		userMatrix.reset();
		fitPicture();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size; the user's zoom and pan are kept and then kept in
		// view.
		fitPicture();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While a pinch runs, its moves must not reach the gesture detector as scrolls or taps.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void fitPicture() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Reset first, so with no picture or a zero size the fit is the identity.
		baseMatrix.reset();
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			// For example a 400 by 200 picture in a 200 by 200 view gets scale 0.5 and is moved 50
			// down.
			float scale = Math.min(viewWidth / width, viewHeight / height);
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - width * scale) / 2.0f, (viewHeight - height * scale) / 2.0f);
		}
		keepInView();
	}

	private float getUserScale() {
		userMatrix.getValues(values);
		// userMatrix only ever gets uniform scales and translations, so its x scale is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Centres the picture on an axis where it is smaller than the view, and elsewhere keeps its
	 * edges from coming inside the view, then shows the result.
	 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			displayMatrix.set(baseMatrix);
			displayMatrix.postConcat(userMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
			float dx = shift(rect.left, rect.right, getWidth());
			float dy = shift(rect.top, rect.bottom, getHeight());
			// The correction goes into userMatrix, so later gestures start from the kept position.
			userMatrix.postTranslate(dx, dy);
		}
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(userMatrix);
		setImageMatrix(displayMatrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// For example 100 wide at 20 in a 300 view gives 80, centring it at 100 to 200.
			return (size - (end - start)) / 2.0f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getUserScale();
			// For example zoom 3.5 with a gesture factor 1.5 is held to 4, so factor is 4 / 3.5.
			float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
			float factor = target / scale;
			userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInView();
			return true;
		}
	}

	private final class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Only a zoomed picture can be moved.
			if (getUserScale() > 1.0f) {
				// Scroll distances are the last position minus the new one, hence the negation.
				userMatrix.postTranslate(-distanceX, -distanceY);
				keepInView();
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onImageTap();
			}
			return true;
		}
	}
}
