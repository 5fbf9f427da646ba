/*
 * Pages through a user's photos at full size in a ViewPager, with each page holding a draggable
 * image and a progress bar. Pages are inflated once per position and kept in a map. destroyItem
 * only detaches a page, and instantiateItem reattaches the cached view instead of loading the
 * image again. Remote photos load through ImageUtil.setImageFast with listeners that show the bar
 * when loading starts, update it as a percentage, and hide it when loading ends in any way.
 */
package cn.com.tx.aus.activity.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.widget.DragImageView;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.mivotia.aus.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFlowAdapter extends PagerAdapter {
	private List<UserPhotoDo> data;
	private BaseActivity activity;
	/**
	 * Cached page views keyed by position; no entry is removed in this class.
	 */
	private Map<Integer,View> views;
	/**
	 * The most recently inflated page and its parts, overwritten by each new instantiateItem.
	 */
	private View convertView;
	private Item item;
	public PhotoFlowAdapter(List<UserPhotoDo> data, BaseActivity activity) {
		this.data = data;
		this.activity = activity;
		views = new HashMap<Integer,View>();
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("destroyItem:"+position);
		// The page leaves the container but stays cached for later reuse.
		container.removeView(views.get(position));
	}

	public void setData(List<UserPhotoDo> data) {
		this.data = data;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// A cached page is reattached and returned as its own page key.
		if (views.get(position) != null) {
			container.addView(views.get(position));
			return views.get(position);
		} else {
			System.out.println("instantiateItem:"+position);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.aus_photo_flow_item, null);
			item = new Item();
			item.image_view = (DragImageView) convertView
					.findViewById(R.id.image_view);
			item.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			item.progress.setVisibility(View.GONE);
			item.progress.setMax(100);
			// Main-thread handler: a what of -1 hides the bar, and any other value is taken as
			// progress out of 100.
			item.handler = new Handler(Looper.getMainLooper()){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					System.out.println("handler get process:"+msg.what);
					if(msg.what==-1){
						item.progress.setVisibility(View.GONE);
					}else{
						item.progress.setProgress(msg.what);
					}
				}
				
			};
			UserPhotoDo photo = data.get(position);
			if(StringUtil.isNotBlank(photo.getPhotoLocal())){
				item.image_view.setImageBitmap(ImageUtil.getThumbnailBitMap(photo.getPhotoLocal(),163840L));
			}else{
				// The stored URL is rewritten with the BIG type's regex pair before loading, so
				// the large variant is requested.
				final String photoUri = photo.getPhoto().replaceAll(ImageUtil.PhotoType.BIG.fromRegex, ImageUtil.PhotoType.BIG.toRegex);
				ImageUtil.setImageFast(
						photoUri, item.image_view,
						ImageUtil.PhotoType.BIG,
						R.drawable.default_avatar, true,
						new ProgressImageLoadingListener(item.progress),
						new ProgressImageLoadingProgressListener(item.progress));
			}
			// bind links the drag-capable image view to the activity.
			item.image_view.bind(activity);
			views.put(position,convertView);
			container.addView(convertView);
		}

		// Returning the view itself as the page key is what lets isViewFromObject compare by
		// identity.
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return data != null ? data.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	public class Item{
		public DragImageView image_view;
		public ProgressBar progress;
		public Handler handler;
	}
	private class ProgressImageLoadingListener implements ImageLoadingListener {

		private ProgressBar progressBar;
		public ProgressImageLoadingListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Progress restarts at zero so a reused bar does not show an old value.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
		}
	}
	private class ProgressImageLoadingProgressListener implements ImageLoadingProgressListener {

		private ProgressBar progressBar;
		public ProgressImageLoadingProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current,
				int total) {
			// Scales current out of total to the bar's 0 to 100 range with integer math; 512 of
			// 2048 gives 25.
			progressBar.setProgress(current*100/total);
		}
	}
}
