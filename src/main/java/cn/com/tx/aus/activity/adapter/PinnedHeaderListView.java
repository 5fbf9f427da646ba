package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The love-tree list; its posts have no sections, so it lists them as a plain ListView. */
public class PinnedHeaderListView extends ListView {

	/**
	 * The two-argument constructor lets the view be inflated from XML.
	 */
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
