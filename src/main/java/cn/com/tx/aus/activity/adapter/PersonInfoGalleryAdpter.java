/*
 * Supplies a profile's photos to a gallery as square thumbnails, creating each ImageView in code
 * rather than from a layout.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/** A profile's photos as small square thumbnails for the GalleryFlow. */
public class PersonInfoGalleryAdpter extends BaseAdapter {
	private BaseActivity activity;
	private List<UserPhotoDo> data;

	public PersonInfoGalleryAdpter(BaseActivity activity, List<UserPhotoDo> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// 80 dp in pixels, e.g. density 2.0 gives 160 by 160.
			int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
			image = new ImageView(activity);
			image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The padding is 4 raw pixels, not dp.
			image.setPadding(4, 4, 4, 4);
		}
		// Every call, on a recycled or a new view, loads the thumbnail for this position.
		ImageUtil.setImageFast(data.get(position).getPhoto(), image, ImageUtil.PhotoType.SMALL);
		return image;
	}
}
