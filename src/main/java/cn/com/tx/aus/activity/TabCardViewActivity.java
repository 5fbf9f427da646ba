/*
 * Shows recommended users as a stack of swipeable cards that are fed from a shared concurrent
 * queue. On creation it reads a cached first page through RecommendDao, then runs a
 * RecommendRefreshRunnable in the background with a handler bound to this activity. Results come
 * back through refresh, which replaces the current page, queues its users and wires the
 * container's callbacks, or through nextPage, which appends users. When the container asks for
 * more cards, two flags choose between requeuing the last page, fetching the first page again, or
 * fetching the page after pg. A heart is sent to each user at most once.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.tx.aus.activity.slidingcard.DiscoverContainerView;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.SlidingcardHandler;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.RecommendRefreshRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.mivotia.aus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TabCardViewActivity extends BaseActivity implements View.OnClickListener {

    private DiscoverContainerView contentview;
    View back;
    TextView tv_refresh;
    TextView title;
    /**
     * Index of the last page requested: refresh resets it to 0, and loadMore increments it before
     * each next-page fetch.
     */
    int pg = 0;
    /**
     * While true, loadMore requeues the users of the last page instead of fetching. refresh sets
     * it when fewer than 30 users arrive, and this class never clears it.
     */
    volatile Boolean loading = false;
    /**
     * When this is true and loading is false, loadMore fetches the first page again. nextPage sets
     * it on a short page, and refresh clears it.
     */
    volatile Boolean IsAgain = false;
    List<UserDo> data;
    SlidingcardHandler handler;
    RecommendDao recommendDao;
    PropertiesUtil prop;
    /**
     * Queue shared with the card container. Users are appended here, and this class never removes
     * any.
     */
    private ConcurrentLinkedQueue<UserDo> dataList = new ConcurrentLinkedQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slidingcard_main);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        back.setVisibility(View.GONE);
        tv_refresh = (TextView) findViewById(R.id.more);
        contentview = (DiscoverContainerView) findViewById(R.id.contentview);
        tv_refresh.setOnClickListener(this);
    }

    private void initData() {
        title.setText("心动");
        back.setOnClickListener(this);
        tv_refresh.setText("刷新");
        tv_refresh.setOnClickListener(this);
        prop = PropertiesUtil.getInstance();
        recommendDao = new RecommendDao(this);
        // The handler given to the runnables is bound to the looper of the thread running
        // onCreate, which is the main thread.
        handler = new SlidingcardHandler(Looper.myLooper(), this);
        // A null cache becomes an empty list, so later size checks and copies do not throw.
        data = recommendDao.getRecommendCache(pg);
        if (data == null) {
            data = new ArrayList<UserDo>();
        }
        load(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every call, whether from startup with false or from the refresh button with true, ends by
     * running a RecommendRefreshRunnable on ThreadUtil.
     */
    private void load(boolean clear) {
        if (!clear) {
            long time = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0);
            if (time > 0 && (System.currentTimeMillis() - time) / 1000 / 60 / 60 / 24 <= 1 && data != null && data.size() > 0) {
            }
        }
        ThreadUtil.execute(new RecommendRefreshRunnable(handler));
    }

    public void refresh(List<UserDo> data) {
        if (null != data) {
            // Records when this refresh happened, under recommendCacheTime.
            prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
            pg = 0;
            // The copy is what loadMore requeues, so later changes to the caller's list do not
            // affect it.
            this.data = new ArrayList<UserDo>(data);

            for (int i = 0; i < data.size(); i++) {
                dataList.add(data.get(i));
            }
            // Example: a refresh with 20 users sets loading, so every later loadMore appends those
            // same 20 users again.
            if (data.size() < 30) loading = true;
            IsAgain = false;
            contentview.setDataList(dataList);
            contentview.initCardView(TabCardViewActivity.this);

            contentview.setContainerInterface(new DiscoverContainerView.ContainerInterface() {

                @Override
                public void loadMore() {
                    if (loading) {
                        for (int i = 0; i < TabCardViewActivity.this.data.size(); i++) {
                            dataList.add(TabCardViewActivity.this.data.get(i));
                        }
                    } else {
                        if (IsAgain) {
                            ThreadUtil.execute(new RecommendRefreshRunnable(handler));
                        } else {
                            // The pre-increment makes the first call after a refresh request page
                            // 1.
                            ThreadUtil.execute(new RecommendLoadRunnable(++pg, handler));
                        }
                    }

                }

                @Override
                public void onFeelOperat(UserDo userDo, int type) {
                    switch (type) {
                        // Type 0 is the only operation handled. The isHearted check keeps it to
                        // one heart per uid, even if the card appears again.
                        case 0:
                            if (!PropertiesUtil.getInstance().isHearted(userDo.getUid())) {
                                ChatService.getInstance().sendHeart(userDo);
                                PropertiesUtil.getInstance().addHeart(userDo.getUid());
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 追加下一页的推荐数据
     */
    public void nextPage(List<UserDo> data) {
        if (data == null) data = new ArrayList<UserDo>();
        this.data = new ArrayList<UserDo>(data);
        for (int i = 0; i < data.size(); i++) {
            dataList.add(data.get(i));
        }
        // Example: a page of 10 users sets IsAgain, so the next loadMore fetches the first page
        // again unless loading is set.
        if (data.size() < 15) IsAgain = true;
    }

    @Override
    public void receiveMessage(Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        Log.d("MainActivity", "keydown:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("MainActivity", "按下返回键");
                // Confirming stops the socket manager and ends the process. Returning true
                // consumes the back key, so default handling does not finish the activity.
                showConfirmDialog(null, getString(R.string.exit_app), null,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SocketManager.getInstance().stop();
                                System.exit(0);
                            }
                        });
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // Passing true still goes through load, which starts a fresh first-page fetch.
                load(true);
                break;
        }
    }
}
