// Stand-in for the app's charging backend (the real one commands charging piles, so it is not rebuilt): runs it in-process on a loopback port for the tests and the start command.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * JDK HttpServer on 127.0.0.1 (free port). The app reaches it through the JVM proxy setting
 * (http.proxyHost/http.proxyPort), so requests arrive as /cgpswebservice/... paths.
 */
public final class StandInServer implements HttpHandler {
	/** Seeded accounts: a plain user and the IC-card holder (status "2"). */
	public static final String PHONE = "13800000001", PASSWORD = "123456";
	public static final String IC_PHONE = "13900000003", IC_PASSWORD = "888888";

	private static final String PREFIX = "/cgpswebservice";
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static StandInServer instance;

	private final HttpServer mServer;
	private volatile Backend mBackend = new Backend();

	private StandInServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		}
		return instance;
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	/** Reloads the seed: every account, booking, session and upload goes back to the start. */
	public static void reset() {
		start().mBackend = new Backend();
	}

	/** Real milliseconds per simulated pile minute (default 1000). */
	public static void setMinuteMillis(long millis) {
		Backend.minuteMillis = millis;
	}

	/** The version selectVersion reports (seed: 1, flag 0 = optional update). */
	public static void setVersion(int versionCode, int flag) {
		Backend b = start().mBackend;
		synchronized (b) {
			b.version.put("versionCode", versionCode);
			b.version.put("flag", flag);
		}
	}

	/** Takes a pile on or off line (its heartbeat then answers "1" or "0"). */
	public static void setPileOnline(String pileCode, boolean online) {
		Backend b = start().mBackend;
		synchronized (b) {
			b.pile(pileCode).put("online", online);
		}
	}

	/** A token for the account with this phone, as its login would give, for tests that start past the login. */
	public static String token(String phone) {
		Backend b = start().mBackend;
		synchronized (b) {
			return b.token(b.userByPhone(phone));
		}
	}

	/** The SMS code last sent to this phone and not used yet, or null: what the phone's owner reads. */
	public static String sms(String phone) {
		Backend b = start().mBackend;
		synchronized (b) {
			return b.codes.get(phone);
		}
	}

	/** The balance of the account with this phone. */
	public static double balance(String phone) {
		Backend b = start().mBackend;
		synchronized (b) {
			return b.userByPhone(phone).getDoubleValue("balance");
		}
	}

	/** Keeps this invoice address (a JSON object, fields as the server sends them) for the account with this phone. */
	public static void setAddress(String phone, String json) {
		Backend b = start().mBackend;
		synchronized (b) {
			b.addresses.put(b.userByPhone(phone).getIntValue("id"), JSON.parseObject(json));
		}
	}

	/** The pile code of this account's current booking, or null. */
	public static String bookedPile(String phone) {
		Backend b = start().mBackend;
		synchronized (b) {
			Map<String, Object> bk = b.booking(b.userByPhone(phone));
			return bk == null ? null : (String) bk.get("pileCode");
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] file = null;
			if (type != null && type.startsWith("multipart/")) {
				file = parseMultipart(body, type, params);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			Object out = null;
			if (path.startsWith(PREFIX + "/img/") && path.endsWith(".png")) {
				out = image(path);
			} else if (path.startsWith(PREFIX + "/")) {
				Backend b = mBackend;
				synchronized (b) {
					out = path.startsWith(PREFIX + "/upload/") ? b.files.get(path.substring(PREFIX.length() + 8))
							: b.call(path.substring(PREFIX.length()), params, file);
				}
			}
			if (out == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) out);
			} else {
				String s = (String) out;
				send(ex, 200, s.startsWith("<") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
						s.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text parts go into params; the (single) file part is returned. */
	private static byte[] parseMultipart(byte[] body, String type, Map<String, String> params) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] file = null;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) {
				continue;
			}
			String data = part.substring(h + 4);
			data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
			if (part.substring(0, h).contains("filename=")) {
				file = data.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				params.put(m.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	/** A plain picture for news logos, coloured by its name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(path.hashCode() & 0x7f7f7f));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}
}
