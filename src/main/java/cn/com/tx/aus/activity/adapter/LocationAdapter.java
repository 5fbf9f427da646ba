/*
 * Adapts a list of province or city records to a ListView, one text row per entry, using each
 * entry's location id as the row id.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.mivotia.aus.R;

import java.util.List;

/** Province or city names, one row each, in the list's order. */
public class LocationAdapter extends BaseAdapter {

	private List<TxLocationDo> data;
	private LayoutInflater inflater;

	public LocationAdapter(Context context, List<TxLocationDo> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The location id is the row id, so a list's onItemClick id argument is that lid.
		return data.get(position).getLid();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; location_item's root must be a TextView for the cast below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_item, parent, false);
		}
		((TextView) convertView).setText(data.get(position).getName());
		return convertView;
	}
}
