package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A round image: the rounded-corner view with a radius of half its shorter side. */
public class CircularImage extends RoundedCornerImageView {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs on every resize, so the radius follows the current size; e.g. 80x60 px gives 30.
		super.onSizeChanged(w, h, oldw, oldh);
		setRoundness(Math.min(w, h) / 2f);
	}
}
