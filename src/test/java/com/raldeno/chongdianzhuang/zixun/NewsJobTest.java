/*
 * Checks the news tab against the server's paged news. The first page holds ten rows, a pull up
 * appends two, a further pull up gives the last-page toast and a pull down resets to ten. A row
 * opens its article in a web view, a pull up made offline is retried once back online, and images
 * obey the Wi-Fi-only setting. Row counts come from Steps.rows, which leaves out header and
 * footer, while title() shifts positions past the header. imageLoaded judges an image by its
 * 120-pixel-wide downloaded bitmap and a view a third of the screen wide.
 */
package com.raldeno.chongdianzhuang.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.ZixunListData;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.mine.SettingActivity;
import com.raldeno.chongdianzhuang.mine.Steps;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The news tab, and the Wi-Fi-only images setting the news list obeys. */
public class NewsJobTest extends AppTestBase {

	/**
	 * Adapter position 0 is the header, so data row i sits at i + 1.
	 */
	private static String title(ListView lv, int i) {
		return ((ZixunListData) lv.getAdapter().getItem(i + 1)).getTitle();
	}

	/** First page, pull up appends the next, past the last page says so, pull down reloads page one; a row opens its article. */
	@Test
	public void newsPagesAndArticle() {
		MainActivity main = Steps.mainTab(R.id.btn_class);
		ListView lv = Steps.rows(main.getWindow().getDecorView(), 10);
		assertEquals("清明假期充电站正常营业", title(lv, 0));
		assertTrue(screen(main).contains("清明假期充电站正常营业"));

		Steps.pullUp(main.getWindow().getDecorView());
		Steps.rows(main.getWindow().getDecorView(), 12);
		assertEquals("清明假期充电站正常营业", title(lv, 0));
		assertEquals("济南新增五座公共充电站", title(lv, 11));

		Steps.pullUp(main.getWindow().getDecorView());
		// A second of looper time lets the last-page answer and its toast arrive. The count stays
		// 14, which is 12 rows plus header and footer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitToast(main.getString(R.string.refresh_end));
		assertEquals(14, lv.getAdapter().getCount());

		Steps.pullDown(main.getWindow().getDecorView());
		Steps.rows(main.getWindow().getDecorView(), 10);
		assertEquals("清明假期充电站正常营业", title(lv, 0));

		// The third data row opens the article with id 10; the loaded URL must carry the logged-in
		// user's token.
		Steps.tapRow(lv, 2);
		WebViewActivity page = next(main, WebViewActivity.class);
		assertEquals("收藏常用充电站更方便", Steps.text(page, R.id.tv_title));
		String url = shadowOf((android.webkit.WebView) findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
		assertEquals(Steps.BASE + "/news/viewNews.do?id=10&token=" + BaseApplication.getInstance().getSysUser().getToken(), url);
		// Fetches that URL directly to show the server answers it with the article's text.
		assertTrue(new String(fetch(url), java.nio.charset.StandardCharsets.UTF_8).contains("收藏常用充电站更方便"));
	}

	/** A pull up with no network says so and stops; back online the next pull up brings the page that failed. */
	@Test
	public void failedPullUpLoadsLater() {
		MainActivity main = Steps.mainTab(R.id.btn_class);
		View root = main.getWindow().getDecorView();
		Steps.rows(root, 10);
		offline(true);
		Steps.pullUp(root);
		waitToast("网络异常");
		// The failed pull up must end the refreshing state, so that a later pull up can start.
		assertTrue(!((PullToRefreshListView) root.findViewById(R.id.scrollview)).isRefreshing());
		offline(false);
		Steps.pullUp(root);
		// The retry must bring the list to 12, so the failed page was not counted as loaded.
		Steps.rows(root, 12);
	}

	/** With the Wi-Fi-only switch off, news images load on mobile data; on (set on the settings screen), only on Wi-Fi. */
	@Test
	public void wifiOnlyImages() {
		MainActivity main = Steps.mainTab(R.id.btn_class);
		Steps.rows(main.getWindow().getDecorView(), 10);
		// The switch starts off, so the image loads on the default network.
		waitUntil(() -> imageLoaded(main));
		Steps.press(main, R.id.btn_mine);
		Steps.press(main, R.id.btn_right);
		// The setting is stored, and main screens launched after this read it.
		click(next(main, SettingActivity.class), R.id.toggle_wifi);

		MainActivity again = Steps.mainTab(R.id.btn_class);
		Steps.rows(again.getWindow().getDecorView(), 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the switch on and no Wi-Fi, no bitmap is set, and the image view keeps a width of
		// 96 instead of a third of the screen.
		assertTrue(!imageLoaded(again) && Steps.shown(again.getWindow().getDecorView(), R.id.iv).getLayoutParams().width == 96);

		ConnectivityManager cm = (ConnectivityManager) again.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Makes Wi-Fi the active network; a new main screen must then load images again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity onWifi = Steps.mainTab(R.id.btn_class);
		Steps.rows(onWifi.getWindow().getDecorView(), 10);
		waitUntil(() -> imageLoaded(onWifi));
	}

	/** The first news row shows its downloaded logo (the server's 120 x 90 picture), a third of the screen wide. */
	private static boolean imageLoaded(MainActivity main) {
		// Steps.shown takes the visible iv, because hidden tabs carry the same id.
		ImageView iv = (ImageView) Steps.shown(main.getWindow().getDecorView(), R.id.iv);
		return iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 120
				&& iv.getLayoutParams().width == com.raldeno.chongdianzhuang.utils.WindowSizeUtil.getWidth(main) / 3;
	}

	/**
	 * Depth-first search for the first WebView under v; returns null if there is none.
	 */
	static View findWebView(View v) {
		if (v instanceof android.webkit.WebView) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the whole reply. Any IO failure is rethrown unchecked, so tests need no throws clause.
	 */
	static byte[] fetch(String url) {
		try {
			return Steps.read(new java.net.URL(url).openStream());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
