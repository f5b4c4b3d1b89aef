/*
 * Robolectric tests of the shop detail screen and its product list: the fields shown, buy and like
 * actions that depend on login, links to other screens, and paging through all goods. open starts
 * ShopDetailActivity for a shop id and waits until both the shop name and the goods list have
 * loaded. buy clicks the buy button of a freshly built row and returns the Intent that started, or
 * null if none did. shop(...) reads or edits the server's record for a shop; a test that edits it
 * restores it in finally.
 */
package com.beldeto.zouyizou.specialtyGift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.AppEnv;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.NearByActivity;
import com.beldeto.zouyizou.ui.tickets.TicketTraficActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;

public class ShopTest extends AppEnv {

	private static ShopDetailActivity open(String shopId) throws Exception {
		Intent i = new Intent().putExtra(ShopDetailActivity.INTENT_SHOP_ID, shopId);
		final ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class, i).setup().get();
		// The name and the goods may arrive separately, so both are awaited before any assertion.
		waitUntil(() -> text(a, R.id.hotel_detail_name).length() > 0
				&& ((ListView) a.findViewById(R.id.shop_list)).getAdapter().getCount() > 0);
		return a;
	}

	private static Intent buy(ShopDetailActivity a, int pos) {
		ListView l = (ListView) a.findViewById(R.id.shop_list);
		// getView builds a new row bound to pos, so its button acts on the good at that position.
		l.getAdapter().getView(pos, null, l).findViewById(R.id.btn_buy).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Detail of shop s15, opened at its top: name, address cut to 14, likes, 5 recommended goods and 显示更多. */
	@Test
	public void detailShowsShopAndRecommendedGoods() throws Exception {
		// 像在触屏设备上：列表有了数据能取得焦点时，不得把页面滚下去
		((Instrumentation) ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation")).setInTouchMode(true);
		ShopDetailActivity a = open("s15");
		assertEquals("龙井茶庄", text(a, R.id.hotel_detail_name));
		// The address is cut to its first 14 characters with no ellipsis; the full address appears
		// in the map extra further down.
		assertEquals("杭州市西湖区龙井路龙井村茶叶", text(a, R.id.address_txt));
		// The expected count is read from the server record, so the check does not depend on a
		// fixed number.
		assertEquals("赞(" + shop("s15").getString("goodAppraiseNum") + ")", text(a, R.id.order_total_number));
		assertEquals("0571-87000015", text(a, R.id.tel_txt));
		assertEquals("显示更多", text(a, R.id.recommondtext));
		ListAdapter goods = ((ListView) a.findViewById(R.id.shop_list)).getAdapter();
		// Five recommended goods, although the product list further down has 11.
		assertEquals(5, goods.getCount());
		assertEquals("明前龙井250g", ((DetailInfo) goods.getItem(0)).getGoodsName());
		// Lets posted layout and focus work run; the scroll view must still be at its top
		// afterwards.
		ShadowLooper.idleMainLooper();
		assertEquals(0, a.findViewById(R.id.scroll_layout).getScrollY());
	}

	/** A short address shows whole; a shop without a like count shows 赞(0); a shop the server lacks still ends loading. */
	@Test
	public void shortAddressAndMissingLikes() throws Exception {
		// Removes s12's like count to check the 赞(0) fallback, and keeps the value so it can be
		// put back.
		Object likes = shop("s12").remove("goodAppraiseNum");
		try {
			ShopDetailActivity a = open("s12");
			// This 12-character address is short enough to show whole.
			assertEquals("杭州市西湖区孤山路30号", text(a, R.id.address_txt));
			assertEquals("赞(0)", text(a, R.id.order_total_number));
		} finally {
			shop("s12").put("goodAppraiseNum", likes);
		}
		// s0 is not on the server, yet the screen must still close its loading dialog.
		Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra(ShopDetailActivity.INTENT_SHOP_ID, "s0")).setup();
		waitUntil(() -> dialogsClosed());
	}

	/** Buy: logged out goes to login, an unbuyable good toasts, logged in opens the booking form. */
	@Test
	public void buyGatesAndBooking() throws Exception {
		ShopDetailActivity a = open("s15");
		// Logged out, the buy button opens LoginActivity.
		opens(LoginActivity.class, buy(a, 0));
		// Good 4 cannot be bought: no activity starts, only a toast appears.
		assertNull(buy(a, 4));
		assertEquals("此商品还未能购买", ShadowToast.getTextOfLatestToast());
		login("13800000001", "123456");
		Intent b = opens(YuDingActivity.class, buy(a, 0));
		assertEquals("t1", b.getStringExtra("recordId"));
		assertEquals("328", b.getStringExtra("price"));
		assertEquals("明前龙井250g", b.getStringExtra("title"));
		assertEquals("14", b.getStringExtra("fromtype"));
	}

	/** Like: logged out toasts 请先登录; logged in the count rises on screen and on the server. */
	@Test
	public void likeNeedsLoginAndCounts() throws Exception {
		ShopDetailActivity a = open("s15");
		a.findViewById(R.id.zan_layout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login("13800000002", "654321");
		// Reads the current server count so the check holds whatever value earlier tests left.
		int before = shop("s15").getIntValue("goodAppraiseNum");
		a.findViewById(R.id.zan_layout).performClick();
		// The count changes only after the server answers; screen and server must both show one
		// more.
		waitUntil(() -> text(a, R.id.order_total_number).equals("赞(" + (before + 1) + ")"));
		assertEquals(before + 1, shop("s15").getIntValue("goodAppraiseNum"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
	}

	/** Call after confirm, map, nearby, pictures, traffic and FAQ open with the shop's data. */
	@Test
	public void linksOpenWithShopData() throws Exception {
		ShopDetailActivity a = open("s15");
		// The phone row starts nothing directly. It asks in a dialog, and only confirming starts
		// ACTION_CALL with the shop's number.
		assertNull(click(a, R.id.tel_layout));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-87000015", call.getDataString());
		Intent map = opens(GDAddressLocationMapActivity.class, click(a, R.id.address_layout));
		// Coordinates travel as strings, and the name extra joins the shop name and the full
		// address on two lines.
		assertEquals("30.230", map.getStringExtra("lat"));
		assertEquals("店铺名称：龙井茶庄\n店铺地址：杭州市西湖区龙井路龙井村茶叶市场二楼18号", map.getStringExtra("name"));
		// btn_guide_way opens the same map screen.
		opens(GDAddressLocationMapActivity.class, click(a, R.id.btn_guide_way));
		Intent near = opens(NearByActivity.class, click(a, R.id.zhoubian_layout));
		assertEquals("120.130", near.getStringExtra("long"));
		Intent pics = opens(BeautifulPictureAlumActivity.class, click(a, R.id.pic_layout));
		// The picture screen gets the shop's two image URLs, with pos set to the s15a image.
		assertEquals(2, pics.getStringArrayListExtra("piclist").size());
		assertEquals("http://m.example/img/s15a.png", pics.getStringExtra("pos"));
		Intent traffic = opens(TicketTraficActivity.class, click(a, R.id.jiaotong_layout));
		assertEquals("公交27路", traffic.getStringExtra("bus"));
		Intent faq = opens(CommonAskActivity.class, click(a, R.id.common_ask_layout));
		assertEquals("s15", faq.getStringExtra(CommonAskActivity.INTENT_SHOP_ID));
	}

	/** 显示更多 opens the shop's products: all 11 goods, 10 a page. */
	@Test
	public void moreListsAllProductsPaged() throws Exception {
		// more_layout starts ShopProductDetailActivity, and start runs that screen from the
		// started Intent.
		Activity p = start(ShopProductDetailActivity.class, click(open("s15"), R.id.more_layout));
		final ListView l = ((PullToRefreshListView) p.findViewById(R.id.shopList)).getActureListView();
		// The list first reaches 11 rows. After more, row 10 holds t11, the shop's eleventh good.
		waitUntil(() -> l.getAdapter().getCount() == 11);
		assertEquals("t1", ((DetailInfo) l.getAdapter().getItem(0)).getGoodsId());
		more(l, 11);
		assertEquals("t11", ((DetailInfo) l.getAdapter().getItem(10)).getGoodsId());
	}
}
