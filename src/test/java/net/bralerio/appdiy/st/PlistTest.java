/*
 * Tests the plist reader that all app configuration passes through, by writing small documents to
 * temporary files. load() wraps a body in the XML header, DOCTYPE and plist element and hands the
 * file path to Plist.load. One test checks how each value element maps to a Java type; the other
 * checks that malformed documents raise XmlParseException.
 */
package net.bralerio.appdiy.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import net.bralerio.appdiy.st.plist.Plist;
import net.bralerio.appdiy.st.plist.XmlParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plist reader that the app's configuration goes through. */
@RunWith(RobolectricTestRunner.class)
public class PlistTest {

	/**
	 * Plist.load reads from a path, so every body is written to its own temporary file first.
	 */
	private static Object load(String body) throws Exception {
		File file = File.createTempFile("test", ".plist");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\">" + body + "</plist>");
		return Plist.load(file.getPath());
	}

	@Test
	public void readsEveryValueType() throws Exception {
		// The integer keeps spaces around its digits, so trimming is tested; the string uses an
		// entity and an empty self-closing element.
		HashMap<?, ?> dict = (HashMap<?, ?>) load("<dict><key>Page_ID</key><integer> 42 </integer><key>lat</key><real>22.5</real>"
				+ "<key>Search</key><true/><key>Off</key><false/><key>Name</key><string>A &amp; B</string><key>Empty</key><string/>"
				+ "<key>Sub_Page_ID</key><array><integer>1</integer><dict/></array></dict>");
		// Integers come back as Integer and reals as Double, which the boxed equals calls require.
		assertEquals(42, dict.get("Page_ID"));
		assertEquals(22.5, dict.get("lat"));
		assertEquals(true, dict.get("Search"));
		assertEquals(false, dict.get("Off"));
		assertEquals("A & B", dict.get("Name"));
		assertEquals("", dict.get("Empty"));
		// An array becomes a List holding decoded values; an empty dict becomes an empty HashMap.
		assertEquals(List.of(1, new HashMap<Object, Object>()), dict.get("Sub_Page_ID"));
	}

	@Test
	public void rejectsWhatIsNoPlist() {
		// The four failures: an unclosed string, a value without a key, an integer that is not a
		// number, and an unknown root element.
		assertThrows(XmlParseException.class, () -> load("<dict><key>a</key><string>unclosed</dict>"));
		assertThrows(XmlParseException.class, () -> load("<dict><string>no key</string></dict>"));
		assertThrows(XmlParseException.class, () -> load("<dict><key>n</key><integer>x</integer></dict>"));
		assertThrows(XmlParseException.class, () -> load("<set/>"));
	}
}
