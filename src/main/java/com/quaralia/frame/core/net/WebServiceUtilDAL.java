package com.quaralia.frame.core.net;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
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
		try {
			byte[] data = getEnvelope().getBytes("UTF-8");
			Map<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("Content-Type", "text/xml; charset=utf-8");
			headers.put("SOAPAction", "\"" + namespace + methodName + "\"");
			String reply = HttpUtil.post(url, HttpUtil.CONNECT_TIMEOUT, HttpUtil.READ_TIMEOUT, headers, data, null);
			return reply == null ? null : getResult(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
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
