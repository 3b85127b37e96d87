/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves; written for this
 * project. It has only what JKRemoteEngine uses: SOAP 1.1 over HttpURLConnection.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.StringReader;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Writes the request (the method element in its namespace, each property a child element) and
 * reads the answer: getResponse() gives the first child of the method's response element, a
 * SoapPrimitive when it holds text only, a SoapObject when it holds elements or is empty (an
 * empty one prints as "anyType{}").
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public Object bodyOut;
	/** What parseResponse read: the first child of the response element, or null. */
	private Object bodyIn;
	/**
	 * dotNet, implicitTypes and setAddAdornments are there for the engine's calls: this stand-in
	 * always writes the .NET form (parameters in the method's namespace, no type attributes).
	 */
	public boolean dotNet;
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void setAddAdornments(boolean addAdornments) {
	}

	public Object getResponse() {
		return bodyIn;
	}

	public String createRequest() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(method.name);
		if (method.namespace != null) {
			sb.append(" xmlns=\"").append(escape(method.namespace)).append('"');
		}
		sb.append('>');
		writeProperties(sb, method);
		sb.append("</").append(method.name).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject object) {
		for (int i = 0; i < object.names.size(); i++) {
			String name = object.names.get(i);
			Object value = object.values.get(i);
			sb.append('<').append(name).append('>');
			if (value instanceof SoapObject) {
				writeProperties(sb, (SoapObject) value);
			} else if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(name).append('>');
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void parseResponse(String xml) throws IOException {
		bodyIn = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int event = parser.next();
			while (event != XmlPullParser.END_DOCUMENT
					&& !(event == XmlPullParser.START_TAG && parser.getName().equals("Body"))) {
				event = parser.next();
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("SOAP answer without a body");
			}
			if (parser.nextTag() == XmlPullParser.END_TAG) {
				return; // empty body
			}
			if (parser.getName().equals("Fault")) {
				throw new IOException("SOAP fault: " + read(parser));
			}
			// the method's response element; its first child is the result
			if (parser.nextTag() == XmlPullParser.START_TAG) {
				bodyIn = read(parser);
			}
		} catch (XmlPullParserException e) {
			throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
		}
	}

	/** Reads the element the parser stands on, up to its end tag. */
	private static Object read(XmlPullParser parser) throws XmlPullParserException, IOException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = new SoapObject(namespace, name);
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String child = parser.getName();
				object.addProperty(child, read(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object.getPropertyCount() > 0 || text.length() == 0) {
			return object;
		}
		return new SoapPrimitive(text.toString());
	}
}
