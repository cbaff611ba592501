package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's own server at www.app.example: a small local HTTP server holding the VIP
 * product, the pay orders with their paid state, the online-control switch and the banner
 * configuration. The app reaches it unchanged through Java's http.proxyHost and http.proxyPort,
 * which start() points at it. No order is ever paid but by markPaid, a test's own call.
 */
public class AppServer {
	/** The product's price, which a test may change as the maker would. */
	public volatile double price = 6.0;
	public static final String BANNER = "{\"type\":38,\"typeKey\":\"38_banner\",\"suffixKey\":\"YOUR_ADVIEW_SDK_KEY\","
			+ "\"key\":\"local-app-sid\",\"key2\":\"local-place-id\"}";

	public static class Order {
		public final String installationId;
		public final double price;
		public final String prepayId;
		public boolean paid;

		Order(String installationId, double price) {
			this.installationId = installationId;
			this.price = price;
			this.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		}
	}

	private final List<Order> orders = new ArrayList<Order>();
	private HttpServer server;

	/** Starts on a free loopback port and points Java's HTTP proxy setting at it. */
	public static AppServer start() throws IOException {
		AppServer app = new AppServer();
		app.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		app.server.createContext("/", app::handle);
		app.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(app.server.getAddress().getPort()));
		return app;
	}

	/** Stops serving; the proxy setting stays, so the server is then unreachable. */
	public void stop() {
		server.stop(0);
	}

	public synchronized List<Order> orders() {
		return new ArrayList<Order>(orders);
	}

	/** The payment's notice: marks the installation's orders paid. */
	public synchronized boolean markPaid(String installationId) {
		boolean found = false;
		for (Order order : orders) {
			if (order.installationId.equals(installationId)) {
				order.paid = true;
				found = true;
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body;
		if (path.equals("/data/baby/product/1")) {
			body = "{\"name\":\"VIP会员\",\"price\":" + price + ",\"description\":\"永久会员，支持我们做得更好\"}";
		} else if (path.equals("/data/baby/control")) {
			body = "{\"showPayment\":true}";
		} else if (path.equals("/data/baby/adconfig")) {
			body = BANNER;
		} else if (path.equals("/v2/baby/weixin/topay")) {
			body = topay(query);
		} else if (path.equals("/v2/baby/vip")) {
			body = "{\"vip\":" + isVip(query.get("installationId")) + "}";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String topay(Map<String, String> query) {
		String installationId = query.get("installationId");
		double price;
		try {
			price = Double.parseDouble(query.get("price"));
		} catch (Exception e) {
			price = -1;
		}
		if (installationId == null || installationId.isEmpty() || installationId.equals("null")) {
			return "{\"retcode\":-1,\"retmsg\":\"no installation\"}";
		}
		if (price != this.price) {
			return "{\"retcode\":-2,\"retmsg\":\"wrong price\"}";
		}
		Order order = new Order(installationId, price);
		orders.add(order);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appid", "YOUR_WEIXIN_APP_ID");
		params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		params.put("packageValue", "Sign=WXPay");
		params.put("partnerid", "local-partner");
		params.put("prepayid", order.prepayId);
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> e : params.entrySet()) {
			signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
			json.append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append("\",");
		}
		return json.append("\"sign\":\"").append(md5(signed + "key=local-key")).append("\"}").toString();
	}

	private synchronized boolean isVip(String installationId) {
		for (Order order : orders) {
			if (order.paid && order.installationId.equals(installationId)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
