package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A panel of pages; Tab5LoveActivity only declares one. */
public class PagedView extends FrameLayout {

	/**
	 * Only passes its attributes to FrameLayout and adds no behaviour.
	 */
	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
