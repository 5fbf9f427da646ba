package cn.com.tx.aus.activity.slidingcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A stack of user cards taken one by one from the data queue. Liking the top card reports
 * onFeelOperat(user, 0), passing it reports type 1; once the queue is empty it asks loadMore.
 */
public class DiscoverContainerView extends FrameLayout implements View.OnClickListener {

	public interface ContainerInterface {
		void loadMore();

		void onFeelOperat(UserDo userDo, int type);
	}

	/**
	 * Shared with the caller, which adds users after loadMore. poll removes each user, so each is
	 * shown once.
	 */
	private ConcurrentLinkedQueue<UserDo> dataList;
	private ContainerInterface containerInterface;
	private View card;
	private UserDo current;

	public DiscoverContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be set before initCardView, since next() polls it without a check.
	 */
	public void setDataList(ConcurrentLinkedQueue<UserDo> dataList) {
		this.dataList = dataList;
	}

	public void setContainerInterface(ContainerInterface containerInterface) {
		this.containerInterface = containerInterface;
	}

	/** Builds the card and shows the next user, unless a card is already up. */
	public void initCardView(Activity activity) {
		// One card is inflated and reused for every user.
		if (card == null) {
			card = LayoutInflater.from(activity).inflate(R.layout.discover_card, this, false);
			card.findViewById(R.id.card_like).setOnClickListener(this);
			card.findViewById(R.id.card_pass).setOnClickListener(this);
			addView(card);
		}
		// current is also null after the queue ran empty. Calling this again once data has arrived
		// shows the next user.
		if (current == null) {
			next();
		}
	}

	private void next() {
		// poll gives null on an empty queue instead of throwing.
		current = dataList.poll();
		// With no user left the card waits for the next page: a press looks again.
		ImageUtil.setImageFast(current == null ? null : current.getFace(),
				(ImageView) card.findViewById(R.id.card_face), ImageUtil.PhotoType.BIG);
		((TextView) card.findViewById(R.id.card_nick)).setText(
				current == null ? "加载中..." : StringUtil.deHtml(current.getNick()));
		((TextView) card.findViewById(R.id.card_age)).setText(current == null || current.getBirth() == null
				? "" : DateUtil.birth2Age(current.getBirth()) + "岁");
		// Asks as soon as the queue is empty, even while the last user is still on the card. A
		// press on the waiting card asks again.
		if (dataList.isEmpty() && containerInterface != null) {
			containerInterface.loadMore();
		}
	}

	@Override
	public void onClick(View v) {
		// A press while the card is waiting reports nothing; it only looks for the next user.
		if (current != null && containerInterface != null) {
			// Any view other than card_like counts as pass (type 1).
			containerInterface.onFeelOperat(current, v.getId() == R.id.card_like ? 0 : 1);
		}
		next();
	}
}
