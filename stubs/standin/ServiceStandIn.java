/*
 * Stand-in for the servers that the app talks to and that can't be had here: the daijia service
 * (register, log in, log out, settings, orders, history, location upload), the LBS driver-position
 * look-up and the update host. One small HTTP server on 127.0.0.1 that keeps accounts, sessions
 * (cookie), orders and driver positions in memory, hands each new order to one of the drivers named
 * at its start (the nearest when the order has a position, else the next in turn), and serves the
 * apk file that it is given.
 *
 *   java stubs/standin/ServiceStandIn.java PORT APK TOP_VERSION DRIVER_ID:LONGITUDE,LATITUDE...
 *
 * Paths: POST /daijiadriver_ajax.aspx (form field "action"), GET /lbs?id=DRIVER_ID,
 * GET /download/APK_NAME.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceStandIn {

	static class Account {
		int id;
		String phone, password, name = "";
	}

	static class Driver {
		String id;
		double longitude, latitude;
	}

	static class Order {
		int id, drivers = 1;
		Account owner;
		String phone, provider, start, day, from, to = "", name = "", note = "";
		Driver driver;
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final Map<String, String> positions = new HashMap<>();
	private final List<Driver> drivers = new ArrayList<>();
	private final File apk;
	private final String version;

	ServiceStandIn(File apk, String version, String... drivers) {
		this.apk = apk;
		this.version = version;
		for (String spec : drivers) {
			String[] idAndPosition = spec.split(":"), position = idAndPosition[1].split(",");
			Driver driver = new Driver();
			driver.id = idAndPosition[0];
			driver.longitude = Double.parseDouble(position[0]);
			driver.latitude = Double.parseDouble(position[1]);
			this.drivers.add(driver);
		}
	}

	public static void main(String[] args) throws IOException {
		ServiceStandIn service = new ServiceStandIn(new File(args[1]), args[2], Arrays.copyOfRange(args, 3, args.length));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", service::serve);
		server.start();
		System.out.println("service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** One request at a time: the server's single dispatcher thread calls this. */
	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/daijiadriver_ajax.aspx")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				reply(exchange, 200, service(exchange, form(body)));
			} else if (path.equals("/lbs")) {
				reply(exchange, 200, driverPosition(form(exchange.getRequestURI().getRawQuery()).get("id")));
			} else if (path.equals("/download/" + apk.getName()) && apk.isFile()) {
				send(exchange, 200, Files.readAllBytes(apk.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		} catch (RuntimeException e) {
			reply(exchange, 500, failed(e.toString()));
		}
	}

	private Map<String, Object> service(HttpExchange exchange, Map<String, String> form) {
		Account user = sessions.get(cookie(exchange));
		String action = form.get("action");
		switch (action) {
		case "register":
			return register(form.get("phone"), form.get("password"));
		case "login":
			return login(exchange, form.get("phone"), form.get("password"));
		case "logout":
			if (sessions.remove(cookie(exchange)) == null) {
				return failed("尚未登录");
			}
			return success("已退出登录", obj());
		case "gpstest":
			if (form.get("phone").isEmpty()) {
				return success("", obj());
			}
			positions.put(form.get("phone"), form.get("longitude") + "," + form.get("latitude"));
			return success("位置已记录", obj());
		case "oneclickorder":
			return oneClickOrder(exchange, user, form);
		case "onlineorder":
			return onlineOrder(user, form);
		}
		if (user == null) {
			return failed("请先登录");
		}
		switch (action) {
		case "savesetting":
			return saveSetting(user, form.get("name"), form.get("phone"));
		case "orderlist":
			return orderList(user, Integer.parseInt(form.get("page")), Integer.parseInt(form.get("rows")));
		}
		return failed("未知的请求: " + action);
	}

	private Map<String, Object> register(String phone, String password) {
		if (phone.isEmpty() || password.isEmpty()) {
			return failed("手机号码和密码不能为空");
		}
		if (accounts.containsKey(phone)) {
			return failed("手机号码" + phone + "已注册");
		}
		Account account = new Account();
		account.id = accounts.size() + 1;
		account.phone = phone;
		account.password = password;
		accounts.put(phone, account);
		return success("注册成功，请登录", obj());
	}

	private Map<String, Object> login(HttpExchange exchange, String phone, String password) {
		Account account = accounts.get(phone);
		if (account == null || !account.password.equals(password)) {
			return failed("手机号码或密码错误");
		}
		startSession(exchange, account);
		return success("登录成功", obj("cell", account.phone, "username", account.name, "version", Double.valueOf(version),
				"folder_url", "/download/", "app_name", apk.getName(), "open_daijia_order_today", openOrders(account, phone)));
	}

	private Map<String, Object> saveSetting(Account user, String name, String phone) {
		if (phone.isEmpty()) {
			return failed("手机号码不能留空");
		}
		if (!phone.equals(user.phone) && accounts.containsKey(phone)) {
			return failed("手机号码" + phone + "已被使用");
		}
		accounts.remove(user.phone);
		user.phone = phone;
		user.name = name;
		accounts.put(phone, user);
		return success("您的信息已保存", obj("username", phone, "name", name));
	}

	/** The phone's account, when it has one, owns the order, and the caller is then taken as that user. */
	private Map<String, Object> oneClickOrder(HttpExchange exchange, Account user, Map<String, String> form) {
		String phone = form.get("phone");
		if (phone.isEmpty()) {
			return failed("缺少手机号码");
		}
		Account owner = accounts.get(phone);
		if (owner != null && owner != user) {
			startSession(exchange, owner);
		}
		Order order = newOrder(owner, phone, form.get("shopid"), form.get("address"), 0);
		order.driver = dispatch(form.get("longitude"), form.get("latitude"));
		return success(accepted(order), obj("ongingOrderCount", openOrders(owner, phone), "useid", owner == null ? 0 : owner.id));
	}

	private Map<String, Object> onlineOrder(Account user, Map<String, String> form) {
		String phone = form.get("customertel"), from = form.get("location_from");
		if (phone.isEmpty() || from.isEmpty()) {
			return failed("请填写联系电话和出发地");
		}
		Account owner = user != null ? user : accounts.get(form.get("usertel"));
		Order order = newOrder(owner, phone, form.get("shopid"), from, Integer.parseInt(form.get("minutes2order")));
		order.drivers = Integer.parseInt(form.get("driver_count"));
		order.name = form.get("customername");
		order.to = form.get("location_to");
		order.note = form.get("note");
		order.driver = dispatch(form.get("longitude"), form.get("latitude"));
		return success(accepted(order), obj());
	}

	private Map<String, Object> orderList(Account user, int page, int rows) {
		List<Object> list = new ArrayList<>();
		int total = 0;
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.owner != user) {
				continue;
			}
			if (total++ / rows == page - 1) {
				list.add(obj("id", String.valueOf(o.id), "cell", Arrays.asList(String.valueOf(o.id), o.provider, o.start,
						o.driver == null ? "等待派单" : "已派单", "0", o.name, o.phone, String.valueOf(o.drivers), o.from,
						o.to, o.note, o.day, o.driver == null ? "" : o.driver.id)));
			}
		}
		return success("", obj("total", total, "rows", list));
	}

	private Map<String, Object> driverPosition(String id) {
		for (Driver driver : drivers) {
			if (driver.id.equals(id)) {
				return obj("status", 0, "poi", obj("location", Arrays.asList(driver.longitude, driver.latitude)));
			}
		}
		return obj("status", 1, "errormessage", "未找到代驾员" + id);
	}

	private Order newOrder(Account owner, String phone, String provider, String from, int minutesAhead) {
		Order order = new Order();
		order.id = orders.size() + 1;
		order.owner = owner;
		order.phone = phone;
		order.provider = provider;
		order.from = from;
		Date now = new Date();
		order.day = new SimpleDateFormat("yyyy-MM-dd").format(now);
		order.start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now.getTime() + minutesAhead * 60000L));
		orders.add(order);
		return order;
	}

	/** The driver nearest to the given position, or the next in turn when there is none. */
	private Driver dispatch(String longitude, String latitude) {
		if (drivers.isEmpty()) {
			return null;
		}
		if (longitude.isEmpty() || latitude.isEmpty()) {
			return drivers.get(orders.size() % drivers.size());
		}
		double x = Double.parseDouble(longitude), y = Double.parseDouble(latitude);
		Driver nearest = drivers.get(0);
		for (Driver d : drivers) {
			if (Math.hypot(d.longitude - x, d.latitude - y) < Math.hypot(nearest.longitude - x, nearest.latitude - y)) {
				nearest = d;
			}
		}
		return nearest;
	}

	private String accepted(Order order) {
		return "订单" + order.id + "已受理" + (order.driver == null ? "，正在安排代驾员" : "，代驾员" + order.driver.id + "将与您联系");
	}

	/** Today's orders of the account, or of the phone when it has no account. */
	private int openOrders(Account owner, String phone) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int count = 0;
		for (Order o : orders) {
			if (o.day.equals(today) && (owner != null ? o.owner == owner : o.owner == null && o.phone.equals(phone))) {
				count++;
			}
		}
		return count;
	}

	private void startSession(HttpExchange exchange, Account account) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, account);
		exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/");
	}

	private static String cookie(HttpExchange exchange) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith("SESSION=")) {
					return part.trim().substring(8);
				}
			}
		}
		return null;
	}

	/** Form or query fields; a field that is absent reads as empty. */
	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static Map<String, Object> success(String message, Map<String, Object> data) {
		return obj("status", "success", "succmessage", message, "data", data);
	}

	private static Map<String, Object> failed(String message) {
		return obj("status", "failed", "errormessage", message);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return out.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				out.append(out.length() > 1 ? "," : "").append(json(item));
			}
			return out.append(']').toString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		StringBuilder out = new StringBuilder("\"");
		for (char c : String.valueOf(value).toCharArray()) {
			out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return out.append('"').toString();
	}

	private static void reply(HttpExchange exchange, int status, Map<String, Object> json) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		send(exchange, status, json(json).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
