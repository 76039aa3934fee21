package com.solvano.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the shop backend, which can't be had here: a small working replacement of every
 * endpoint the app calls on fw.shop-backend.example, fw.shopapi.example, www.shop-backend.example,
 * mall-api.example, fw.verify-service.example and fw.upload-host.example. The app reaches it as an
 * HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port), so the URLs in the app stay.
 * State is kept in memory; the catalogue comes from stubs/shop-catalogue.json. SMS codes are
 * logged, not sent. Payment through a provider (WeChat, charging the wallet) stays unpaid unless a
 * test calls {@link #markPaid}; paying from the shop balance is done for real.
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.solvano.backend.ShopBackend -Dexec.args=8099
 */
public class ShopBackend {

	static final int TO_PAY = 2, TO_SHIP = 3, TO_RECEIVE = 4;

	private final HttpServer server;
	private final JsonObject catalogue;
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	private final Map<String, JsonObject> specs = new HashMap<>();
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, String> regions = new HashMap<>();
	private final Map<String, String> imageCodes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private String lastSession;
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, List<JsonObject>> addresses = new HashMap<>();
	private final Map<String, List<JsonObject>> carts = new HashMap<>();
	private final Map<String, List<String>> collections = new HashMap<>();
	private final Map<String, List<JsonObject>> orders = new HashMap<>();
	private final Map<String, List<JsonObject>> pendingGoods = new HashMap<>();
	private final Map<String, JsonObject> charges = new HashMap<>();
	public final List<String> searchLog = new ArrayList<>();
	public final List<String> feedback = new ArrayList<>();
	private final AtomicInteger ids = new AtomicInteger(100);
	private final Random random = new Random();

	public ShopBackend(int port) throws IOException {
		String file = System.getProperty("shop.catalogue", "stubs/shop-catalogue.json");
		catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : catalogue.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			products.put(str(p, "uuid"), p);
			for (JsonElement s : p.getAsJsonArray("propertyValues")) {
				specs.put(str(s.getAsJsonObject(), "uuid"), s.getAsJsonObject());
			}
		}
		for (JsonElement e : catalogue.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			JsonObject made = newUser(str(u, "accountName"), str(u, "password"), str(u, "nickName"), str(u, "mobile"));
			made.addProperty("money", u.get("money").getAsLong());
			made.addProperty("level", u.get("level").getAsInt());
		}
		// the region table the shop shares with the app's picker (GBK, as the app reads it)
		java.nio.file.Path regionFile = Paths.get(System.getProperty("shop.regions", "src/main/res/raw/region.json"));
		if (Files.exists(regionFile)) {
			for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(regionFile), "GBK")).getAsJsonArray()) {
				regions.put(str(p.getAsJsonObject(), "provinceId"), str(p.getAsJsonObject(), "provinceName"));
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
					regions.put(str(c.getAsJsonObject(), "cityId"), str(c.getAsJsonObject(), "cityName"));
					for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
						regions.put(str(a.getAsJsonObject(), "areaId"), str(a.getAsJsonObject(), "areaName"));
					}
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		ShopBackend backend = new ShopBackend(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8099));
		backend.start();
		System.out.println("shop backend on 127.0.0.1:" + backend.port());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP at the backend, as the app's start does. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	// ---- what only a test (or the shop's staff) may do ----

	/** Marks a provider payment paid: an order (to ship) or a wallet charge (balance grows). */
	public synchronized void markPaid(String uuid) {
		JsonObject charge = charges.remove(uuid);
		if (charge != null) {
			JsonObject user = users.get(str(charge, "userId"));
			user.addProperty("money", user.get("money").getAsLong() + charge.get("money").getAsLong());
			return;
		}
		JsonObject order = findOrder(uuid);
		if (order != null && order.get("status").getAsInt() == TO_PAY) {
			order.addProperty("status", TO_SHIP);
		}
	}

	/** The shop ships an order: it moves on to "to receive". */
	public synchronized void ship(String orderUuid) {
		findOrder(orderUuid).addProperty("status", TO_RECEIVE);
	}

	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized String imageCode(String sessionId) {
		return imageCodes.get(sessionId);
	}

	/** The code of the image the verify host drew last, as a person reads it off the screen. */
	public synchronized String lastImageCode() {
		return imageCodes.get(lastSession);
	}

	public synchronized JsonObject user(String accountOrMobile) {
		for (JsonObject u : users.values()) {
			if (accountOrMobile.equals(str(u, "accountName")) || accountOrMobile.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	public synchronized List<JsonObject> orders(String userId) {
		return list(orders, userId);
	}

	public synchronized List<JsonObject> cart(String userId) {
		return list(carts, userId);
	}

	public synchronized List<JsonObject> addresses(String userId) {
		return list(addresses, userId);
	}

	public synchronized List<String> collection(String userId) {
		return list(collections, userId);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		Map<String, String> q = query(uri.getRawQuery());
		byte[] bytes = ex.getRequestBody().readAllBytes();
		String body = new String(bytes, StandardCharsets.UTF_8);
		if (ex.getRequestHeaders().getFirst("Content-Type") != null && ex.getRequestHeaders().getFirst("Content-Type").startsWith("application/json") && !body.isEmpty()) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		}
		byte[] reply;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			synchronized (this) {
				if (host.startsWith("mall-api")) {
					reply = uploads.containsKey(uri.getPath()) ? uploads.get(uri.getPath()) : Images.placeholder(uri.getPath());
					type = "image/png";
				} else if (host.startsWith("fw.verify-service")) {
					reply = Images.code(imageCodes.computeIfAbsent(String.valueOf(q.get("sessionId")), k -> String.format("%04d", random.nextInt(10000))));
					lastSession = String.valueOf(q.get("sessionId"));
					type = "image/png";
				} else if (host.startsWith("fw.upload-host")) {
					reply = upload(bytes).toString().getBytes(StandardCharsets.UTF_8);
				} else {
					Object r = route(ex.getRequestMethod(), uri.getPath(), q);
					reply = (r instanceof String ? (String) r : r.toString()).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			status = 404;
			reply = reply(404, "no such endpoint: " + uri).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private Object route(String method, String path, Map<String, String> q) {
		if (path.equals("/index.php")) {
			path = "/index.php/" + q.get("m") + (q.get("c") == null ? "" : "/" + q.get("c")) + "/" + q.get("a");
		}
		switch (method + " " + path) {
		// home, catalogue and search
		case "GET /Page/Front": return pageFront();
		case "GET /Product/Products/Front": return reply(2000, "ok", "returnObject", page(new ArrayList<>(products.values()), q));
		case "GET /Category/Recommend/Categories": return recommend();
		case "GET /Category/Categories": return reply(2000, "ok", "returnObject", topCategories());
		case "GET /Product/Categories/Children/Front": return reply(2000, "ok", "returnObject", category(q.get("uuid")).get("children"));
		case "GET /Category/Categories/Top/Jump":
		case "GET /Category/Categories/Secondary/Jump": return jump(q.get("uuid"));
		case "GET /Product/Category/Products": return reply(2000, "ok", "returnObject", listItems(productsOf(q.get("categoryId"))));
		case "GET /Product/Brands/Front": return brands();
		case "POST /Search/Log": return reply(39000, "ok", "returnObject", hotWords());
		case "POST /Product/Search": return search(q);
		case "GET /Product/Product/Front": return productDetail(q);
		case "POST /index.php/api/home/menu": return reply(1000, "ok", "returnObject", catalogue.get("headCategories"));
		// cart
		case "GET /Cargo/Cargo": return reply(36000, "ok", "returnObject", cartObject(q.get("userId")));
		case "POST /Cargo/Cargo": return addToCart(q.get("userId"), q.get("propertyId"), num(q.get("goodCount")), false);
		case "GET /Cargo/Cargo/Merge": return merge(q.get("userId"), q.get("propertyId").split(","), q.get("goodCountMerge").split(","));
		case "PUT /Cargo/Cargo": return addToCart(q.get("userId"), q.get("propertyId"), -num(q.get("goodCount")), true);
		case "GET /Cargo/Delete": return deleteFromCart(q.get("userId"), q.get("propertyId"));
		case "GET /Cargo/Cargo/Num": return reply(37000, "ok", "returnObject", cart(q.get("userId")).size());
		// collections
		case "POST /Product/Collection": return collect(q.get("userId"), q.get("productId"));
		case "GET /Product/Collections": return reply(22000, "ok", "returnObject", page(collected(q.get("userId")), q));
		case "POST /Product/Collection/Delete": collection(q.get("userId")).remove(q.get("productId")); return reply(23000, "已取消收藏");
		// orders and payment
		case "GET /Order/Good": return prepareOrder(q.get("userId"), q.get("cargoIds"));
		case "POST /Order/Good/Confirm": return confirmOrder(q);
		case "POST /Order/Pay/Tata": return payFromBalance(q.get("uuid"));
		case "GET /Order/Orders/Status": return reply(9000, "ok", "returnObject", ordersWith(q.get("userId"), num(q.get("status"))));
		case "GET /Order/Order/Detail": return reply(9000, "ok", "returnObject", findOrder(q.get("uuid")));
		case "POST /Order/Order/Status": findOrder(q.get("uuid")).addProperty("status", num(q.get("status"))); return reply(9000, "ok");
		case "POST /Order/Order/Return": findOrder(q.get("uuid")).addProperty("subStatus", 1); return reply(11000, "退款申请已提交");
		case "GET /User/User/Money": return reply(40000, "ok", "returnObject", userById(q.get("userId")).get("money").getAsLong());
		case "POST /Order/User/Charge": return charge(q);
		case "GET /Order/User/Upgrade": return upgrade(q.get("userId"));
		case "GET /index.php/app_pay/get_pay": return wechatPrepay(q);
		// account
		case "GET /VerifyCode/SessionId": return sessionId();
		case "GET /VerifyCode/VerifyCode": return newImageCode(q.get("sessionId"));
		case "POST /User/User/New": return register(q);
		case "GET /User/User/New": return login(q.get("keyWord"), q.get("password"));
		case "POST /ValidCode/ValidCode": return sendSms(q.get("mobile")) ? reply(1000, "验证码已发送") : reply(1001, "手机号码不正确");
		case "POST /index.php/api/user/sendSms": return flag(sendSms(q.get("mobile")), "验证码已发送", "手机号码不正确");
		case "POST /User/User/Third": return thirdLogin(q);
		case "POST /User/User/Third/Bind": return bindThird(q);
		case "POST /User/User/Mobile": return bindMobile(q);
		case "PUT /User/Password/Change": return resetPassword(q);
		case "PUT /User/Password": return setField(q, "password", "password");
		case "POST /index.php/api/UserBase/modifyPass": return modifyPass(q);
		case "GET /User/Password/Secret": return reply(userById(q.get("uuid")) != null ? 12000 : 12001, "ok");
		case "PUT /User/Modyphone/Change": return changeWithCode(q, "mobile", q.get("validCode"));
		case "PUT /User/Modyemail/Change": return changeWithCode(q, "email", q.get("valiCode"));
		case "PUT /User/Modypaypsd/Change": return payPassword(q);
		case "PUT /User/NickName": return setField(q, "nickName", "nickName");
		case "PUT /User/Gender": return setField(q, "sex", "sex");
		case "PUT /User/birth": return birthday(q);
		case "PUT /User/Degree": return setField(q, "degree", "degree");
		case "PUT /User/User/Icon": return setIcon(q);
		case "GET /UserCenter/Dimension/Code": return new Gson().toJson("http://mall-api.example/img/qr-" + q.get("userId") + ".png");
		case "POST /UserCenter/Comment": return suggest(q);
		// addresses
		case "GET /User/Addresses": return reply(11000, "ok", "returnObject", addresses(q.get("userId")));
		case "POST /User/Address": return addAddress(q);
		case "POST /User/Address/Modify": return modifyAddress(q);
		case "PUT /User/Address": return setDefaultAddress(q.get("userId"), q.get("uuid"));
		case "GET /User/Address/Delete": return deleteAddress(q.get("uuid"));
		// settings
		case "GET /Terminal/Update": return update(q);
		default: throw new IllegalArgumentException(method + " " + path);
		}
	}

	// ---- replies ----

	static JsonObject reply(int errorCode, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("serverStatus", 0);
		o.addProperty("errorCode", errorCode);
		o.addProperty("returnMessage", message);
		o.addProperty("msg", message);
		return o;
	}

	static JsonObject reply(int errorCode, String message, String key, Object value) {
		JsonObject o = reply(errorCode, message);
		o.add(key, new Gson().toJsonTree(value));
		return o;
	}

	static JsonObject flag(boolean ok, String yes, String no) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", ok ? 1 : 0);
		o.addProperty("msg", ok ? yes : no);
		return o;
	}

	// ---- catalogue ----

	private JsonObject pageFront() {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "banners", "brands", "suit" }) {
			o.add(k, catalogue.get(k));
		}
		for (String k : new String[] { "headCategories", "middleCategories" }) {
			JsonArray a = new JsonArray();
			for (JsonElement e : catalogue.getAsJsonArray(k)) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("createTime", "2026-01-01");
				c.addProperty("child", "");
				c.addProperty("_parentId", "");
				c.addProperty("pid", "");
				a.add(c);
			}
			o.add(k, a);
		}
		return reply(1000, "ok", "returnObject", o);
	}

	private JsonArray topCategories() {
		JsonArray a = new JsonArray();
		for (JsonElement e : catalogue.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			c.remove("children");
			a.add(c);
		}
		return a;
	}

	private JsonObject recommend() {
		JsonObject o = new JsonObject();
		JsonArray normal = new JsonArray(), hot = new JsonArray();
		for (JsonElement e : topCategories()) {
			(e.getAsJsonObject().get("hot").getAsBoolean() ? hot : normal).add(e);
		}
		o.add("normalCategories", normal);
		o.add("hotCategories", hot);
		o.add("banners", catalogue.get("banners"));
		return reply(2000, "ok", "returnObject", o);
	}

	private JsonObject category(String uuid) {
		for (JsonElement e : catalogue.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "uuid").equals(uuid)) {
				return c;
			}
			for (JsonElement child : c.getAsJsonArray("children")) {
				if (str(child.getAsJsonObject(), "uuid").equals(uuid)) {
					return c;
				}
			}
		}
		throw new IllegalArgumentException("no category " + uuid);
	}

	/** The top category of uuid with its second-level categories; the one asked for is current. */
	private JsonObject jump(String uuid) {
		JsonObject top = category(uuid);
		JsonObject o = new JsonObject();
		JsonObject first = top.deepCopy();
		first.remove("children");
		o.add("firstLevelCategory", first);
		o.addProperty("title", str(top, "name"));
		o.add("banners", catalogue.get("banners"));
		JsonArray second = new JsonArray();
		boolean any = false;
		for (JsonElement e : top.getAsJsonArray("children")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			boolean current = str(c, "uuid").equals(uuid);
			any |= current;
			c.addProperty("current", current);
			second.add(c);
		}
		if (!any && second.size() > 0) {
			second.get(0).getAsJsonObject().addProperty("current", true);
		}
		o.add("secondLevelCategories", second);
		return reply(2000, "ok", "returnObject", o);
	}

	private List<JsonObject> productsOf(String categoryId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : products.values()) {
			if (str(p, "categoryId").equals(categoryId) || category(str(p, "categoryId")).get("uuid").getAsString().equals(categoryId)) {
				list.add(p);
			}
		}
		return list;
	}

	/** A product as the lists show it: first main picture and its specs with prices. */
	private JsonObject listItem(JsonObject p) {
		JsonObject o = new JsonObject();
		o.addProperty("uuid", str(p, "uuid"));
		o.addProperty("name", str(p, "name"));
		o.addProperty("imgsMain", p.getAsJsonArray("imgs").get(0).getAsString());
		o.add("propertyValues", p.get("propertyValues"));
		o.addProperty("price", p.getAsJsonArray("propertyValues").get(0).getAsJsonObject().get("price").getAsLong());
		return o;
	}

	private JsonArray listItems(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject p : list) {
			a.add(listItem(p));
		}
		return a;
	}

	/** Page pageNo (from 1) of pageSize items; past the end, an empty page. */
	private JsonArray page(List<JsonObject> list, Map<String, String> q) {
		int no = Math.max(1, num(q.getOrDefault("pageNo", "1"))), size = num(q.getOrDefault("pageSize", "10"));
		return listItems(list.subList(Math.min(list.size(), (no - 1) * size), Math.min(list.size(), no * size)));
	}

	private JsonObject brands() {
		JsonObject o = new JsonObject();
		o.add("banners", catalogue.get("banners"));
		o.add("brands", catalogue.get("brands"));
		return reply(28000, "ok", "returnObject", o);
	}

	private JsonObject search(Map<String, String> q) {
		String name = q.getOrDefault("name", "");
		searchLog.add(name);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products.values()) {
			if (!name.isEmpty() && str(p, "name").contains(name)) {
				found.add(p);
			}
		}
		return reply(39000, "ok", "returnObject", page(found, q));
	}

	private JsonArray hotWords() {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (String w : searchLog) {
			counts.merge(w, 1, Integer::sum);
		}
		JsonArray a = new JsonArray();
		counts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10).forEach(e -> {
			JsonObject o = new JsonObject();
			o.addProperty("name", e.getKey());
			a.add(o);
		});
		return a;
	}

	private JsonObject productDetail(Map<String, String> q) {
		JsonObject p = products.get(q.get("uuid"));
		if (p == null) {
			return reply(2001, "商品不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("uuid", str(p, "uuid"));
		o.addProperty("name", str(p, "name"));
		o.addProperty("price", p.getAsJsonArray("propertyValues").get(0).getAsJsonObject().get("price").getAsString());
		o.addProperty("collected", q.get("userId") != null && collection(q.get("userId")).contains(str(p, "uuid")));
		List<String> imgs = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("imgs")) {
			imgs.add(e.getAsString());
		}
		o.addProperty("imgsMain", String.join(",", imgs));
		o.addProperty("imgs", String.join(",", imgs));
		o.add("imgsMainSizes", p.get("imgsSizes"));
		o.add("imgsSizes", p.get("imgsSizes"));
		o.addProperty("storage", str(p, "storage"));
		o.addProperty("brandName", brandName(str(p, "brandId")));
		JsonArray values = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("propertyValues")) {
			JsonObject v = e.getAsJsonObject().deepCopy();
			v.addProperty("brandId", str(p, "brandId"));
			v.addProperty("createTime", str(p, "createTime"));
			v.addProperty("moduleId", "m1");
			v.addProperty("productId", str(p, "uuid"));
			values.add(v);
		}
		o.add("propertyValues", values);
		return reply(2000, "ok", "returnObject", o);
	}

	private String brandName(String uuid) {
		for (JsonElement e : catalogue.getAsJsonArray("brands")) {
			if (str(e.getAsJsonObject(), "uuid").equals(uuid)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	// ---- cart and collections ----

	/** Adds the local cart's lines (specs and counts) to the user's cart, as at login. */
	private JsonObject merge(String userId, String[] specIds, String[] counts) {
		for (int i = 0; i < specIds.length && i < counts.length; i++) {
			addToCart(userId, specIds[i], num(counts[i]), false);
		}
		return reply(35000, "ok");
	}

	/** Adds count (less than 0: takes away) of a spec to the cart; a line left with none goes. */
	private JsonObject addToCart(String userId, String specId, int count, boolean lessen) {
		if (userById(userId) == null) {
			return reply(35001, "请先登录");
		}
		JsonObject spec = specs.get(specId);
		if (spec == null) {
			return reply(35002, "商品规格不存在");
		}
		List<JsonObject> cart = cart(userId);
		JsonObject line = null;
		for (JsonObject l : cart) {
			if (str(l, "propertyId").equals(specId)) {
				line = l;
			}
		}
		if (line == null) {
			line = new JsonObject();
			line.addProperty("uuid", "cargo" + ids.incrementAndGet());
			line.addProperty("propertyId", specId);
			line.addProperty("goodCount", 0);
			cart.add(line);
		}
		int now = line.get("goodCount").getAsInt() + count;
		if (now <= 0) {
			cart.remove(line);
		} else {
			line.addProperty("goodCount", now);
		}
		return lessen ? reply(37000, "ok") : reply(35000, "已加入购物车");
	}

	private JsonObject deleteFromCart(String userId, String specIds) {
		for (String id : specIds.split(",")) {
			cart(userId).removeIf(l -> str(l, "propertyId").equals(id));
		}
		return reply(38000, "已删除");
	}

	private JsonObject cartLine(JsonObject line) {
		JsonObject spec = specs.get(str(line, "propertyId"));
		JsonObject p = products.get(str(spec, "uuid").replaceAll("-s\\d+$", ""));
		JsonObject o = new JsonObject();
		o.addProperty("uuid", str(line, "uuid"));
		o.addProperty("productName", str(p, "name"));
		o.addProperty("productPic", p.getAsJsonArray("imgs").get(0).getAsString());
		o.addProperty("goodCount", line.get("goodCount").getAsInt());
		JsonObject v = new JsonObject();
		v.addProperty("uuid", str(spec, "uuid"));
		v.addProperty("productId", str(p, "uuid"));
		v.addProperty("products_id", str(spec, "uuid"));
		v.addProperty("propertyValue", str(spec, "propertyValue"));
		v.addProperty("price", spec.get("price").getAsLong());
		o.add("propertyValue", v);
		return o;
	}

	private JsonObject cartObject(String userId) {
		JsonArray a = new JsonArray();
		for (JsonObject line : cart(userId)) {
			a.add(cartLine(line));
		}
		JsonObject o = new JsonObject();
		o.add("cargos", a);
		return o;
	}

	private JsonObject collect(String userId, String productId) {
		if (userById(userId) == null || !products.containsKey(productId)) {
			return reply(21001, "收藏失败");
		}
		if (!collection(userId).contains(productId)) {
			collection(userId).add(productId);
		}
		return reply(21000, "收藏成功");
	}

	private List<JsonObject> collected(String userId) {
		List<JsonObject> list = new ArrayList<>();
		for (String id : collection(userId)) {
			list.add(products.get(id));
		}
		return list;
	}

	// ---- orders and payment ----

	private long lineTotal(JsonObject cartLine) {
		return specs.get(str(cartLine, "propertyId")).get("price").getAsLong() * cartLine.get("goodCount").getAsInt();
	}

	/** Chooses cart lines (uuids, comma separated) for the user's next order. */
	private JsonObject prepareOrder(String userId, String cargoIds) {
		List<JsonObject> chosen = new ArrayList<>();
		long total = 0;
		JsonArray goods = new JsonArray();
		for (JsonObject line : cart(userId)) {
			if (("," + cargoIds + ",").contains("," + str(line, "uuid") + ",")) {
				chosen.add(line);
				total += lineTotal(line);
				goods.add(cartLine(line));
			}
		}
		if (chosen.isEmpty()) {
			return reply(9001, "请选择商品");
		}
		pendingGoods.put(userId, chosen);
		JsonObject o = new JsonObject();
		o.add("cargos", goods);
		o.addProperty("totalMoney", total);
		return reply(9000, "ok", "returnObject", o);
	}

	private JsonObject confirmOrder(Map<String, String> q) {
		String userId = q.get("uuid");
		List<JsonObject> chosen = pendingGoods.remove(userId);
		if (chosen == null) {
			return reply(9001, "请选择商品");
		}
		JsonObject address = null;
		for (JsonObject a : addresses(userId)) {
			if (str(a, "uuid").equals(q.get("userAddressId"))) {
				address = a;
			}
		}
		if (address == null) {
			pendingGoods.put(userId, chosen);
			return reply(9002, "请选择收货地址");
		}
		JsonObject order = new JsonObject();
		order.addProperty("uuid", "order" + ids.incrementAndGet());
		order.addProperty("userId", userId);
		order.addProperty("status", TO_PAY);
		order.addProperty("subStatus", 0);
		order.addProperty("payType", num(q.get("payType")));
		order.addProperty("comment", q.getOrDefault("comment", ""));
		order.add("address", address);
		JsonArray cargos = new JsonArray();
		long total = 0;
		for (JsonObject line : chosen) {
			JsonObject shown = cartLine(line);
			JsonObject c = new JsonObject();
			c.addProperty("goodCount", line.get("goodCount").getAsInt());
			JsonObject p = listItem(products.get(str(shown.getAsJsonObject("propertyValue"), "productId")));
			c.add("product", p);
			c.add("propertyValue", shown.get("propertyValue"));
			cargos.add(c);
			total += lineTotal(line);
			cart(userId).remove(line);
		}
		order.add("cargos", cargos);
		order.addProperty("totalMoney", String.valueOf(total));
		orders(userId).add(order);
		return reply(9000, "下单成功", "returnObject", order);
	}

	private JsonObject payFromBalance(String orderUuid) {
		JsonObject order = findOrder(orderUuid);
		if (order == null || order.get("status").getAsInt() != TO_PAY) {
			return reply(9003, "订单不能支付");
		}
		JsonObject user = users.get(str(order, "userId"));
		long total = Long.parseLong(str(order, "totalMoney"));
		if (user.get("money").getAsLong() < total) {
			return reply(9004, "余额不足");
		}
		user.addProperty("money", user.get("money").getAsLong() - total);
		order.addProperty("status", TO_SHIP);
		return reply(9000, "支付成功");
	}

	private JsonObject upgrade(String userId) {
		JsonObject user = userById(userId);
		long fee = catalogue.get("upgradeFee").getAsLong();
		if (user == null) {
			return reply(41001, "请先登录");
		}
		if (user.get("level").getAsInt() >= 2) {
			return reply(41002, "已是VIP会员");
		}
		if (user.get("money").getAsLong() < fee) {
			return reply(41003, "余额不足");
		}
		user.addProperty("money", user.get("money").getAsLong() - fee);
		user.addProperty("level", 2);
		return reply(41000, "升级成功");
	}

	/** A wallet charge through a payment provider: recorded, unpaid; the balance stays. */
	private JsonObject charge(Map<String, String> q) {
		if (userById(q.get("userId")) == null || num(q.get("actureMoney")) <= 0) {
			return reply(42001, "充值金额不正确");
		}
		JsonObject c = new JsonObject();
		c.addProperty("uuid", "charge" + ids.incrementAndGet());
		c.addProperty("userId", q.get("userId"));
		c.addProperty("payType", num(q.get("payType")));
		c.addProperty("money", num(q.get("actureMoney")));
		c.addProperty("paid", false);
		charges.put(str(c, "uuid"), c);
		return reply(42000, "等待支付", "returnObject", c);
	}

	/** WeChat prepay: the provider can't be had, so the prepay is refused and nothing is paid. */
	private JsonObject wechatPrepay(Map<String, String> q) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("info", "微信支付不可用,订单未支付");
		return o;
	}

	private List<JsonObject> ordersWith(String userId, int status) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : orders(userId)) {
			if (o.get("status").getAsInt() == status) {
				list.add(o);
			}
		}
		return list;
	}

	private JsonObject findOrder(String uuid) {
		for (List<JsonObject> list : orders.values()) {
			for (JsonObject o : list) {
				if (str(o, "uuid").equals(uuid)) {
					return o;
				}
			}
		}
		return null;
	}

	// ---- accounts ----

	private JsonObject newUser(String accountName, String password, String nickName, String mobile) {
		JsonObject u = new JsonObject();
		String id = "user" + ids.incrementAndGet();
		u.addProperty("uuid", id);
		u.addProperty("userId", id);
		u.addProperty("accountName", accountName);
		u.addProperty("keyWord", accountName);
		u.addProperty("password", password);
		u.addProperty("nickName", nickName);
		u.addProperty("mobile", mobile);
		u.addProperty("email", "");
		u.addProperty("payPassword", "");
		u.addProperty("level", 1);
		u.addProperty("sex", 0);
		u.addProperty("degree", 0);
		u.addProperty("birthday", "");
		u.addProperty("icon", "");
		u.addProperty("qqbind", "");
		u.addProperty("weiboBind", "");
		u.addProperty("weinxinBind", "");
		u.addProperty("money", 0L);
		users.put(id, u);
		return u;
	}

	private JsonObject userById(String id) {
		return id == null ? null : users.get(id);
	}

	private JsonObject sessionId() {
		JsonObject o = reply(0, "ok");
		o.addProperty("returnValue", "session" + ids.incrementAndGet());
		return o;
	}

	private JsonObject newImageCode(String sessionId) {
		if (sessionId == null || sessionId.isEmpty()) {
			return reply(1005, "会话不存在");
		}
		imageCodes.put(sessionId, String.format("%04d", random.nextInt(10000)));
		JsonObject o = reply(0, "ok");
		o.addProperty("returnValue", sessionId);
		return o;
	}

	private JsonObject register(Map<String, String> q) {
		String code = imageCodes.get(q.get("sessionId"));
		if (code == null || !code.equalsIgnoreCase(q.getOrDefault("verifyCode", ""))) {
			return reply(1002, "验证码错误");
		}
		if (user(q.getOrDefault("accountName", "")) != null) {
			return reply(1004, "账号已存在");
		}
		for (JsonObject u : users.values()) {
			if (str(u, "nickName").equals(q.getOrDefault("nickName", "")) && !str(u, "nickName").isEmpty()) {
				return reply(1003, "昵称已存在");
			}
		}
		imageCodes.remove(q.get("sessionId"));
		return reply(1000, "注册成功", "returnObject", newUser(q.get("accountName"), q.get("password"), q.get("nickName"), ""));
	}

	private JsonObject login(String keyWord, String password) {
		JsonObject u = keyWord == null ? null : user(keyWord);
		if (u == null) {
			return reply(18003, "账户不存在");
		}
		if (!str(u, "password").equals(password)) {
			return reply(18004, "密码错误");
		}
		return reply(18000, "登录成功", "returnObject", u);
	}

	private boolean sendSms(String mobile) {
		if (mobile == null || !(mobile.matches("1[3-9]\\d{9}") || mobile.matches("[^@\\s]+@[^@\\s]+"))) {
			return false;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return true;
	}

	private boolean codeOk(String mobile, String code) {
		return mobile != null && code != null && code.equals(smsCodes.get(mobile));
	}

	/** The key that a third-party account (channel 1 QQ, 2 WeChat) logs in with. */
	private static String thirdKey(Map<String, String> q) {
		return "third:" + q.get("channel") + ":" + q.get("thirdPartUuid");
	}

	private JsonObject thirdLogin(Map<String, String> q) {
		String key = thirdKey(q);
		JsonObject u = null;
		for (JsonObject x : users.values()) {
			if (key.equals(str(x, "thirdKey" + q.get("channel")))) {
				u = x;
			}
		}
		if (u == null) {
			u = newUser(key, "", q.getOrDefault("nickName", ""), "");
			u.addProperty("thirdKey" + q.get("channel"), key);
			u.addProperty("icon", q.getOrDefault("icon", ""));
		}
		return reply(18000, "登录成功", "returnObject", u);
	}

	private JsonObject bindThird(Map<String, String> q) {
		JsonObject u = userById(q.get("uuid"));
		if (u == null) {
			return reply(29001, "请先登录");
		}
		u.addProperty("1".equals(q.get("channel")) ? "qqbind" : "weinxinBind", "true");
		// a third-party account logs into one user: the one it is bound to from now on
		String field = "thirdKey" + q.get("channel");
		String key = thirdKey(q);
		for (JsonObject x : users.values()) {
			if (key.equals(str(x, field))) {
				x.remove(field);
			}
		}
		u.addProperty(field, key);
		return reply(29000, "绑定成功");
	}

	private JsonObject bindMobile(Map<String, String> q) {
		JsonObject u = userById(q.get("uuid"));
		JsonObject o;
		if (u == null) {
			o = reply(26001, "请先登录");
		} else if (!codeOk(q.get("mobile"), q.get("validCode"))) {
			o = reply(26002, "验证码错误");
		} else {
			u.addProperty("mobile", q.get("mobile"));
			o = reply(26000, "绑定成功");
		}
		o.addProperty("type", 1);
		return o;
	}

	private JsonObject resetPassword(Map<String, String> q) {
		JsonObject u = user(q.getOrDefault("mobile", ""));
		if (u == null || !codeOk(q.get("mobile"), q.get("validCode"))) {
			return reply(12001, "验证码错误");
		}
		u.addProperty("password", q.get("password"));
		return reply(12000, "密码修改成功");
	}

	private JsonObject changePassword(JsonObject u, String oldPassword, String password, int ok) {
		if (u == null || oldPassword == null || !oldPassword.equals(str(u, "password"))) {
			return reply(ok + 1, "原密码错误");
		}
		u.addProperty("password", password);
		return reply(ok, "密码修改成功");
	}

	private JsonObject modifyPass(Map<String, String> q) {
		JsonObject u = userById(q.get("user_token"));
		if (u == null || !q.getOrDefault("password", "").equals(q.get("confirm_password"))) {
			return flag(false, "", "两次密码不一致");
		}
		JsonObject r = changePassword(u, q.get("old_password"), q.get("password"), 12000);
		return flag(r.get("errorCode").getAsInt() == 12000, "密码修改成功", "原密码错误");
	}

	/** Changes the mobile or email to an address that got a code; the request names the user by uuid. */
	private JsonObject changeWithCode(Map<String, String> q, String field, String code) {
		if (!codeOk(q.get(field), code)) {
			return reply(1001, "验证码错误");
		}
		return setField(q, field, field, 1000);
	}

	/** Keeps a birthday (sent as year-month-day) as the time in milliseconds that the app reads. */
	private JsonObject birthday(Map<String, String> q) {
		java.util.Date date = new java.text.SimpleDateFormat("yyyy-M-d").parse(q.getOrDefault("birthday", ""), new java.text.ParsePosition(0));
		if (date == null) {
			return reply(12001, "生日格式不正确");
		}
		q.put("birthday", String.valueOf(date.getTime()));
		return setField(q, "birthday", "birthday");
	}

	/** Sets the pay password of the user the request names by uuid. */
	private JsonObject payPassword(Map<String, String> q) {
		if (q.getOrDefault("password", "").isEmpty()) {
			return reply(1001, "支付密码不能为空");
		}
		return setField(q, "password", "payPassword", 1000);
	}

	private JsonObject setField(Map<String, String> q, String param, String field) {
		return setField(q, param, field, 12000);
	}

	/** Sets a field of the user the request names by uuid to a request value; ok is the success code. */
	private JsonObject setField(Map<String, String> q, String param, String field, int ok) {
		JsonObject u = userById(q.get("uuid"));
		if (u == null || q.get(param) == null) {
			return reply(12001, "修改失败");
		}
		u.addProperty(field, q.get(param));
		return reply(ok, "修改成功");
	}

	private JsonObject setIcon(Map<String, String> q) {
		JsonObject u = userById(q.get("uuid"));
		if (u == null) {
			return reply(28001, "用户不存在");
		}
		if (q.get("icon") == null || q.get("icon").isEmpty()) {
			return reply(28002, "头像地址为空");
		}
		u.addProperty("icon", q.get("icon"));
		return reply(28000, "头像已更新");
	}

	private JsonObject suggest(Map<String, String> q) {
		String content = q.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return reply(62001, "反馈内容不能为空");
		}
		feedback.add(q.get("userId") + ": " + content);
		return reply(62000, "感谢您的反馈");
	}

	/** The avatar upload host: keeps the multipart form's file, served at the address it answers. */
	private JsonObject upload(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4, end = text.lastIndexOf("\r\n--");
		if (start < 4 || end < start) {
			return reply(46001, "没有文件");
		}
		String path = "/img/avatar" + ids.incrementAndGet() + ".png";
		uploads.put(path, java.util.Arrays.copyOfRange(body, start, end));
		JsonObject o = reply(46000, "ok");
		o.addProperty("returnValue", "http://mall-api.example" + path);
		return o;
	}

	// ---- addresses ----

	private JsonObject fillAddress(JsonObject a, Map<String, String> q) {
		for (String k : new String[] { "name", "mobile", "address", "provinceId", "cityId", "areaId" }) {
			if (q.get(k) != null) {
				a.addProperty(k, q.get(k));
			}
		}
		for (String k : new String[] { "province", "city", "area" }) {
			a.addProperty(k, regions.getOrDefault(str(a, k + "Id"), str(a, k + "Id")));
		}
		return a;
	}

	private JsonObject addAddress(Map<String, String> q) {
		String userId = q.get("userId");
		if (userById(userId) == null || q.getOrDefault("name", "").isEmpty() || q.getOrDefault("address", "").isEmpty()) {
			return reply(8001, "地址信息不完整");
		}
		JsonObject a = new JsonObject();
		a.addProperty("uuid", "addr" + ids.incrementAndGet());
		a.addProperty("userId", userId);
		a.addProperty("isDefault", addresses(userId).isEmpty() ? 1 : 0);
		a.addProperty("status", 1);
		addresses(userId).add(fillAddress(a, q));
		JsonObject o = reply(8000, "添加成功");
		o.addProperty("returnValue", str(a, "uuid"));
		return o;
	}

	private JsonObject findAddress(String uuid) {
		for (List<JsonObject> list : addresses.values()) {
			for (JsonObject a : list) {
				if (str(a, "uuid").equals(uuid)) {
					return a;
				}
			}
		}
		return null;
	}

	private JsonObject modifyAddress(Map<String, String> q) {
		JsonObject a = findAddress(q.get("uuid"));
		if (a == null) {
			return reply(8001, "地址不存在");
		}
		fillAddress(a, q);
		return reply(8000, "修改成功");
	}

	private JsonObject setDefaultAddress(String userId, String uuid) {
		if (findAddress(uuid) == null) {
			return reply(10001, "地址不存在");
		}
		for (JsonObject a : addresses(userId)) {
			a.addProperty("isDefault", str(a, "uuid").equals(uuid) ? 1 : 0);
		}
		return reply(10000, "已设为默认地址");
	}

	private JsonObject deleteAddress(String uuid) {
		JsonObject a = findAddress(uuid);
		if (a == null) {
			return reply(10001, "地址不存在");
		}
		List<JsonObject> list = addresses(str(a, "userId"));
		list.remove(a);
		if (a.get("isDefault").getAsInt() == 1 && !list.isEmpty()) {
			list.get(0).addProperty("isDefault", 1);
		}
		return reply(10000, "已删除");
	}

	// ---- settings ----

	/** The shop publishes a new version of the app. */
	public synchronized void publishUpdate(String version) {
		catalogue.getAsJsonObject("update").addProperty("version", version);
	}

	/** 28000 with the published version when the app's version is older, else 28003. */
	private JsonObject update(Map<String, String> q) {
		JsonObject u = catalogue.getAsJsonObject("update");
		if (compareVersions(q.getOrDefault("version", "0"), str(u, "version")) >= 0) {
			return reply(28003, "已是最新版本");
		}
		return reply(28000, "发现新版本", "returnObject", u);
	}

	// ---- helpers ----

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static <T> List<T> list(Map<String, List<T>> map, String key) {
		return map.computeIfAbsent(String.valueOf(key), k -> new ArrayList<>());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

}
