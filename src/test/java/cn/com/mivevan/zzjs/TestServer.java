package cn.com.mivevan.zzjs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Starts the stub server (stubs/server) once per JVM on a free port and points both hosts of
 * JKRemoteEngine at it. Robolectric loads test classes again in each of its sandboxes, so the
 * system properties, not a static field, tell whether the server runs already.
 */
public final class TestServer {
	public static final String NEWS_HOST = "zzjs.host.203.0.113.10";
	public static final String CLINIC_HOST = "zzjs.host.android.clinic.example";
	/** Holds a Consumer<String> (a JDK type, so every sandbox can use it) that sets the version. */
	private static final String VERSION_SETTER = "zzjs.stubserver.setVersion";

	private TestServer() {
	}

	public static synchronized void start() throws IOException {
		if (System.getProperty(NEWS_HOST) != null) {
			return;
		}
		StubServer server = StubServer.start(0);
		Consumer<String> setter = server::setVersion;
		System.getProperties().put(VERSION_SETTER, setter);
		String address = "127.0.0.1:" + server.port();
		System.setProperty(NEWS_HOST, address);
		System.setProperty(CLINIC_HOST, address);
	}

	/** The LastVersion that getClientVersion answers from now on (data.xml gives 1.01). */
	@SuppressWarnings("unchecked")
	public static void setVersion(String lastVersion) throws IOException {
		start();
		Object setter = System.getProperties().get(VERSION_SETTER);
		if (setter == null) {
			throw new IllegalStateException("the stub server at " + System.getProperty(NEWS_HOST) + " was not started here");
		}
		((Consumer<String>) setter).accept(lastVersion);
	}

	/** The request that the app sent to {@code slow}, not answered yet. */
	public static Socket held(ServerSocket slow) throws IOException {
		slow.setSoTimeout(5000);
		return slow.accept();
	}

	/** Passes the held request on to the stub server and the stub's answer back. */
	public static void answer(Socket pending, String stub) throws IOException {
		try (Socket app = pending; Socket server = new Socket("127.0.0.1", Integer.parseInt(stub.split(":")[1]))) {
			app.setSoTimeout(200);
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = app.getInputStream().read(buffer)) > 0;) {
					request.write(buffer, 0, n);
				}
			} catch (SocketTimeoutException sent) {
				// all of it has come
			}
			String text = request.toString(StandardCharsets.ISO_8859_1).replace("Connection: keep-alive", "Connection: close");
			server.setSoTimeout(5000);
			server.getOutputStream().write(text.getBytes(StandardCharsets.ISO_8859_1));
			server.getInputStream().transferTo(app.getOutputStream());
		}
	}
}
