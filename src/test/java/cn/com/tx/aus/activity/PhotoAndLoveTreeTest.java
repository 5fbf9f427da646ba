/*
 * Tests the own-photo album and the love tree (dating posts) against the shared AusServer, with a
 * new sex-1 user as the session in each test. Posts are created directly on the server through the
 * /sns/lovetree/add endpoint with post, and the screens then load them in the background, so the
 * tests wait on adapter counts or screen data. The love tree shows posts of the other sex, pages
 * in tens, and lets only level-3 VIPs post.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.activity.Screens.form;
import static cn.com.tx.aus.activity.Screens.newUser;
import static cn.com.tx.aus.activity.Screens.pickPhoto;
import static cn.com.tx.aus.activity.Screens.type;
import static cn.com.tx.aus.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.mivotia.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LoveTreeAdapter;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.AusServer;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndLoveTreeTest {

	private AusServer server;

	@Rule
	public final Screens screens = new Screens();

	@Before
	public void setUp() throws Exception {
		server = AusServer.shared();
		F.user = newUser(server, "我", 1);
	}

	/**
	 * Adds a post by the given user straight on the server, using that user's session form.
	 */
	private void post(UserDo user, String content) {
		Map<String, String> form = form(user);
		form.put("content", content);
		server.endpoints.get("/sns/lovetree/add").answer(form);
	}

	/**
	 * A post whose author has only a birth and a face set; either can be null.
	 */
	private static LoveTreeDo postBy(Long birth, String face) {
		UserDo author = new UserDo();
		author.setBirth(birth);
		author.setFace(face);
		LoveTreeDo post = new LoveTreeDo();
		post.setUser(author);
		return post;
	}

	@Test
	public void aReusedPostRowShowsItsAuthorsAgeAndNoEarlierFace() {
		LoveTreeAdapter adapter = new LoveTreeAdapter(screens.open(Tab5LoveActivity.class, new Intent()));
		// The first and third posts have no birth or face, the second has both, so reusing one row
		// across them shows whether old values linger.
		adapter.setData(Arrays.asList(postBy(null, null), postBy(631152000000L, "http://127.0.0.1/f_s.jpg"), postBy(null, null)));
		ListView list = new ListView(F.APPLICATION);
		View row = adapter.getView(0, null, list);
		// The row made for position 0 is passed back as convertView, as a recycling list would do.
		adapter.getView(1, row, list);
		// The age view must be visible once an author with a birth is shown.
		assertEquals(View.VISIBLE, row.findViewById(R.id.age).getVisibility());
		adapter.getView(2, row, list);
		// After the faceless post, the image loader holds no pending URI for the face view, so the
		// second post's face is not loaded into it.
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.face)));
	}

	@Test
	public void ownPhotoIsUploadedAndDeleted() throws Exception {
		PersonalPhotoActivity screen = screens.open(PersonalPhotoActivity.class, new Intent());
		GridView grid = (GridView) screen.findViewById(R.id.photo_grid);
		// Before any photo is added the grid has one cell, and tapping it starts adding a photo.
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		pickPhoto(screen);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The new photo is first, with a URL on the local server.
		assertTrue(screen.data.get(0).getPhoto().startsWith("http://127.0.0.1:"));

		screen.findViewById(R.id.photo_edit).performClick();
		PersonalPhotoCellAdpter adapter = (PersonalPhotoCellAdpter) grid.getAdapter();
		// In edit mode, the delete button of cell 0 removes the photo and leaves only the single
		// cell.
		adapter.getView(0, null, grid).findViewById(R.id.delete).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
	}

	@Test
	public void loveTreeShowsTheOtherSexAndLoadsMore() throws Exception {
		UserDo man = newUser(server, "他", 1);
		UserDo woman = newUser(server, "她", 2);
		// 3 posts by a man and 12 by a woman; the session user is a man, so only the 12 should
		// show.
		for (int i = 0; i < 3; i++) {
			post(man, "男士征友" + i);
		}
		for (int i = 0; i < 12; i++) {
			post(woman, "女士征友" + i);
		}

		Tab5LoveActivity screen = screens.open(Tab5LoveActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.pinnedListView);
		// The first page holds 10 posts, and the same 10 are kept in the local love-tree cache.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals(10, new LoveTreeDao(F.APPLICATION).getLoveTreeCache(Long.MAX_VALUE).size());

		// Loading more brings the remaining 2, for 12 in all.
		screen.onLoad();
		waitFor(() -> list.getAdapter().getCount() == 12);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			LoveTreeDo shown = screen.data.get(i);
			assertEquals(2, shown.getUser().getSex().intValue());
		}
		// Newest first: the first post made, 女士征友0, is last at index 11.
		assertEquals("女士征友0", screen.data.get(11).getContent());
	}

	@Test
	public void aWomanSeesAMansPostBehindAPageOfWomensPosts() throws Exception {
		// The man posts before the session switches to a woman, so his post is older than her 10.
		post(F.user, "找女朋友");
		F.user = newUser(server, "她", 2);
		for (int i = 0; i < 10; i++) {
			post(F.user, "女士征友" + i);
		}

		Tab5LoveActivity screen = screens.open(Tab5LoveActivity.class, new Intent());
		waitFor(() -> screen.data != null && !screen.data.isEmpty());
		// Even behind a page of newer women's posts, the woman sees the man's post first.
		assertEquals("找女朋友", screen.data.get(0).getContent());
	}

	@Test
	public void svipPostIsUnderReview() throws Exception {
		// Level 3 on both the server and the session makes posting allowed.
		server.users.setVip(F.user.getUid(), 3);
		F.user.setVip(3);
		Tab5LoveActivity screen = screens.open(Tab5LoveActivity.class, new Intent());
		screen.findViewById(R.id.love_option).performClick();
		// The post button starts PostEditActivity for a result, and that request is answered at
		// the end.
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		PostEditActivity editor = screens.open(PostEditActivity.class, edit);

		type(editor, R.id.post_content, "寻找有缘人");
		editor.findViewById(R.id.post_submit).performClick();
		waitFor(() -> editor.isFinishing());
		// Submitting finishes the editor with result code 1.
		assertEquals(1, shadowOf(editor).getResultCode());

		// Handing code 1 back to the love tree shows the under-review message.
		shadowOf(screen).receiveResult(edit, 1, null);
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
		assertEquals("您的征友帖子已提交审核，请耐心等待", msg.getText().toString());
	}

	@Test
	public void postingOnAStandaloneLoveTreeAsksNonSvipToBuy() {
		Tab5LoveActivity screen = screens.open(Tab5LoveActivity.class, new Intent());
		screen.findViewById(R.id.love_option).performClick();

		// Without level 3, posting shows a prompt whose left button opens BuySvipActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();

		assertEquals(BuySvipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
