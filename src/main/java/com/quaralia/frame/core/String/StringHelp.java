package com.quaralia.frame.core.String;

public class StringHelp {

	/**
	 * The digits of the text, in order, with everything else left out ("0512-6688 1234" gives
	 * "051266881234").
	 */
	public static String getNumberOnly(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * What the first &lt;name&gt; element of the XML holds, as it stands in the XML (child
	 * elements included), e.g. getAttOut("&lt;r&gt;&lt;a&gt;&lt;b&gt;1&lt;/b&gt;&lt;/a&gt;&lt;/r&gt;", "a")
	 * gives "&lt;b&gt;1&lt;/b&gt;". "" when there is no such element.
	 */
	public static String getAttOut(String xml, String name) {
		String start = "<" + name + ">";
		String end = "</" + name + ">";
		int from = xml.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = xml.indexOf(end, from);
		if (to < 0) {
			return "";
		}
		return xml.substring(from, to);
	}

	/**
	 * The text value of the first &lt;name&gt; element of the XML, with the XML entities turned
	 * back into characters, e.g. "0" for name "errorcode" in
	 * "&lt;response&gt;&lt;errorcode&gt;0&lt;/errorcode&gt;&lt;/response&gt;". "" when there is no
	 * such element.
	 */
	public static String getXMLAtt(String xml, String name) {
		return getAttOut(xml, name).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
