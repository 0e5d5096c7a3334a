/*
 * Stand-in for the app's server (everything under Constant.Ip), which can't be reached here.
 * A small HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1, serving /yjkapp22/...
 * from the data files in stubs/server/data; it prints what a phone would get by SMS or call.
 * Alone: java stubs/server/com/example/yjk/server/YjkServer.java [port]
 */
package com.example.yjk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class YjkServer {
	private static final File DATA = new File("stubs/server/data");
	private final HttpServer server;
	/** the base URL the app's Constant.Ip points at */
	public final String base;
	/** per phone: the picture code it was shown, and the last code sent to it by SMS or call */
	public final Map<String, String> picCodes = new ConcurrentHashMap<>(), smsCodes = new ConcurrentHashMap<>();
	/** phone -> user id: the listed users, then those who logged in here */
	private final Map<String, String> ids = new ConcurrentHashMap<>();
	private final Random random = new Random();

	public YjkServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (String[] user : rows("users.tsv")) {
			ids.put(user[0], user[1]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/yjkapp22/";
		server.createContext("/yjkapp22/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("serving " + new YjkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/yjkapp22/".length());
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String type = "application/json; charset=utf-8";
		byte[] body;
		switch (path) {
		case "newzhuce":
			body = newzhuce(q).getBytes(StandardCharsets.UTF_8);
			break;
		case "codeimg":
			body = codeImage(picCodes.getOrDefault(q.getOrDefault("phone", ""), ""));
			type = "image/png";
			break;
		case "shouye":
			body = shouye(q.getOrDefault("uid", "")).getBytes(StandardCharsets.UTF_8);
			break;
		case "banben":
			String[] latest = rows("banben.tsv").get(0);
			body = obj("type", 1, "banbenhao", latest[0], "url", base + latest[1], "message", latest[2])
					.getBytes(StandardCharsets.UTF_8);
			break;
		case "favoritelist":
			body = favoritelist(q.getOrDefault("uid", ""), q.getOrDefault("page", "1")).getBytes(StandardCharsets.UTF_8);
			break;
		default:
			File file = new File(DATA, path.endsWith("/") ? path + "index.html" : path);
			if (path.contains("..") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
			type = path.endsWith(".png") ? "image/png"
					: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** phone login in three steps: act first (picture code), second (SMS or voice code), login */
	private String newzhuce(Map<String, String> q) {
		String phone = q.getOrDefault("phone", "");
		if (!phone.matches("1\\d{10}")) {
			return obj("type", "error", "message", "请输入正确的手机号");
		}
		switch (q.getOrDefault("act", "")) {
		case "first":
			picCodes.put(phone, code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4));
			return obj("type", "sucess", "codeimg", base + "codeimg?phone=" + phone);
		case "second":
			String picCode = picCodes.get(phone);
			if (picCode == null) {
				return obj("type", "error", "message", "请先获取图片验证码");
			}
			if (!picCode.equalsIgnoreCase(q.get("imgcode"))) {
				return obj("type", "error", "message", "图片验证码错误");
			}
			String code = code("0123456789", 6);
			smsCodes.put(phone, code);
			boolean voice = "1".equals(q.get("yuyin"));
			System.out.println((voice ? "voice call to " : "SMS to ") + phone + ": " + code);
			return obj("type", "sucess", "message", voice ? "请注意接听来电" : "验证码已发送");
		case "login":
			if (!q.getOrDefault("vercode", "").equals(smsCodes.get(phone))) {
				return obj("type", "error", "message", "验证码错误");
			}
			return obj("type", "sucess", "userid", ids.computeIfAbsent(phone, p -> String.valueOf(1000 + ids.size())));
		default:
			return obj("type", "error", "message", "未知的操作");
		}
	}

	/** the carousel, and the recruit summary for a listed user */
	private String shouye(String uid) throws IOException {
		List<String> lunbo = new ArrayList<>();
		for (String[] row : rows("lunbo.tsv")) {
			lunbo.add(obj("src_android", row[0], "link", base + row[1]));
		}
		for (String[] user : rows("users.tsv")) {
			if (user[1].equals(uid)) {
				return obj("type", 1, "lunbo", lunbo, "xjls", user[2], "zhaoname", user[3], "old_subclass", user[4]);
			}
		}
		return obj("type", 1, "lunbo", lunbo);
	}

	/** a user's favourites, 10 a page */
	private String favoritelist(String uid, String page) throws IOException {
		if (uid.isEmpty()) {
			return obj("type", 0, "message", "请先登录");
		}
		int skip = (Integer.parseInt(page) - 1) * 10;
		List<String> data = new ArrayList<>();
		for (String[] r : rows("favorites.tsv")) {
			if (r[0].equals(uid) && skip-- <= 0 && data.size() < 10) {
				data.add(obj("id", r[1], "fullname", r[2], "age", r[3], "intention_jobs", r[4], "huji", r[5],
						"photosrc", base + r[6], "xinzi", r[7], "star", r[8], "shipin", Integer.valueOf(r[9]),
						"phone", r[10], "videourl", r[11], "state", r[12], "nianfei", Integer.valueOf(r[13])));
			}
		}
		return obj("type", 1, "data", data);
	}

	private String code(String chars, int length) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < length; i++) {
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		return code.toString();
	}

	private static byte[] codeImage(String code) throws IOException {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(0x1F3A93));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		g.drawString(code, 14, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** a data file's rows, its fields split at tabs; lines starting with # are comments */
	private static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath())) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	/** a JSON object from key, value pairs: numbers as they are, lists of objects as arrays */
	private static String obj(Object... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			json.append(i > 0 ? "," : "").append(quote((String) pairs[i])).append(':')
					.append(value instanceof Number ? value
							: value instanceof List ? "[" + String.join(",", (List<String>) value) + "]"
							: quote((String) value));
		}
		return json.append('}').toString();
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
