/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves; written for this
 * project. It has only what JKRemoteEngine uses: SOAP 1.1 over HttpURLConnection.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Posts the envelope to the address as text/xml with a SOAPAction header and reads the answer
 * into the envelope. A failed connection or a non-2xx answer throws an IOException. With debug
 * set, requestDump and responseDump keep the texts sent and received.
 */
public class HttpTransportSE {
	private static final int TIMEOUT_MS = 20000;

	private final String url;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		String request = envelope.createRequest();
		byte[] body = request.getBytes(StandardCharsets.UTF_8);
		requestDump = debug ? request : null;
		responseDump = null;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
			String response = in == null ? "" : readAll(in, charset(connection.getContentType()));
			if (debug) {
				responseDump = response;
			}
			if (!ok) {
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " from " + url);
			}
			envelope.parseResponse(response);
		} finally {
			connection.disconnect();
		}
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			int at = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
			if (at >= 0) {
				String name = contentType.substring(at + 8).split(";")[0].trim().replace("\"", "");
				try {
					return Charset.forName(name);
				} catch (IllegalArgumentException e) {
					// unknown name: fall back to UTF-8
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static String readAll(InputStream in, Charset charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), charset);
		} finally {
			in.close();
		}
	}
}
