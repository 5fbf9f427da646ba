/*
 * Hosts three other activities as swipeable pages: each is started through a LocalActivityManager
 * and the root view of its window becomes one ViewPager page. Tapping a tab or swiping a page
 * recolours the three tab labels so the selected one stands out. The host's resume, pause and
 * destroy events are passed on to the embedded activities. The back key opens an exit confirmation
 * that stops the socket manager and ends the process.
 */
package cn.com.tx.aus.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.activity.widget.ViewPaperAdapter;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;

public class TabRecommedActivity extends BaseActivity  implements View.OnClickListener{
	private TextView title;	
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private ViewPager radio_view_pager;
	private List<View> views = new ArrayList<View>();
	/**
	 * Created in onCreate before initView runs, because getView starts the embedded pages through
	 * it; still null before then.
	 */
	private LocalActivityManager manager = null;
	
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_remain);
		
		// Must be created and given dispatchCreate before initView, otherwise getView's
		// startActivity call would hit a null manager.
		manager = new LocalActivityManager(this, true);
    	manager.dispatchCreate(savedInstanceState);

		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the embedded activities together with this host so their pages stay live.
		manager.dispatchResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the embedded activities, telling them whether the host is finishing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded activities with the host, passing on whether it is finishing.
		manager.dispatchDestroy(isFinishing());
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		
		tab1 = (TextView)findViewById(R.id.tab1);
		tab2 = (TextView)findViewById(R.id.tab2);
		tab3 = (TextView)findViewById(R.id.tab3);
		
		
		radio_view_pager = (ViewPager) findViewById(R.id.radio_view_pager);
		
		// Clears any child views already in the pager before the adapter supplies the three pages.
		radio_view_pager.removeAllViews();
    	
    	// Page order fixes the indexes that onClick and setCurrentTip use: 0 is
    	// NewRecommedActivity, 1 is QiuBoActivity and 2 is ExchangePhoneActivity.
    	Intent intent = new Intent(mBaseContext, NewRecommedActivity.class);
    	views.add(getView("recommed",intent));
    	
    	intent = new Intent(mBaseContext, QiuBoActivity.class);
    	views.add(getView("online",intent));
    	
    	intent = new Intent(mBaseContext, ExchangePhoneActivity.class);
    	views.add(getView("love",intent));
    	
		radio_view_pager.setAdapter(new ViewPaperAdapter(views));
		
		radio_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab colours in step when the user swipes rather than taps.
				setCurrentTip(position);
			}
			
		});
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}
	
	/**
	 * Highlights the tab at index position and dims the other two; any index outside 0 to 2
	 * leaves the colours unchanged.
	 */
	private void setCurrentTip(int position){
		switch(position){
		case 0:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			break;
		case 1:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			break;
		case 2:
			tab1.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab2.setTextColor(getResources().getColor(R.color.recommed_text_color_n));
			tab3.setTextColor(getResources().getColor(R.color.recommed_text_color_p));
			break;
		}
	}
	
	private View getView(String id, Intent intent)
    {
    	// The manager returns the started activity's window, and its decor view is used as the
    	// page content.
    	return manager.startActivity(id, intent).getDecorView();
    }
	
	private void initData(){
		// Hides the back control, since this screen shows no back button.
		findViewById(R.id.back).setVisibility(View.GONE);
		
		title.setText("推荐");
	}	
	
	/**
	 * Only changes the page; the tab colours follow through onPageSelected when the page actually
	 * changes.
	 */
	public void setTabColor(final int index){ 
			// Posting to the handler runs the page change on the thread that created this
			// activity, so callers on other threads can use it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					TabRecommedActivity.this.radio_view_pager.setCurrentItem(index);
				}
			});
		
	}
	
	@Override
	public void receiveMessage(Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab1:
			setCurrentTip(0);
			radio_view_pager.setCurrentItem(0);
			break;
		case R.id.tab2:
			setCurrentTip(1);
			radio_view_pager.setCurrentItem(1);
			break;
		case R.id.tab3:
			setCurrentTip(2);
			radio_view_pager.setCurrentItem(2);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.d("MainActivity", "keydown:"+keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("MainActivity", "按下返回键");
				// The exit prompt is shown with this activity's parent as the last argument.
				showConfirmDialog(null, 
					getString(R.string.exit_activity),
					null,
					null,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stops the socket connection before System.exit ends the whole
							// process.
							SocketManager.getInstance().stop();
							System.exit(0);
						}
					},
					getParent());
				
				// Returning true keeps back from doing anything beyond showing the prompt; every
				// other key returns false as unhandled.
				return true;
		}
		return false;
	}
}
