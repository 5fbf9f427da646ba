/*
 * Feeds a photo grid with a user's photos plus one trailing add-photo cell, and an optional delete
 * button on each photo. Toggling delete mode redraws every cell. Tapping a delete button shows a
 * loading dialog and hands the photo to DeletePhotoRunnable on a background thread, with a
 * DeletePhotoHandler bound to the activity for the result.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.DeletePhotoHandler;
import cn.com.tx.aus.runnable.DeletePhotoRunnable;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.List;

public class PersonalPhotoCellAdpter extends BaseAdapter implements View.OnClickListener{

	private BaseActivity activity;
	List<UserPhotoDo> data;
	private boolean isShowDelete;

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	public PersonalPhotoCellAdpter(BaseActivity activity, List<UserPhotoDo> data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		// There is one extra cell beyond the photos: with 3 photos the count is 4, and position 3
		// is the add cell.
		return data.size() + 1;
	}

	public Object getItem(int position) {
		// No item object is exposed, the add cell included; callers work from positions.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FunViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.aus_personal_photo_cell, null);
			viewHolder = new FunViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.delete = convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FunViewHolder) convertView.getTag();
		}
		// Visibility and the listener are reapplied on every bind because a cell can be recycled
		// between photo and add positions.
		viewHolder.delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		viewHolder.delete.setOnClickListener(this);
		// The add cell always hides its delete button, whatever the delete mode.
		if (position == data.size()) {
			viewHolder.image.setImageResource(R.drawable.aus_add_photo);
			viewHolder.delete.setVisibility(View.GONE);
		} else {
			UserPhotoDo photo = data.get(position);
			// The tag carries the photo to onClick, which reads it back to know what to delete.
			viewHolder.delete.setTag(photo);
			// A photo with a local path is shown from that file as a thumbnail; otherwise the
			// remote small image loads, with the default avatar as placeholder.
			if(StringUtil.isNotBlank(photo.getPhotoLocal())){
				viewHolder.image.setImageBitmap(ImageUtil.getThumbnailBitMap(photo.getPhotoLocal(),163840L));
			}else{
				ImageUtil.setViewImage(viewHolder.image, photo.getPhoto(), R.drawable.default_avatar, false, false, false, 0, ImageUtil.PhotoType.SMALL);
			}
		}
		return convertView;
	}

	static class FunViewHolder {
		ImageView image;
		View delete;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete:
			activity.showLoadingDialog("删除照片中...");
			UserPhotoDo photo = (UserPhotoDo)v.getTag();
			ThreadUtil.execute(new DeletePhotoRunnable(photo,new DeletePhotoHandler(activity)));
			break;
		}
	}
}
