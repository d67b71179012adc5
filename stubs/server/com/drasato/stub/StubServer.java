/*
 * Stand-in for the servers the app talks to (news API, push registration, upload host with its FTP
 * server, Twitter and me2day sign-in), which can't be had here. Not those servers: it answers from
 * the data set in stubs/data.
 */
package com.drasato.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to, which can't be had here. On 127.0.0.1 it serves:
 * <ul>
 * <li>the news API host {@code http://api-host.example}: {@code /mobilenews5/news} (list_id; date:
 * the list as it stood that day; version: notices only for older clients), {@code /getarticle}
 * (article_id, searched in every list), {@code /information} (type ST, EX, WE, TR, PG), {@code /poll}
 * (article_id, like y|n: counts likes), plus the images ({@code /img/<name>[_w_h].jpg}, generated
 * PNGs) the data points at;</li>
 * <li>the push-registration hosts {@code news-api.example} and {@code push.example} on the same
 * port: {@code /mobilenews5/registerpush} (type=3, enable=Y|N, id) keeps the registrations;</li>
 * <li>the Twitter and me2day sign-in services on the news API host: {@code /sns/twitter/login}
 * and {@code /sns/me2day/login} (POST user_id) issue a token (for Twitter also a secret) per
 * user name, keep it and hand the same one out again; an empty name is refused;</li>
 * <li>the report upload host {@code http://upload-host.example:8080/terminal/api.svc} (POST api,
 * jsonData): RequestTransfer hands out a report id and the FTP server it runs (a report without
 * the reporter's userNumber is refused), RequestRegister checks that the named file arrived there
 * with that size.</li>
 * </ul>
 * Everything answered comes from the editable data set (articles.json, lists.json,
 * information.json in the data folder, re-read when changed). Run it in-process with
 * {@link #start()} / {@link #stop()}.
 */
public final class StubServer {
	private static final String[] DATA_FILES = { "articles.json", "lists.json", "information.json" };
	private static final String[] ARTICLE_KEYS = { "id", "artid", "type", "title", "description", "program",
			"section", "corner", "author", "imgurl_l", "imgurl_s", "imgurl_t", "vodurl", "weburl", "text", "date",
			"sns", "snsid" };
	private static final List<String> DATE_KEYS = List.of("date", "time", "startTime");
	private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d{1,4})_(\\d{1,4})$");
	private static final String JSON = "application/json; charset=utf-8";

	/** The retCodes of the upload host: 100 is success, the rest say what was wrong. */
	private static final String RET_OK = "100", RET_BAD_REQUEST = "400", RET_UNKNOWN_API = "404",
			RET_UNKNOWN_REPORT = "201", RET_BAD_FILE_NAME = "202", RET_NO_USER = "203", RET_NO_FILE = "301", RET_SIZE_DIFFERS = "302";

	private final ObjectMapper mMapper = new ObjectMapper();
	private final File mDataDir;
	private File mFtpHome;
	private final int mApiPortSetting, mUploadPortSetting, mFtpPortSetting;
	private final String mFtpUser = "YOUR_FTP_USER";
	private final String mFtpPassword = "YOUR_FTP_PASSWORD";
	private final String mHost = System.getProperty("stub.address", "127.0.0.1");

	private final Map<String, Integer> mLikes = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> mPushRegistrations = new ConcurrentHashMap<String, String>();
	private final Map<String, String[]> mSignIns = new ConcurrentHashMap<String, String[]>();
	private final Map<Integer, JsonNode> mReports = new ConcurrentHashMap<Integer, JsonNode>();
	private final AtomicInteger mNextReportId = new AtomicInteger(1);
	private final Map<String, byte[]> mImages = new ConcurrentHashMap<String, byte[]>();

	private HttpServer mApi, mUpload;
	private FtpServer mFtp;
	private ExecutorService mPool;
	private int mFtpPort;
	private Data mData;

	private record Data(long stamp, long shiftDays, Map<String, JsonNode> articles, JsonNode lists, JsonNode info) {
	}

	/** Data from stubs/data (relative to the working directory), ports 80, 8080 and 2121. */
	public StubServer() {
		this(new File("stubs/data"), null, 80, 8080, 2121);
	}

	/**
	 * @param ftpHome where uploads land; null for a new temporary folder
	 * @param apiPort news and push hosts; 0 picks a free port (so do the others)
	 */
	public StubServer(File dataDir, File ftpHome, int apiPort, int uploadPort, int ftpPort) {
		mDataDir = dataDir;
		mFtpHome = ftpHome;
		mApiPortSetting = apiPort;
		mUploadPortSetting = uploadPort;
		mFtpPortSetting = ftpPort;
	}

	public synchronized void start() throws IOException {
		data();
		if (mFtpHome == null) mFtpHome = Files.createTempDirectory("stub-ftp").toFile();
		mFtpHome.mkdirs();
		mPool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		try {
			startFtp();
			mApi = HttpServer.create(new InetSocketAddress(mHost, mApiPortSetting), 0);
			mApi.createContext("/", this::serveApi);
			mApi.setExecutor(mPool);
			mApi.start();
			mUpload = HttpServer.create(new InetSocketAddress(mHost, mUploadPortSetting), 0);
			mUpload.createContext("/", this::serveUpload);
			mUpload.setExecutor(mPool);
			mUpload.start();
		} catch (IOException | RuntimeException e) {
			stop();
			throw e;
		}
	}

	public synchronized void stop() {
		if (mApi != null) mApi.stop(0);
		if (mUpload != null) mUpload.stop(0);
		if (mFtp != null && !mFtp.isStopped()) mFtp.stop();
		if (mPool != null) mPool.shutdownNow();
		mApi = mUpload = null;
		mFtp = null;
	}

	public int getFtpPort() {
		return mFtpPort;
	}

	public File getFtpHome() {
		return mFtpHome;
	}

	/** Push registrations kept so far: registration id to "Y" or "N". */
	public Map<String, String> getPushRegistrations() {
		return Collections.unmodifiableMap(new LinkedHashMap<String, String>(mPushRegistrations));
	}

	/** The token kept for a user of "twitter" or "me2day", or null when that user never signed in. */
	public String getSignInToken(String service, String user) {
		String[] kept = mSignIns.get(service + "/" + user);
		return kept == null ? null : kept[0];
	}

	public int getLikes(String articleId) {
		return mLikes.getOrDefault(articleId, 0);
	}

	/** The jsonData of the RequestTransfer that was given this report id, or null. */
	public JsonNode getReport(int reportId) {
		return mReports.get(reportId);
	}

	private void startFtp() throws IOException {
		try {
			FtpServerFactory serverFactory = new FtpServerFactory();
			ListenerFactory listenerFactory = new ListenerFactory();
			listenerFactory.setServerAddress(mHost);
			listenerFactory.setPort(mFtpPortSetting);
			DataConnectionConfigurationFactory dataFactory = new DataConnectionConfigurationFactory();
			dataFactory.setPassiveAddress(mHost);
			dataFactory.setPassiveExternalAddress(mHost);
			listenerFactory.setDataConnectionConfiguration(dataFactory.createDataConnectionConfiguration());
			serverFactory.addListener("default", listenerFactory.createListener());
			UserManager users = new PropertiesUserManagerFactory().createUserManager();
			BaseUser user = new BaseUser();
			user.setName(mFtpUser);
			user.setPassword(mFtpPassword);
			user.setHomeDirectory(mFtpHome.getAbsolutePath());
			user.setAuthorities(List.<Authority>of(new WritePermission()));
			users.save(user);
			serverFactory.setUserManager(users);
			mFtp = serverFactory.createServer();
			mFtp.start();
			mFtpPort = ((DefaultFtpServer) mFtp).getListener("default").getPort();
		} catch (Exception e) {
			throw new IOException("FTP server did not start: " + e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------- data set

	private synchronized Data data() throws IOException {
		long stamp = 0;
		for (String name : DATA_FILES) {
			File f = new File(mDataDir, name);
			stamp = stamp * 31 + f.lastModified() + f.length();
		}
		if (mData != null && mData.stamp() == stamp) return mData;
		JsonNode articles = mMapper.readTree(new File(mDataDir, DATA_FILES[0]));
		JsonNode lists = mMapper.readTree(new File(mDataDir, DATA_FILES[1]));
		JsonNode info = mMapper.readTree(new File(mDataDir, DATA_FILES[2]));
		Map<String, JsonNode> index = new HashMap<String, JsonNode>();
		for (JsonNode a : articles.path("articles")) index.putIfAbsent(a.path("artid").asText(), a);
		for (JsonNode list : lists) {
			for (JsonNode e : list) {
				if (e.isObject() && e.has("artid")) index.putIfAbsent(e.get("artid").asText(), e);
			}
		}
		String base = articles.path("base_date").asText("");
		long shift = base.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(base, DAY), LocalDate.now());
		mData = new Data(stamp, shift, index, lists, info);
		return mData;
	}

	/** Moves a yyyyMMdd... value by the data set's day shift. */
	private static String shiftDate(String value, long days) {
		if (days == 0 || value.length() < 8 || !value.substring(0, 8).chars().allMatch(Character::isDigit)) {
			return value;
		}
		try {
			return LocalDate.parse(value.substring(0, 8), DAY).plusDays(days).format(DAY) + value.substring(8);
		} catch (RuntimeException e) {
			return value;
		}
	}

	private static void shiftDates(JsonNode node, long days, boolean deep) {
		if (node.isObject()) {
			ObjectNode obj = (ObjectNode) node;
			for (String key : DATE_KEYS) {
				if (obj.path(key).isTextual()) obj.put(key, shiftDate(obj.get(key).asText(), days));
			}
		}
		if (deep) {
			for (JsonNode child : node) shiftDates(child, days, true);
		}
	}

	private static String text(JsonNode node, String key) {
		JsonNode v = node.get(key);
		return (v == null || v.isNull()) ? "" : v.isValueNode() ? v.asText() : v.toString();
	}

	/** An article with every key the app reads, as strings; related articles one level deep. */
	private ObjectNode article(Data d, JsonNode src, boolean withRelated) {
		ObjectNode a = mMapper.createObjectNode();
		for (String key : ARTICLE_KEYS) a.put(key, text(src, key));
		if (a.get("id").asText().isEmpty()) a.put("id", a.get("artid").asText());
		if (a.get("type").asText().isEmpty()) a.put("type", "0");
		if (a.get("imgurl_s").asText().isEmpty()) a.put("imgurl_s", a.get("imgurl_l").asText());
		if (a.get("imgurl_t").asText().isEmpty()) a.put("imgurl_t", a.get("imgurl_l").asText());
		Iterator<Map.Entry<String, JsonNode>> fields = src.fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> f = fields.next();
			if (!a.has(f.getKey()) && !f.getKey().equals("related")) a.put(f.getKey(), text(src, f.getKey()));
		}
		shiftDates(a, d.shiftDays(), false);
		ArrayNode related = a.putArray("related");
		if (withRelated) {
			for (JsonNode r : src.path("related")) {
				JsonNode target = r.isTextual() ? d.articles().get(r.asText()) : r;
				if (target != null) related.add(article(d, target, false));
			}
		}
		Integer likes = mLikes.get(a.get("artid").asText());
		if (likes != null) a.put("like", String.valueOf(likes));
		return a;
	}

	/** One list as a page; with a date (yyyyMMdd) as it stood that day. Null for an unknown list. */
	private ObjectNode page(Data d, String listId, String date) {
		JsonNode def = d.lists().get(listId);
		if (listId.startsWith("_") || def == null || !def.isArray()) return null;
		ArrayNode articles = mMapper.createArrayNode();
		for (JsonNode e : def) {
			JsonNode src = e.isTextual() ? d.articles().get(e.asText()) : e;
			if (src == null || !src.isObject()) continue;
			ObjectNode a = article(d, src, true);
			String day = a.get("date").asText();
			if (date == null || day.isEmpty() || day.substring(0, Math.min(8, day.length())).compareTo(date) <= 0) {
				articles.add(a);
			}
		}
		String count = String.valueOf(articles.size());
		ObjectNode p = mMapper.createObjectNode();
		p.put("title", listId);
		p.put("page_total", "1");
		p.put("page_cur", "1");
		p.put("article_total", count);
		p.put("article_cur", count);
		p.put("date", date != null ? date : LocalDate.now().format(DAY));
		p.put("url", "");
		p.put("head", "");
		p.put("text", "");
		p.put("min_version", "");
		p.set("articles", articles);
		return p;
	}

	private static boolean isPageRef(JsonNode n) {
		return n.isTextual() && n.asText().startsWith("@");
	}

	/** The reply to /news: a page, an array of pages (all "@id") or a composite object. */
	private JsonNode list(Data d, String listId, String date, String version) {
		JsonNode def = d.lists().get(listId);
		if (def == null || listId.startsWith("_")) return null;
		if (def.isObject()) {
			ObjectNode out = mMapper.createObjectNode();
			Iterator<Map.Entry<String, JsonNode>> fields = def.fields();
			while (fields.hasNext()) {
				Map.Entry<String, JsonNode> f = fields.next();
				JsonNode v = f.getValue();
				if (isPageRef(v)) {
					ObjectNode p = page(d, v.asText().substring(1), date);
					if (p != null) out.set(f.getKey(), p);
					continue;
				}
				JsonNode copy = v.deepCopy();
				shiftDates(copy, d.shiftDays(), true);
				// a notice for old versions goes only to clients at or below its min_version
				if (version != null && copy.has("min_version")
						&& parseInt(version, 0) > parseInt(copy.get("min_version").asText(), Integer.MAX_VALUE)) {
					continue;
				}
				out.set(f.getKey(), copy);
			}
			return out;
		}
		if (def.size() > 0 && isPageRef(def.get(0))) {
			ArrayNode out = mMapper.createArrayNode();
			for (JsonNode ref : def) {
				ObjectNode p = page(d, ref.asText().substring(1), date);
				if (p != null) out.add(p);
			}
			return out;
		}
		return page(d, listId, date);
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	// ---------------------------------------------------------------- news, push and media host

	private void serveApi(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			Data d = data();
			if (path.equals("/mobilenews5/news")) {
				String id = q.getOrDefault("list_id", "");
				JsonNode reply = list(d, id, q.get("date"), q.get("version"));
				if (reply == null) sendJson(ex, 404, error("unknown list_id " + id));
				else sendJson(ex, 200, reply);
			} else if (path.equals("/mobilenews5/getarticle")) {
				JsonNode src = d.articles().get(q.getOrDefault("article_id", ""));
				ObjectNode reply = mMapper.createObjectNode();
				reply.put("articles_total", src == null ? "0" : "1");
				ArrayNode articles = reply.putArray("articles");
				if (src != null) articles.add(article(d, src, true));
				sendJson(ex, src == null ? 404 : 200, reply);
			} else if (path.equals("/mobilenews5/information")) {
				String type = q.getOrDefault("type", "");
				JsonNode info = type.startsWith("_") ? null : d.info().get(type);
				if (info == null) {
					sendJson(ex, 404, error("unknown type " + type));
				} else {
					JsonNode copy = info.deepCopy();
					shiftDates(copy, d.shiftDays(), true);
					sendJson(ex, 200, copy);
				}
			} else if (path.equals("/mobilenews5/poll")) {
				servePoll(ex, d, q);
			} else if (path.equals("/mobilenews5/registerpush")) {
				String id = q.get("id"), enable = q.get("enable");
				ObjectNode reply = mMapper.createObjectNode();
				if ("3".equals(q.get("type")) && id != null && !id.isEmpty()
						&& ("Y".equals(enable) || "N".equals(enable))) {
					mPushRegistrations.put(id, enable);
					sendJson(ex, 200, reply.put("result", enable));
				} else {
					sendJson(ex, 400, reply.put("result", "E"));
				}
			} else if (path.equals("/sns/twitter/login") || path.equals("/sns/me2day/login")) {
				q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				serveSignIn(ex, path.substring(5, path.lastIndexOf('/')), q);
			} else if (path.startsWith("/img/")) {
				String name = path.substring(5);
				byte[] png = mImages.computeIfAbsent(name, StubServer::png);
				send(ex, 200, "image/png", png);
			} else {
				sendJson(ex, 404, error("no such path " + path));
			}
		} catch (Exception e) {
			sendJson(ex, 500, error(String.valueOf(e)));
		}
	}

	private void servePoll(HttpExchange ex, Data d, Map<String, String> q) throws IOException {
		String id = q.getOrDefault("article_id", "");
		String like = q.getOrDefault("like", "");
		ObjectNode reply = mMapper.createObjectNode();
		if (!d.articles().containsKey(id)) {
			sendJson(ex, 404, reply.put("result", "N"));
		} else if (!like.equals("y") && !like.equals("n")) {
			sendJson(ex, 400, reply.put("result", "N"));
		} else {
			int count = mLikes.merge(id, like.equals("y") ? 1 : -1, (a, b) -> Math.max(0, a + b));
			reply.put("result", "Y");
			reply.put("article_id", id);
			reply.put("like", String.valueOf(count));
			sendJson(ex, 200, reply);
		}
	}

	/** Sign-in: a token (and a secret) issued for the user name and kept for it; POST only. */
	private void serveSignIn(HttpExchange ex, String service, Map<String, String> q) throws IOException {
		String user = q.getOrDefault("user_id", "").trim();
		if (!ex.getRequestMethod().equals("POST")) {
			sendJson(ex, 405, error("sign-in takes a POST"));
		} else if (user.isEmpty()) {
			sendJson(ex, 400, error("user_id is empty"));
		} else {
			String[] kept = mSignIns.computeIfAbsent(service + "/" + user,
					k -> new String[] { UUID.randomUUID().toString(), UUID.randomUUID().toString() });
			ObjectNode reply = mMapper.createObjectNode();
			reply.put("token", kept[0]);
			if (service.equals("twitter")) reply.put("secret", kept[1]);
			reply.put("name", user);
			sendJson(ex, 200, reply);
		}
	}

	/**
	 * A plain two-tone PNG whatever the extension; "name_w_h.jpg" (ImageUtil's resized form) gives
	 * w x h, otherwise 640 x 360. The colour follows the base name, so a thumbnail matches its photo.
	 */
	private static byte[] png(String file) {
		String base = file.replaceFirst("\\.[A-Za-z]+$", "");
		int w = 640, h = 360;
		Matcher m = IMAGE_SIZE.matcher(base);
		if (m.find()) {
			w = Math.max(1, Math.min(1280, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(1280, Integer.parseInt(m.group(2))));
			base = base.substring(0, m.start());
		}
		int color = 0x303030 + (base.hashCode() & 0x9f9f9f);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			int c = y < h * 3 / 4 ? color : (color >> 1) & 0x7f7f7f;
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, c);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- upload host

	private void serveUpload(HttpExchange ex) throws IOException {
		try {
			if (!ex.getRequestURI().getPath().equals("/terminal/api.svc")) {
				sendJson(ex, 404, error("no such path"));
				return;
			}
			Map<String, String> p = query(ex.getRequestURI().getRawQuery());
			p.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JsonNode json;
			try {
				json = mMapper.readTree(p.getOrDefault("jsonData", ""));
			} catch (IOException e) {
				json = null;
			}
			String api = p.getOrDefault("api", "");
			ObjectNode reply;
			if (json == null || !json.isObject()) {
				reply = ret(RET_BAD_REQUEST, "jsonData is not a JSON object");
			} else if (api.equals("RequestTransfer") && text(json, "userNumber").isEmpty()) {
				reply = ret(RET_NO_USER, "a report needs the reporter's userNumber");
			} else if (api.equals("RequestTransfer")) {
				int reportId = mNextReportId.getAndIncrement();
				mReports.put(reportId, json);
				reply = ret(RET_OK, "transfer accepted");
				reply.put("reportId", String.valueOf(reportId));
				reply.put("ftpIp", mHost);
				reply.put("ftpPort", String.valueOf(mFtpPort));
			} else if (api.equals("RequestRegister")) {
				reply = register(json);
			} else {
				reply = ret(RET_UNKNOWN_API, "unknown api " + api);
			}
			sendJson(ex, 200, reply);
		} catch (Exception e) {
			sendJson(ex, 500, error(String.valueOf(e)));
		}
	}

	/** retCode 100 only when the file named for a handed-out report arrived with that size. */
	private ObjectNode register(JsonNode json) {
		int reportId = parseInt(text(json, "reportId"), -1);
		String name = text(json, "fileName");
		long size = json.path("fileSize").asLong(-1);
		if (!mReports.containsKey(reportId)) return ret(RET_UNKNOWN_REPORT, "unknown reportId " + reportId);
		if (!name.startsWith(reportId + "_") || name.contains("/") || name.contains("\\")) {
			return ret(RET_BAD_FILE_NAME, "bad fileName " + name);
		}
		File file = new File(mFtpHome, name);
		if (!file.isFile()) return ret(RET_NO_FILE, "file not arrived " + name);
		if (file.length() != size) return ret(RET_SIZE_DIFFERS, "file has " + file.length() + " bytes, not " + size);
		return ret(RET_OK, "registered " + name);
	}

	private ObjectNode ret(String code, String message) {
		ObjectNode r = mMapper.createObjectNode();
		r.put("retCode", code);
		r.put("retMsg", message);
		return r;
	}

	// ---------------------------------------------------------------- plumbing

	private ObjectNode error(String message) {
		return mMapper.createObjectNode().put("result", "N").put("message", message);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private void sendJson(HttpExchange ex, int status, JsonNode body) throws IOException {
		send(ex, status, JSON, mMapper.writeValueAsBytes(body));
	}

	private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
