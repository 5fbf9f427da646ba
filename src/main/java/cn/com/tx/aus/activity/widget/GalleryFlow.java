/*
 * Places each adapter view once into a single horizontal LinearLayout inside the scroll view and
 * turns a click on any of them into a callback with its index. setAdapter rebuilds the row from
 * scratch. The listener field is read only when a click happens, so it can be set before or after
 * setAdapter.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal strip of the adapter's views; a tap on one reports its position. */
public class GalleryFlow extends HorizontalScrollView {

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	private final LinearLayout row;

	private IOnItemClickListener listener;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click handler keeps its own index instead of the
			// loop counter.
			final int position = i;
			// With a null convertView the adapter gets no view to reuse. Nothing watches the
			// adapter for changes, so new data needs another setAdapter call.
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			row.addView(item);
		}
	}

	public void setOnItemClickListener(IOnItemClickListener listener) {
		this.listener = listener;
	}
}
