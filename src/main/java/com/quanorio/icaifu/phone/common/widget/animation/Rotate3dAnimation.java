package com.quanorio.icaifu.phone.common.widget.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY) from fromDegrees to toDegrees.
 * A flip is played in two halves, 0 to 90 and then 270 to 360 (or the negatives). With reverse the
 * view also moves away from the viewer as it turns, without it the view comes back from that depth,
 * so the first half uses reverse and the second half does not.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is made here, so applyTransformation relies on initialize having run first,
		// which Animation does before the first frame.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example 0 to 90 at interpolatedTime 0.5 gives 45 degrees; with centerX 100 and
		// reverse set, depth is then 50.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		// The depth reached at the edge-on point is half the view's width.
		float depth = centerX * (reverse ? interpolatedTime : 1.0f - interpolatedTime);
		Matrix matrix = t.getMatrix();
		// Save and restore stop one frame's translate and rotate from adding to the next frame's
		// on the same camera.
		camera.save();
		camera.translate(0.0f, 0.0f, depth);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The rotation is made about the origin, so the centre is moved there and back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
