/*
 * Shows a list of purchase records, each as a masked phone number and a shortened purchase time.
 * setData only swaps the backing list reference. Rows are recycled through a tagged holder, so
 * every bind writes both texts.
 */
package cn.com.tx.aus.activity.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.PreferentialBuyDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.mivotia.aus.R;

import java.util.List;

public class PhoneMoneyAdapter extends BaseAdapter {

	private BaseActivity activity;
	List<PreferentialBuyDo> data;
	private LayoutInflater inflater;

	public PhoneMoneyAdapter(BaseActivity activity, List<PreferentialBuyDo> users) {
		this.activity = activity;
		this.data = users;
		inflater = LayoutInflater.from(activity);
	}
	public void setData(List<PreferentialBuyDo> users){
		this.data = users;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sendphonemoney_item, null);
			holder.phonenumber = (TextView) convertView.findViewById(R.id.phone_number);
			holder.buy_time=(TextView )convertView.findViewById(R.id.buy_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PreferentialBuyDo buydo = data.get(position);
		String str=buydo.getPhone();
		// Numbers shorter than 10 characters leave the row empty.
		if (str!=null && !str.isEmpty() && str.length()>=10) {
			// The first substring reduces to the first three characters. Characters 3 to 7 are
			// replaced by five asterisks, and everything from index 8 is kept, so 12345678901
			// becomes 123*****901.
			StringBuilder sb = new StringBuilder(str.substring(0, str.length()-str.substring(3).length())).append("*****").append(str.substring(8));
			holder.phonenumber.setText("["+sb.toString()+"]");
			// The formatted etime has its first five characters removed before display.
			holder.buy_time.setText(DateUtil.longToStrng(buydo.getEtime()).substring(5));
		} else {
			// Empty texts clear values left over from a recycled row.
			holder.phonenumber.setText("");
			holder.buy_time.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView phonenumber;
		TextView buy_time;
	}
}
