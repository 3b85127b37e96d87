/*
 * The stand-in server for this project's remote services, written for this project: the news and
 * shopping service that the app calls 203.0.113.10 and the clinic service it calls
 * android.clinic.example, neither of which can be had here. It answers every call that
 * JKRemoteEngine makes, from a data file of its own (stubs/server/data.xml), and serves the
 * pictures, the update package and the pages that the data points at. JDK only.
 *
 * On its own:  java stubs/server/src/stubserver/StubServer.java [port] [datafile]
 *              (defaults 8080 and stubs/server/data.xml), then run the app with
 *              -Dzzjs.host.203.0.113.10=127.0.0.1:PORT -Dzzjs.host.android.clinic.example=127.0.0.1:PORT
 * In tests:    StubServer server = StubServer.start(0); ... server.port() ...
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the data XML once into a DOM root, seeds the consultation list from it, and serves HTTP on
 * the loopback address from a cached thread pool. POSTs go to soap, which picks the answer by path
 * and by the local name of the body's first element, wraps it in a methodResponse element in the
 * call's namespace, or sends a SOAP fault with status 500. Other requests go to get, which serves
 * tips as JSON, one-colour PNGs, a 22-byte package, and product or page HTML, else 404.
 * Consultations and appointments change under synchronized(this), version through setVersion, and
 * any exception in handle gives a plain 500.
 */
public final class StubServer {
	public static final String DEFAULT_DATA = "stubs/server/data.xml";

	/** The app drops the first six characters of a tip's content (JKRemoteEngine.parseJsons). */
	private static final String TIP_PREFIX = "【健康提示】";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer http;
	private final Element data;
	private final String base;
	private volatile String version;
	private final List<Consulting> consultings = new ArrayList<>();
	private final List<Appointment> appointments = new ArrayList<>();

	record Consulting(String id, String type, String guid, String date, String source, String title,
			String content, String reply, String replyId, String ip) {
		String status() {
			return reply.isEmpty() ? "未回复" : "已回复";
		}
	}

	record Appointment(String hospital, String section, String doctor, String date, String daypart,
			String patient, String idCard, String phone) {
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path file = Path.of(args.length > 1 ? args[1] : DEFAULT_DATA);
		StubServer server = start(port, file);
		System.out.println("StubServer listening on " + server.base + " (data " + file + ")");
		System.out.println("Point the app at it with -Dzzjs.host.203.0.113.10=127.0.0.1:" + server.port()
				+ " -Dzzjs.host.android.clinic.example=127.0.0.1:" + server.port());
	}

	/** Starts on 127.0.0.1 with the default data file; port 0 takes any free port. */
	public static StubServer start(int port) throws IOException {
		return start(port, Path.of(DEFAULT_DATA));
	}

	public static StubServer start(int port, Path dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	private StubServer(int port, Path dataFile) throws IOException {
		try (InputStream in = Files.newInputStream(dataFile)) {
			data = parse(in).getDocumentElement();
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		version = child(data, "version").getAttribute("last");
		Element list = child(data, "consultations");
		for (Element c : children(list, "consulting")) {
			Element reply = child(c, "reply");
			consultings.add(new Consulting(c.getAttribute("id"), c.getAttribute("type"), c.getAttribute("guid"),
					c.getAttribute("date"), c.getAttribute("source"), c.getAttribute("title"), ownText(c),
					reply == null ? "" : reply.getTextContent().trim(), reply == null ? "" : reply.getAttribute("id"),
					"127.0.0.1"));
		}
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The LastVersion that getClientVersion answers from now on (the data file gives the first). */
	public void setVersion(String lastVersion) {
		version = lastVersion;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST")) {
				soap(ex, path);
			} else {
				get(ex, path, query(ex.getRequestURI().getRawQuery()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("stub server error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String path) throws Exception {
		Element envelope = parse(ex.getRequestBody()).getDocumentElement();
		Element body = child(envelope, "Body");
		Element call = body == null ? null : child(body, null);
		if (call == null) {
			fault(ex, "no method in the request");
			return;
		}
		String method = call.getLocalName();
		String result; // what goes inside <methodResponse>; null: no such method here
		synchronized (this) {
			switch (path.toLowerCase(Locale.ROOT)) {
			case "/service.asmx":
				result = method.equals("BusinessServiceFromJs") ? business(text(call, "BSRequest")) : null;
				break;
			case "/zzjsclientinfo/zsjsservice.asmx":
				result = method.equals("getClientVersion") ? clientVersion() : null;
				break;
			case "/invoiceservice.asmx":
			case "/mivevan.asmx":
				result = clinic(method, call, ex.getRemoteAddress().getAddress().getHostAddress());
				break;
			default:
				result = null;
			}
		}
		if (result == null) {
			fault(ex, "no method " + method + " at " + path);
			return;
		}
		String ns = call.getNamespaceURI();
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<" + method + "Response" + (ns == null ? "" : " xmlns=\"" + esc(ns) + "\"") + ">" + result
				+ "</" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void fault(HttpExchange ex, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message) + "</faultstring></soap:Fault>"
				+ "</soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void get(HttpExchange ex, String path, Map<String, String> query) throws IOException {
		if (path.equalsIgnoreCase("/client.ashx") && "smslist".equals(query.get("functionId"))) {
			send(ex, 200, "application/json; charset=utf-8", healthTips().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/pic/") && path.endsWith(".png")) {
			send(ex, 200, "image/png", picture(path.substring(5, path.length() - 4)));
		} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
			// an empty zip: a few bytes standing for the update package
			byte[] apk = new byte[22];
			apk[0] = 'P';
			apk[1] = 'K';
			apk[2] = 5;
			apk[3] = 6;
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (path.equalsIgnoreCase("/shop/product.aspx")) {
			Element p;
			synchronized (this) {
				p = find(children(data, "product"), "id", query.getOrDefault("pid", ""));
			}
			if (p == null) {
				notFound(ex);
			} else {
				String body = "<p><img src=\"" + esc(a(p, "pic")) + "\" width=\"240\"></p><p>价格：￥" + esc(a(p, "price"))
						+ "　" + esc(a(p, "zk")) + "</p><p>" + esc(ownText(p)) + "</p>";
				html(ex, a(p, "name"), body);
			}
		} else {
			Element page;
			synchronized (this) {
				page = find(children(data, "page"), "path", path);
			}
			if (page == null) {
				notFound(ex);
			} else {
				StringBuilder body = new StringBuilder();
				for (String line : ownText(page).split("\n")) {
					if (!line.isBlank()) {
						body.append("<p>").append(esc(line.trim())).append("</p>");
					}
				}
				html(ex, a(page, "title"), body.toString());
			}
		}
	}

	private void html(HttpExchange ex, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
				+ "<body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** A plain PNG of one colour, the colour taken from the name. */
	private static byte[] picture(String name) throws IOException {
		int width = 240;
		int height = 180;
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- BusinessServiceFromJs

	/**
	 * The answer to a BSRequest (<BSRequest><ActionType/><ActionXml/></BSRequest>): the XML that
	 * the engine's pull parser reads, as the text of BusinessServiceFromJsResult; no Result
	 * element when the item asked for is not there; null for an unknown action type.
	 */
	private String business(String bsRequest) throws Exception {
		Element request = parse(new ByteArrayInputStream(bsRequest.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		String type = text(request, "ActionType");
		Element x = child(request, "ActionXml");
		String answer;
		switch (type) {
		case "001":
			answer = channelsInfo();
			break;
		case "201":
			answer = hotGallery(text(x, "classname"), number(text(x, "startNo"), 1), number(text(x, "num"), Integer.MAX_VALUE));
			break;
		case "203":
			answer = newsDetail(text(x, "newsid"));
			break;
		case "207":
			answer = channelNames();
			break;
		case "208":
			answer = pictures(text(x, "newsid"));
			break;
		case "209":
			answer = newsList(text(x, "classname"), number(text(x, "startNo"), 1), number(text(x, "num"), Integer.MAX_VALUE));
			break;
		case "210":
			answer = logos();
			break;
		case "501":
			answer = stores();
			break;
		case "502":
			answer = store(text(x, "shopname"));
			break;
		case "503":
			answer = goodsKinds(text(x, "shopname"));
			break;
		case "504":
			answer = goods(text(x, "kind"));
			break;
		case "506":
			answer = coupons(text(x, "shopname"));
			break;
		default:
			return null;
		}
		return answer == null ? "" : "<BusinessServiceFromJsResult>" + esc(answer) + "</BusinessServiceFromJsResult>";
	}

	/**
	 * 001: per group <orderid> then its classes, each classid, classname, newsid, classprop,
	 * classkind, classurl, haschild, then the sub-channels (sclass) of a parent. The parser reads
	 * a parent only as the last class of its group, so parents go last.
	 */
	private String channelsInfo() {
		Xml x = new Xml().open("classlist");
		for (Element group : children(data, "group")) {
			x.open("group").leaf("orderid", a(group, "id"));
			List<Element> channels = children(group, "channel");
			channels.sort(Comparator.comparing(c -> !children(c, "sub").isEmpty()));
			for (Element c : channels) {
				List<Element> subs = children(c, "sub");
				List<Element> news = children(c, "news");
				x.open("class").leaf("classid", a(c, "id")).leaf("classname", a(c, "name"))
						.leaf("newsid", news.isEmpty() ? "" : a(news.get(0), "id"))
						.leaf("classprop", a(c, "prop")).leaf("classkind", a(c, "kind")).leaf("classurl", a(c, "url"))
						.leaf("haschild", subs.isEmpty() ? "0" : "1");
				for (Element s : subs) {
					x.open("sclass").leaf("classid", a(s, "id")).leaf("classname", a(s, "name")).leaf("newsid", "")
							.leaf("classprop", a(s, "prop")).leaf("classkind", a(s, "kind")).leaf("classurl", a(s, "url"))
							.close("sclass");
				}
				x.close("class");
			}
			x.close("group");
		}
		return x.close("classlist").toString();
	}

	/** 207: <class><classname/></class> for every channel. */
	private String channelNames() {
		Xml x = new Xml().open("classlist");
		for (Element c : allChannels()) {
			x.open("class").leaf("classname", a(c, "name")).close("class");
		}
		return x.close("classlist").toString();
	}

	/** 201: the channel's news that have a picture, num of them from startNo: newsid, pic, title. */
	private String hotGallery(String channelName, int startNo, int num) {
		Xml x = new Xml().open("newsinfo");
		Element channel = find(allChannels(), "name", channelName);
		if (channel != null) {
			List<Element> withPicture = new ArrayList<>();
			for (Element n : children(channel, "news")) {
				if (!a(n, "pic").isEmpty()) {
					withPicture.add(n);
				}
			}
			for (Element n : cut(withPicture, startNo, num)) {
				x.open("news").leaf("newsid", a(n, "id")).leaf("pic", a(n, "pic")).leaf("title", a(n, "title")).close("news");
			}
		}
		return x.close("newsinfo").toString();
	}

	/**
	 * 209: the headline (top="1") as <topnews>, then num news from startNo, each newsid, pic,
	 * title, content (the brief), hits, ly (the source, only when there is one), sendtime.
	 */
	private String newsList(String channelName, int startNo, int num) {
		Xml x = new Xml().open("newsinfo");
		Element channel = find(allChannels(), "name", channelName);
		if (channel != null) {
			List<Element> news = new ArrayList<>();
			for (Element n : children(channel, "news")) {
				if (a(n, "top").equals("1")) {
					listItem(x, "topnews", n);
				} else {
					news.add(n);
				}
			}
			for (Element n : cut(news, startNo, num)) {
				listItem(x, "news", n);
			}
		}
		return x.close("newsinfo").toString();
	}

	private void listItem(Xml x, String tag, Element n) {
		x.open(tag).leaf("newsid", a(n, "id")).leaf("pic", a(n, "pic")).leaf("title", a(n, "title"))
				.leaf("content", a(n, "brief")).leaf("hits", "0");
		if (!a(n, "source").isEmpty()) {
			x.leaf("ly", a(n, "source"));
		}
		x.leaf("sendtime", a(n, "time")).close(tag);
	}

	/** 203: newsid, title, sendtime, content (the article; the brief or title when it has none). */
	private String newsDetail(String newsId) {
		Element n = news(newsId);
		if (n == null) {
			return null;
		}
		String content = ownText(n);
		if (content.isEmpty()) {
			content = a(n, "brief").isEmpty() ? a(n, "title") : a(n, "brief");
		}
		return new Xml().open("newsinfo").leaf("newsid", a(n, "id")).leaf("title", a(n, "title"))
				.leaf("sendtime", a(n, "time")).leaf("content", content).close("newsinfo").toString();
	}

	/** 208: a picture group, <pic>...&url=PICTURE</pic> per picture (the engine keeps what follows url=). */
	private String pictures(String newsId) {
		Xml x = new Xml().open("newsinfo");
		Element n = news(newsId);
		if (n != null) {
			List<String> photos = new ArrayList<>();
			for (Element p : children(n, "photo")) {
				photos.add(a(p, "src"));
			}
			if (photos.isEmpty() && !a(n, "pic").isEmpty()) {
				photos.add(a(n, "pic"));
			}
			for (String photo : photos) {
				x.leaf("pic", base + "/showpic.aspx?w=480&url=" + photo);
			}
		}
		return x.close("newsinfo").toString();
	}

	/** 210: <lypic><ly/><src/></lypic> per newspaper. */
	private String logos() {
		Xml x = new Xml().open("lypics");
		for (Element l : children(data, "logo")) {
			x.open("lypic").leaf("ly", a(l, "source")).leaf("src", a(l, "src")).close("lypic");
		}
		return x.close("lypics").toString();
	}

	/** 501: <shop><shopname/></shop> per store. */
	private String stores() {
		Xml x = new Xml().open("shops");
		for (Element s : children(data, "store")) {
			x.open("shop").leaf("shopname", a(s, "name")).close("shop");
		}
		return x.close("shops").toString();
	}

	/** 502: shopname, shopid, address, pic, jw, memo. */
	private String store(String name) {
		Element s = find(children(data, "store"), "name", name);
		if (s == null) {
			return null;
		}
		return new Xml().open("shopinfo").leaf("shopname", a(s, "name")).leaf("shopid", a(s, "id"))
				.leaf("address", a(s, "address")).leaf("pic", a(s, "pic")).leaf("jw", a(s, "jw"))
				.leaf("memo", a(s, "memo")).close("shopinfo").toString();
	}

	/** 503: the store's goods kinds, classname then classid. */
	private String goodsKinds(String storeName) {
		Xml x = new Xml().open("classinfos");
		Element s = find(children(data, "store"), "name", storeName);
		if (s != null) {
			for (Element k : children(s, "kind")) {
				x.open("classinfo").leaf("classname", a(k, "name")).leaf("classid", a(k, "id")).close("classinfo");
			}
		}
		return x.close("classinfos").toString();
	}

	/** 504: the goods of a kind: id, name, price, pic, memo, kind, zk. */
	private String goods(String kind) {
		Xml x = new Xml().open("products");
		for (Element p : children(data, "product")) {
			if (List.of(a(p, "kind").split("\\s+")).contains(kind)) {
				x.open("product").leaf("id", a(p, "id")).leaf("name", a(p, "name")).leaf("price", a(p, "price"))
						.leaf("pic", a(p, "pic")).leaf("memo", ownText(p)).leaf("kind", kind).leaf("zk", a(p, "zk"))
						.close("product");
			}
		}
		return x.close("products").toString();
	}

	/** 506: the store's coupons, id then pic. */
	private String coupons(String storeName) {
		Xml x = new Xml().open("quans");
		Element s = find(children(data, "store"), "name", storeName);
		if (s != null) {
			for (Element c : children(s, "coupon")) {
				x.open("quan").leaf("id", a(c, "id")).leaf("pic", a(c, "pic")).close("quan");
			}
		}
		return x.close("quans").toString();
	}

	// ---------------------------------------------------------------- getClientVersion, health tips

	private String clientVersion() {
		Element v = child(data, "version");
		return new Xml().open("getClientVersionResult").leaf("LastVersion", version).leaf("UpdateUrl", a(v, "url"))
				.leaf("UpdateContent", ownText(v)).close("getClientVersionResult").toString();
	}

	private String healthTips() {
		StringBuilder sb = new StringBuilder("{\"items\":[");
		List<Element> tips;
		synchronized (this) {
			tips = children(data, "tip");
			for (int i = 0; i < tips.size(); i++) {
				sb.append(i == 0 ? "" : ",").append("{\"title\":").append(json(a(tips.get(i), "title")))
						.append(",\"content\":").append(json(TIP_PREFIX + ownText(tips.get(i)))).append('}');
			}
		}
		return sb.append("]}").toString();
	}

	// ---------------------------------------------------------------- the clinic service

	/** The content of the clinic method's response element: <methodResult> with its properties. */
	private String clinic(String method, Element call, String remoteIp) {
		Xml x = new Xml();
		String result = method + "Result";
		switch (method) {
		case "getHospitalList":
			x.open(result);
			for (Element h : children(data, "hospital")) {
				if (a(h, "district").equals(text(call, "areaCode"))) {
					x.open("HospitalInfo").leaf("hospitalCode", a(h, "code")).leaf("hospitalName", a(h, "name"))
							.leaf("hospitalIntro", a(h, "intro")).leaf("address", a(h, "address"))
							.leaf("telephone", a(h, "tel")).leaf("hospitalGrade", a(h, "grade")).close("HospitalInfo");
				}
			}
			return x.close(result).toString();
		case "getSectionList":
			x.open(result);
			for (Element s : sections(text(call, "hospitalCode"))) {
				x.open("SectionInfo").leaf("sectionCode", a(s, "code")).leaf("sectionName", a(s, "name")).close("SectionInfo");
			}
			return x.close(result).toString();
		case "getDoctorList":
			x.open(result);
			Element section = find(sections(text(call, "hospitalCode")), "code", text(call, "sectionCode"));
			for (Element d : section == null ? List.<Element>of() : children(section, "doctor")) {
				x.open("DoctorInfo").leaf("doctorCode", a(d, "code")).leaf("doctorName", a(d, "name"))
						.leaf("doctorTitle", a(d, "title")).close("DoctorInfo");
			}
			return x.close(result).toString();
		case "getDoctorOutcallDate":
			x.open(result);
			Element doctor = doctor(text(call, "sectionCode"), text(call, "doctorCode"));
			for (Element o : doctor == null ? List.<Element>of() : children(doctor, "outcall")) {
				x.open("OutcallDate").leaf("outcallDate", a(o, "date")).leaf("outcallWeekday", a(o, "weekday"))
						.leaf("outcallDaypart", a(o, "daypart")).leaf("consultationFee", a(o, "fee")).close("OutcallDate");
			}
			return x.close(result).toString();
		case "getDoctorInfo":
			Element d = doctor(null, text(call, "doctorCode"));
			if (d == null) {
				return "";
			}
			return x.open(result).leaf("doctorCode", a(d, "code")).leaf("doctorName", a(d, "name"))
					.leaf("doctorSex", a(d, "sex")).leaf("doctorIntro", a(d, "intro")).leaf("doctorTitle", a(d, "title"))
					.leaf("doctorExcel", a(d, "excel")).close(result).toString();
		case "register":
			String refusal = register(child(call, "order"));
			return x.open(result).leaf("resultCode", refusal == null ? "0" : "1")
					.leaf("resultMsg", refusal == null ? "预约成功" : refusal).close(result).toString();
		case "getUserConsultingList":
			x.open(result);
			for (Consulting c : consultingPage(text(call, "userGuid"), text(call, "status"),
					number(text(call, "pageSize"), 10), number(text(call, "pageIndex"), 1))) {
				x.open("UserConsulting").leaf("autoId", c.id()).leaf("Title", c.title()).leaf("QueryDate", c.date())
						.leaf("status", c.status()).close("UserConsulting");
			}
			return x.close(result).toString();
		case "getUserConsulting":
			Consulting c = consultings.stream().filter(k -> k.id().equals(text(call, "autoId"))).findFirst().orElse(null);
			if (c == null) {
				return "";
			}
			return x.open(result).leaf("autoId", c.id()).leaf("Content", c.content()).leaf("replay", c.reply())
					.leaf("pid", "0").leaf("replayId", c.replyId()).leaf("source", c.source()).leaf("UserIp", c.ip())
					.leaf("Email", "").leaf("UserGuid", c.guid()).close(result).toString();
		case "submitUserConsulting":
			String content = text(call, "Content");
			if (content.isEmpty()) {
				return x.open(result).leaf("resultCode", "1").leaf("resultMsg", "咨询内容不能为空").close(result).toString();
			}
			String id = String.valueOf(consultings.stream().mapToInt(k -> Integer.parseInt(k.id())).max().orElse(1000) + 1);
			String title = text(call, "Title").isEmpty() ? content : text(call, "Title");
			String type = "";
			for (String t : a(child(data, "consultations"), "types").split("\\s+")) {
				if (type.isEmpty() && (title + content).contains(t)) {
					type = t;
				}
			}
			String now = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
			consultings.add(new Consulting(id, type, text(call, "UserGuid"), now, "Android客户端", title, content, "", "", remoteIp));
			return x.open(result).leaf("resultCode", "0").leaf("resultMsg", id).close(result).toString();
		default:
			return null;
		}
	}

	/** Keeps the appointment and returns null, or returns why it is refused. */
	private String register(Element order) {
		if (order == null) {
			return "预约信息不完整";
		}
		String patient = text(order, "patientName");
		for (Element r : children(data, "refused")) {
			if (a(r, "patient").equals(patient)) {
				return a(r, "message");
			}
		}
		String hospital = text(order, "hospitalCode");
		String section = text(order, "sectionCode");
		Element s = find(sections(hospital), "code", section);
		Element doctor = s == null ? null : find(children(s, "doctor"), "code", text(order, "doctorCode"));
		if (doctor == null) {
			return "未找到所选专家";
		}
		List<Element> slots = children(doctor, "outcall");
		if (slots.isEmpty()) {
			return "该专家暂无号源，请选择其他专家";
		}
		String date = text(order, "outcallDate");
		List<Element> dayparts = children(order, "outcallDaypart"); // when repeated, the last counts
		String daypart = dayparts.isEmpty() ? "" : dayparts.get(dayparts.size() - 1).getTextContent().trim();
		boolean offered = slots.stream().anyMatch(o -> a(o, "date").equals(date) && a(o, "daypart").equals(daypart));
		if (!offered) {
			return "所选时段不出诊，请重新选择";
		}
		Appointment appointment = new Appointment(hospital, section, a(doctor, "code"), date, daypart, patient,
				text(order, "idCardNbr"), text(order, "mobilePhone"));
		for (Appointment kept : appointments) {
			if (kept.doctor().equals(appointment.doctor()) && kept.date().equals(date) && kept.daypart().equals(daypart)
					&& kept.idCard().equals(appointment.idCard())) {
				return "您已预约该时段，请勿重复预约";
			}
		}
		appointments.add(appointment);
		return null;
	}

	/** Newest first, of one user (a GUID) and one type (status) when those are given. */
	private List<Consulting> consultingPage(String guid, String type, int pageSize, int pageIndex) {
		List<Consulting> list = new ArrayList<>();
		for (Consulting c : consultings) {
			if ((guid.isEmpty() || c.guid().equalsIgnoreCase(guid)) && (type.isEmpty() || c.type().equals(type))) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing(Consulting::date).reversed());
		return cut(list, (pageIndex - 1) * pageSize + 1, pageSize);
	}

	private List<Element> sections(String hospitalCode) {
		Element h = find(children(data, "hospital"), "code", hospitalCode);
		return h == null ? List.of() : children(h, "section");
	}

	/** The doctor of that code, in that section when one is given. */
	private Element doctor(String sectionCode, String doctorCode) {
		for (Element h : children(data, "hospital")) {
			for (Element s : children(h, "section")) {
				if (sectionCode == null || a(s, "code").equals(sectionCode)) {
					Element d = find(children(s, "doctor"), "code", doctorCode);
					if (d != null) {
						return d;
					}
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- data helpers

	private List<Element> allChannels() {
		List<Element> list = new ArrayList<>();
		for (Element group : children(data, "group")) {
			list.addAll(children(group, "channel"));
		}
		return list;
	}

	private Element news(String id) {
		for (Element c : allChannels()) {
			Element n = find(children(c, "news"), "id", id);
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	/** num items from the 1-based start. */
	private static <T> List<T> cut(List<T> list, int start, int num) {
		int from = Math.min(Math.max(start, 1) - 1, list.size());
		int to = (int) Math.min((long) from + Math.max(num, 0), list.size());
		return list.subList(from, to);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** An attribute, with {base} made the server's address. */
	private String a(Element e, String name) {
		return e.getAttribute(name).replace("{base}", base);
	}

	/** The element's own text (not its children's), lines trimmed, with {base} made the server's address. */
	private String ownText(Element e) {
		StringBuilder sb = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		StringBuilder lines = new StringBuilder();
		for (String line : sb.toString().trim().split("\n")) {
			lines.append(lines.length() == 0 ? "" : "\n").append(line.trim());
		}
		return lines.toString().replace("{base}", base);
	}

	private static org.w3c.dom.Document parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("unreadable XML: " + e.getMessage(), e);
		}
	}

	/** Direct child elements of that local name (all of them for null). */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	private static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The text of the first descendant of that local name, trimmed; "" when there is none. */
	private static String text(Element root, String name) {
		if (root == null) {
			return "";
		}
		for (Element e : children(root, null)) {
			if (name.equals(e.getLocalName())) {
				return e.getTextContent().trim();
			}
			String inner = text(e, name);
			if (!inner.isEmpty()) {
				return inner;
			}
		}
		return "";
	}

	private static Element find(List<Element> list, String attribute, String value) {
		for (Element e : list) {
			if (e.getAttribute(attribute).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String json(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			switch (ch) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			default:
				if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.append('"').toString();
	}

	/** Writes elements in order; text is escaped. */
	private static final class Xml {
		private final StringBuilder sb = new StringBuilder();

		Xml open(String name) {
			sb.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name) {
			sb.append("</").append(name).append('>');
			return this;
		}

		Xml leaf(String name, String text) {
			open(name);
			sb.append(esc(text));
			return close(name);
		}

		@Override
		public String toString() {
			return sb.toString();
		}
	}
}
