package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.util.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class Screen extends BaseActivity {
		final List<Object> received = new ArrayList<Object>();

		@Override
		public void receiveMessage(Object msg) {
			received.add(msg);
		}
	}

	@Test
	public void chatMessageReachesLiveScreenAsChatDo() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
		TransChatDo trans = new TransChatDo();
		trans.setTransType((byte) 3);
		trans.setFuid(2001);
		trans.setTuid(2002);
		trans.setContent("你好");
		trans.setCtime(1000L);

		BaseActivity.sendBroadcast(JsonUtil.Object2JsonObject(trans));

		List<Object> received = controller.get().received;
		controller.destroy();
		assertEquals(1, received.size());
		assertTrue(received.get(0) instanceof ChatDo);
		ChatDo chat = (ChatDo) received.get(0);
		assertEquals(Integer.valueOf(2001), chat.getFuid());
		assertEquals(Integer.valueOf(2002), chat.getUid());
		assertEquals("你好", chat.getContent());
		assertEquals(Long.valueOf(1000L), chat.getCtime());
		assertTrue(chat.isReceive());
	}

	@Test
	public void getActivityReturnsLiveScreenThenNullAfterDestroy() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
		assertSame(controller.get(), BaseActivity.getActivity(Screen.class));

		controller.destroy();
		assertNull(BaseActivity.getActivity(Screen.class));
	}
}
