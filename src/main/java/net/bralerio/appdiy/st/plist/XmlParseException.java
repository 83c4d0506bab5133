package net.bralerio.appdiy.st.plist;

/*
 * Thrown when a plist file is not a well formed XML plist
 */
public class XmlParseException extends Exception {
	/**
	 * This exception is checked, so every caller of Plist.load must handle a malformed file.
	 */
	private static final long serialVersionUID = 1L;

	public XmlParseException(String message) {
		super(message);
	}
}
