/*
 * Exercises the HTTP helpers against the running service. HttpRequester's blocking post and get
 * return a Message whose what is the HTTP status and whose RESULT_VALUE holds the body, or, when
 * no answer came, what 0 with an error text. HttpRequester2 runs a request in the background with
 * an HttpHandler that shows a progress dialog and toasts failures. PageView2's init is checked for
 * its visibility change and draw order.
 */
package com.selrito.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;

import com.selrito.android.application.PageView2;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.AppCase;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HttpRequester, HttpRequester2 with HttpHandler, PageView2. */
public class LibraryTest extends AppCase {

	/**
	 * The service's base address, read from the daijia.service system property.
	 */
	private final String url = System.getProperty("daijia.service");

	@Test
	public void requesterPostsAndGetsWithTheHttpStatus() throws Exception {
		Message reply = HttpRequester.getInstance().post(url + "/daijiadriver_ajax.aspx",
				new BasicNameValuePair("action", "login"), new BasicNameValuePair("phone", "10000"));
		// A login with an unknown phone still answers 200, and the failure is carried in the JSON
		// body.
		assertEquals(200, reply.what);
		assertEquals("手机号码或密码错误", new JSONObject(reply.getData().getString(HttpRequester.KEY_RESULT_VALUE))
				.getString(HttpRequester.MESSAGE_ERROR_MESSAGE));
		Message page = HttpRequester.getInstance().get(url + "/lbs?id=" + DRIVER);
		assertEquals(200, page.what);
		assertEquals(0, new JSONObject(page.getData().getString(HttpRequester.KEY_RESULT_VALUE)).getInt("status"));
		// A missing file gives its status, 404, rather than an error text.
		assertEquals(404, HttpRequester.getInstance().get(url + "/download/none.apk").what);
	}

	@Test
	public void requesterGivesWhatZeroAndTheErrorTextForRefusedUnknownAndSilentHosts() throws Exception {
		// Refused, unresolvable and silent hosts each give what 0, each with its own text.
		String refused = "http://127.0.0.1:" + closedPort() + "/";
		assertError("网络服务连接失败", HttpRequester.getInstance().post(refused));
		assertError("网络服务连接失败", HttpRequester.getInstance().get(refused));
		// .invalid is a reserved top-level domain, so the name never resolves.
		assertError("解析服务器主机名错误", HttpRequester.getInstance().post("http://unknown.invalid/"));
		// The socket accepts the connection through its backlog, but nothing reads or replies, so
		// the request times out.
		try (ServerSocket silent = new ServerSocket(0)) { // connects, never answers
			assertError("服务器返回数据超时", HttpRequester.getInstance().post("http://127.0.0.1:" + silent.getLocalPort() + "/"));
		}
	}

	@Test
	public void asyncRequestShowsTheDialogUntilItEndsAndToastsAFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Toaster gets this activity before the requests, since the failing one below is reported
		// as a toast.
		Toaster.getInstance().init(activity);
		ProgressDialog dialog = new ProgressDialog(activity);
		String[] body = new String[1];
		HttpRequester2.getInstance().get(url + "/lbs?id=" + DRIVER, null, new HttpHandler(dialog) {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}
		});
		// Both the body and the dialog's closing are awaited, and the shown-dialog list proves the
		// dialog was shown in between.
		await(() -> body[0] != null && !dialog.isShowing());
		assertTrue(ShadowDialog.getShownDialogs().contains(dialog));
		assertTrue(body[0].contains("\"status\":0"));
		assertEquals(0, ShadowToast.shownToastCount());
		// The default HttpHandler toasts the connection error text.
		HttpRequester2.getInstance().post("http://127.0.0.1:" + closedPort() + "/", null, new HttpHandler());
		await(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
	}

	@Test
	public void pageView2InitShowsThePageDrawingNavigatorThenPage() {
		List<String> drawn = new ArrayList<String>();
		View view = new View(RuntimeEnvironment.getApplication());
		view.setVisibility(View.GONE);
		PageView2 page = new PageView2(view) {
			@Override
			protected void drawTopNavigator() {
				drawn.add("navigator");
			}

			@Override
			public void drawPage() {
				drawn.add("page");
			}
		};
		// init shows the hidden view and draws the navigator before the page.
		page.init();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(List.of("navigator", "page"), drawn);
		page.gone();
		assertEquals(View.GONE, view.getVisibility());
	}

	/**
	 * Binds a free port and closes it at once, so nothing listens there and connecting is refused.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Checks the failure shape: what 0 and the error text under MESSAGE_ERROR_MESSAGE.
	 */
	private static void assertError(String text, Message reply) throws Exception {
		assertEquals(0, reply.what);
		assertEquals(text, new JSONObject(reply.getData().getString(HttpRequester.KEY_RESULT_VALUE))
				.getString(HttpRequester.MESSAGE_ERROR_MESSAGE));
	}
}
