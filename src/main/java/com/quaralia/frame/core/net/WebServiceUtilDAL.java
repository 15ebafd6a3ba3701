package com.quaralia.frame.core.net;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SOAP 1.1 call of a web service method. The properties become child elements of the method
 * element, in the order they were added, with their values XML-escaped:
 * <pre>
 * &lt;soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"&gt;&lt;soap:Body&gt;
 *   &lt;METHOD xmlns="NAMESPACE"&gt;&lt;Prop1&gt;value&lt;/Prop1&gt;...&lt;/METHOD&gt;
 * &lt;/soap:Body&gt;&lt;/soap:Envelope&gt;
 * </pre>
 * posted with header SOAPAction "NAMESPACEMETHOD". The answer is the text of the reply's
 * METHODResult element.
 */
public class WebServiceUtilDAL {

	private String url;

	private String methodName;

	private String namespace;

	private Map<String, String> properties = new LinkedHashMap<String, String>();

	public WebServiceUtilDAL(String url, String methodName, String namespace) {
		this.url = url;
		this.methodName = methodName;
		this.namespace = namespace;
	}

	/**
	 * Adds a parameter of the call; a null value is sent as an empty element.
	 */
	public void addProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * Makes the call and returns the unescaped text of the METHODResult element, or null when the
	 * request fails, the status is not 200 or the reply has no such element.
	 */
	public String start() {
		HttpURLConnection conn = null;
		try {
			byte[] data = getEnvelope().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + namespace + methodName + "\"");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return getResult(HttpUtil.readText(conn));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String getEnvelope() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append("<").append(methodName).append(" xmlns=\"").append(escape(namespace)).append("\">");
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			sb.append("<").append(entry.getKey()).append(">");
			if (entry.getValue() != null) {
				sb.append(escape(entry.getValue()));
			}
			sb.append("</").append(entry.getKey()).append(">");
		}
		sb.append("</").append(methodName).append(">");
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * The text of the first element named METHODResult (any namespace prefix), or null.
	 */
	private String getResult(String reply) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(reply));
		String resultName = methodName + "Result";
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && resultName.equals(parser.getName())) {
				return parser.nextText();
			}
			event = parser.next();
		}
		return null;
	}

	private static String escape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
