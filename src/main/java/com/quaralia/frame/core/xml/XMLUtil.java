package com.quaralia.frame.core.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class XMLUtil {

	/**
	 * Reads a list of records from XML that holds one element per record, e.g.
	 * "&lt;item&gt;&lt;id&gt;1&lt;/id&gt;&lt;content&gt;hi&lt;/content&gt;&lt;/item&gt;&lt;item&gt;...&lt;/item&gt;".
	 * Each record becomes one new object of class c; the text of each child element goes into
	 * the String field of the same name, and children without such a field are skipped.
	 */
	public static <T> List<T> getList(String xml, Class<T> c) {
		List<T> list = new ArrayList<T>();
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			// The records are siblings, so they get a common root to form one document.
			parser.setInput(new StringReader("<list>" + xml + "</list>"));
			T record = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getDepth() == 2) {
						record = c.newInstance();
						list.add(record);
					} else if (parser.getDepth() == 3) {
						String name = parser.getName();
						String text = parser.nextText();
						setField(record, name, text);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void setField(Object record, String name, String value) throws IllegalAccessException {
		Field field;
		try {
			field = record.getClass().getField(name);
		} catch (NoSuchFieldException e) {
			return;
		}
		if (field.getType() == String.class) {
			field.set(record, value);
		}
	}
}
