package cn.com.tx.aus.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.mivotia.aus.R;

// 换手机: the users I asked to exchange phone numbers with and those who asked me; an asker's card
// shows the number they gave
public class ExchangePhoneActivity extends UserListActivity {

	public ExchangePhoneActivity() {
		// The title of the list screen.
		super("换手机");
	}

	@Override
	protected AusResultDo load() {
		return UserService.getInstance().getMyChangePhones();
	}

	@Override
	protected TagUserAdapter newAdapter() {
		return new TagUserAdapter(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View card = super.getView(position, convertView, parent);
				((TextView) card.findViewById(R.id.tv_income)).setText(users.get(position).getPhone());
				return card;
			}
		};
	}
}
