/*
 * Lets a full-screen image follow the finger and closes the bound activity on a plain tap. DOWN
 * records the touch point and the current translation. MOVE shifts the view by the finger's total
 * offset from that point. UP calls finish only when no move went past the drag threshold and bind
 * has supplied an activity.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.com.tx.aus.activity.BaseActivity;

/** A full-screen photo that can be dragged around; a tap without a drag closes the viewer. */
public class DragImageView extends ImageView {

	private BaseActivity activity;

	private float downX, downY, startX, startY;

	private boolean dragged;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because view-relative ones would change as the view
			// itself is translated, so the offsets would feed back on themselves.
			downX = event.getRawX();
			downY = event.getRawY();
			startX = getTranslationX();
			startY = getTranslationY();
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
			// A drag is when the two axis distances add up to more than 10 px, for example 6 px
			// right plus 5 px down. Once set, the flag stays set until the next DOWN.
			dragged |= Math.abs(dx) + Math.abs(dy) > 10;
			setTranslationX(startX + dx);
			setTranslationY(startY + dy);
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged && activity != null) {
				activity.finish();
			}
			break;
		}
		return true;
	}
}
