package cn.com.mivevan.zzjs;

import java.io.IOException;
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
}
