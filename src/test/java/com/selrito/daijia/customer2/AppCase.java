package com.selrito.daijia.customer2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrito.android.application.PageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a user would, against the service stand-in: the one that daijia.service
 * names, or one started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAddress.class)
public abstract class AppCase {

	protected static final String DRIVER = "D7";
	static final double DRIVER_LNG = 116.404, DRIVER_LAT = 39.915;
	static final String APK = "customer2-1.1.apk";

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@BeforeClass
	public static void service() throws Exception {
		if (System.getProperty("daijia.service") != null) {
			return;
		}
		File apk = new File(System.getProperty("java.io.tmpdir"), APK);
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write("new version".getBytes());
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Class.forName("standin.ServiceStandIn", true, ClassLoader.getSystemClassLoader()).getMethod("main", String[].class)
				.invoke(null, (Object) new String[] {"" + port, apk.getPath(), "1.1", DRIVER + ":" + DRIVER_LNG + "," + DRIVER_LAT});
		String url = "http://127.0.0.1:" + port;
		System.setProperty("daijia.service", url);
		System.setProperty("daijia.lbs", url + "/lbs");
		System.setProperty("daijia.update", url);
	}

	@Before
	public void noFix() {
		GeocoderAddress.address = null;
	}

	/** The app's singletons outlive Robolectric's application: each test starts them anew. */
	@After
	public void leave() throws Exception {
		drain();
		if (controller != null && !activity.isDestroyed()) {
			controller.destroy();
		}
		for (Class<?> c : new Class<?>[] {ViewControler.class, com.selrito.location.baidu.LocationManager.class,
				HandlerCustomer2.class, HttpRequesterCustomer2.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Starts past the welcome pages, with this phone and password stored (null: none). */
	MainActivity startAs(String phone, String password) {
		prefs().edit().putBoolean("FIRST_LOGIN_PER_VERSION", false).putString("PHONE_NUM", phone)
				.putString("PASSWORD", password).commit();
		return start();
	}

	/** A new account on the service, logged in in the background by the one-click page. */
	String loggedIn() {
		String phone = newPhone();
		HttpRequesterCustomer2.getInstance().postRegister(phone, "1234");
		startAs(phone, "1234");
		await(() -> vc().isLogin());
		return phone;
	}

	static String newPhone() {
		return "13" + (100000000 + new Random().nextInt(900000000));
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("juju", Context.MODE_PRIVATE);
	}

	/** Android's last GPS fix, and the address that the Geocoder finds for it. */
	static void fix(double latitude, double longitude, String address) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		GeocoderAddress.address = address;
	}

	static ViewControler vc() {
		return ViewControler.getInstance();
	}

	static PageView top() {
		return vc().getTopPage();
	}

	/** A view of the top page, else of the Activity (the navigator). */
	@SuppressWarnings("unchecked")
	<T extends View> T find(int id) {
		View view = top().getView().findViewById(id);
		return (T) (view != null ? view : activity.findViewById(id));
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	void click(int id) {
		find(id).performClick();
		idle();
	}

	void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the tasks still running, such as uploads, end, and their replies land. */
	protected static void drain() {
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		try {
			drained.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void await(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
