/*
 * Parses an XML plist file with a pull parser. It moves to the root value and recurses through
 * parseValue, which consumes each value through its end tag. load skips past the plist element to
 * the first value and turns parser errors and number-format errors into XmlParseException. The
 * file is closed whether parsing succeeds or fails.
 */
package net.bralerio.appdiy.st.plist;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * Plist ... reads an XML plist into HashMap (dict), ArrayList (array),
 * Integer, Double (real), Boolean and String
 */
public class Plist {

	public static Object load(String path) throws XmlParseException, IOException {
		InputStream in = new FileInputStream(path);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			parser.nextTag(); // <plist>
			parser.nextTag(); // the root value
			return parseValue(parser);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new XmlParseException(e.getMessage());
		} finally {
			in.close();
		}
	}

	/**
	 * Expects the parser to be on a start tag; on return it is on that value's end tag, which is
	 * what lets the dict and array loops call nextTag to reach either the next sibling or their
	 * own end tag.
	 */
	private static Object parseValue(XmlPullParser parser) throws XmlPullParserException, IOException, XmlParseException {
		String tag = parser.getName();
		if (tag.equals("dict")) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			// Each dict entry is a key element followed by its value, and a repeated key keeps the
			// later value.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if (!parser.getName().equals("key"))
					throw new XmlParseException("Expected <key> in <dict>, found <" + parser.getName() + ">");
				String key = parser.nextText();
				parser.nextTag();
				dict.put(key, parseValue(parser));
			}
			return dict;
		}
		if (tag.equals("array")) {
			ArrayList<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				array.add(parseValue(parser));
			}
			return array;
		}
		// true and false are empty elements, and nextTag moves to their end tag to keep the same
		// positioning as the other values.
		if (tag.equals("true") || tag.equals("false")) {
			parser.nextTag();
			return Boolean.valueOf(tag);
		}
		String text = parser.nextText();
		// Integers are read as Integer, so a value outside int range throws NumberFormatException,
		// which load reports as XmlParseException.
		if (tag.equals("integer"))
			return Integer.valueOf(text.trim());
		if (tag.equals("real"))
			return Double.valueOf(text.trim());
		// date and data values are returned as their raw text, not converted.
		if (tag.equals("string") || tag.equals("date") || tag.equals("data"))
			return text;
		throw new XmlParseException("Unknown plist value <" + tag + ">");
	}
}
