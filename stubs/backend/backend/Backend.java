/*
 * Stand-in for the app builder's back end (the server at Constants.admin_url, which can't be had
 * here): a small HTTP server on this machine that answers every index.php URL the app builds, from
 * one data file (stubs/backend/data.json). "{base}" in the data becomes this server's own address.
 * Pictures come from img/ beside the data file: plain one-colour placeholders, each of the size
 * its view shows it at; every avatar/<uid>.png is img/avatar.png. Other pictures are not found.
 * Accounts, sessions and registered devices are kept in memory while it runs.
 * The README's start command (StartApp) and the tests start it in the same JVM as the app.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend implements HttpHandler {
	/** the data file; tests and runs may change "app" before the app asks for it */
	public final JSONObject data;
	/** the folder of the data file, whose img/ holds the placeholder pictures */
	private final File dir;
	/** every request, "path?query" followed by the form body, in the order they came */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** the registered devices' form fields */
	public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Set<String> answered = ConcurrentHashMap.newKeySet();
	private HttpServer server;

	public Backend(File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		dir = dataFile.getAbsoluteFile().getParentFile();
		JSONArray list = data.getJSONArray("accounts");
		for (int i = 0; i < list.length(); i++) {
			addAccount(list.getJSONObject(i));
		}
	}

	/** starts on the port (0: a free one) */
	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(readAll(ex.getRequestBody()), "UTF-8");
			requests.add(ex.getRequestURI().getPath() + "?" + query + (body.length() > 0 ? " " + body : ""));
			Map<String, String> p = parse(query);
			p.putAll(parse(body));
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			String path = ex.getRequestURI().getPath();
			File image = new File(dir, path.startsWith("/avatar/") ? "img/avatar.png" : path);
			if ((path.endsWith(".png") || path.endsWith(".jpg")) && image.isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else if (path.startsWith("/download/")) {
				send(ex, 200, "application/vnd.android.package-archive",
						("update to " + data.getJSONObject("app").optString("version")).getBytes("UTF-8"));
			} else if (path.equals("/index.php")) {
				String answer = answer(p, base);
				if (answer == null) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else {
					send(ex, 200, answer.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
							answer.replace("{base}", base).getBytes("UTF-8"));
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private String answer(Map<String, String> p, String base) throws JSONException {
		String m = p.get("m"), a = p.get("a");
		if ("data_app".equals(p.get("c"))) {
			if ("devicebook".equals(a)) {
				devices.add(p);
				return flag(1, "设备已登记");
			}
			return data.getJSONObject("app").toString();
		}
		if ("member".equals(m)) {
			synchronized (accounts) {
				return member(a, p);
			}
		}
		if ("content".equals(m)) {
			if ("index".equals(p.get("node"))) {
				return head(p.get("catid"));
			}
			return "show".equals(a) ? show(Integer.parseInt(p.get("id"))) : lists(p);
		}
		if ("search".equals(m)) {
			List<Integer> found = new ArrayList<Integer>();
			JSONArray items = data.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (String.valueOf(item.optInt("type")).equals(p.get("type")) && item.optString("text").contains(p.get("keyword"))) {
					found.add(i);
				}
			}
			return page("搜索：" + p.get("keyword"), links(found), "");
		}
		if ("message".equals(m)) {
			String kind = "system_index".equals(a) ? "system" : "custom";
			JSONArray msgs = data.getJSONObject("messages").getJSONArray(kind);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < msgs.length(); i++) {
				sb.append("<li>").append(msgs.getString(i)).append("</li>");
			}
			return page("system".equals(kind) ? "系统消息" : "自定义消息", sb.toString(), "会员：" + p.get("memberid"));
		}
		String doc = "doc".equals(m) ? p.get("cnt") : m;
		String text = doc == null ? null : data.getJSONObject("pages").optString(doc, null);
		return text == null ? null : page(text.substring(0, text.indexOf('：')), "", text);
	}

	private String member(String a, Map<String, String> p) throws JSONException {
		String username = p.get("username");
		JSONObject account = username == null ? null : accounts.get(username);
		if ("register".equals(a)) {
			if (account != null) {
				return flag(0, "用户名已存在");
			}
			addAccount(new JSONObject().put("username", username).put("password", p.get("password"))
					.put("question_id", Integer.parseInt(p.get("question_id"))).put("answer", p.get("answer")));
			return flag(1, "注册成功");
		}
		if ("login".equals(a)) {
			if (account == null || !account.getString("password").equals(p.get("password"))) {
				return flag(0, "用户名或密码错误");
			}
			return login(account);
		}
		if ("OAuth".equals(a)) {
			String name = "oauth_" + p.get("openid");
			if (!accounts.containsKey(name)) {
				addAccount(new JSONObject().put("username", name).put("nickname", p.get("nickname"))
						.put("headimgurl", p.get("headimgurl")));
			}
			return login(accounts.get(name));
		}
		if ("logout".equals(a)) {
			return sessions.remove(String.valueOf(p.get("session_id"))) == null ? flag(0, "未登录") : flag(1, "已退出");
		}
		if (account == null || !account.has("password")) {
			return flag(0, "用户不存在");
		}
		if ("isusername".equals(a)) {
			return new JSONObject().put("flag", 1).put("msg", new JSONObject().put("username", username)
					.put("question_id", account.getInt("question_id"))).toString();
		}
		if ("ispwdquestion".equals(a)) {
			boolean right = String.valueOf(account.getInt("question_id")).equals(p.get("question_id"))
					&& account.getString("answer").equals(p.get("answer"));
			if (right) {
				answered.add(username);
			}
			return right ? flag(1, "回答正确") : flag(0, "密保答案错误");
		}
		if ("resetpassword".equals(a)) {
			if (!answered.remove(username)) {
				return flag(0, "请先回答密保问题");
			}
			account.put("password", p.get("password"));
			return flag(1, "修改成功");
		}
		if ("modpassword".equals(a)) {
			if (!account.getString("password").equals(p.get("password"))) {
				return flag(0, "原密码错误");
			}
			account.put("password", p.get("npassword"));
			return flag(1, "修改成功");
		}
		return null;
	}

	private void addAccount(JSONObject account) throws JSONException {
		accounts.put(account.getString("username"), account);
	}

	private String login(JSONObject account) throws JSONException {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, account.getString("username"));
		return new JSONObject().put("flag", 1).put("msg", new JSONObject().put("session_id", session)
				.put("id", account.getString("username"))).toString();
	}

	private static String flag(int flag, String msg) throws JSONException {
		return new JSONObject().put("flag", flag).put("msg", msg).toString();
	}

	/** the module whose href names this catid */
	private String moduleText(String catid) throws JSONException {
		JSONArray modules = data.getJSONObject("app").getJSONArray("modules");
		for (int i = 0; i < modules.length(); i++) {
			if (modules.getJSONObject(i).optString("href").contains("catid=" + catid + "&")) {
				return modules.getJSONObject(i).getString("text");
			}
		}
		return "";
	}

	private String head(String catid) throws JSONException {
		JSONArray nodes = new JSONArray(data.getJSONArray("head").toString().replace("{module}", moduleText(catid)));
		JSONObject node = new JSONObject().put("css", data.optString("headcss")).put("node", nodes);
		return new JSONObject().put("node", new JSONArray().put(node)).toString();
	}

	private String lists(Map<String, String> p) throws JSONException {
		List<Integer> found = new ArrayList<Integer>();
		JSONArray items = data.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (String.valueOf(items.getJSONObject(i).optInt("catid")).equals(p.get("catid"))) {
				found.add(i);
			}
		}
		String user = p.get("session_id") == null ? null : sessions.get(p.get("session_id"));
		String who = user == null ? "<a href=\"login:\">登录</a>" : "欢迎，" + user;
		return page(moduleText(p.get("catid")), links(found), who);
	}

	private String show(int id) throws JSONException {
		JSONObject item = data.getJSONArray("items").getJSONObject(id);
		return page(item.getString("text"), "", item.optString("body"));
	}

	private String links(List<Integer> ids) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append("<li><a href=\"{base}index.php?m=content&c=index&a=show&id=").append(id).append("\">")
					.append(data.getJSONArray("items").getJSONObject(id).getString("text")).append("</a></li>");
		}
		return sb.toString();
	}

	private static String page(String title, String list, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p><ul>" + list + "</ul></body></html>";
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (form != null && form.length() > 0) {
			for (String pair : form.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
