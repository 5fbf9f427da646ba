/*
 * Clips the ImageView's drawing to a rounded rectangle covering its whole bounds, with the radius
 * set by setRoundness. CircularImage sets it to half the shorter side to get a circle.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose corners are cut round with the given radius (px). */
public class RoundedCornerImageView extends ImageView {

	private float roundness;

	private final Path path = new Path();

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundness(float roundness) {
		this.roundness = roundness;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so a new size or radius takes effect. A radius of 0
		// leaves the corners square.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundness, roundness, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
