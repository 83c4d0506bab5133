/*
 * STAND-IN for the Radaee PDF library's Document (com.radaee.pdf), which no package
 * registry serves and whose native renderer can't be had. It is not the real
 * library: it reads the file through its PDFStream, checks the %PDF- header and
 * counts the page objects; it renders nothing.
 */
package com.radaee.pdf;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
	public interface PDFStream {
		boolean writeable();

		int get_size();

		int read(byte[] buffer);

		int write(byte[] buffer);

		void seek(int position);

		int tell();
	}

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private int pageCount = -1;

	/** 0 when opened; -3 when the stream holds no PDF. */
	public int OpenStream(PDFStream stream, String password) {
		byte[] data = new byte[stream.get_size()];
		stream.seek(0);
		int read = 0;
		while (read < data.length) {
			byte[] chunk = new byte[data.length - read];
			int n = stream.read(chunk);
			if (n <= 0)
				break;
			System.arraycopy(chunk, 0, data, read, n);
			read += n;
		}
		String text = new String(data, 0, read, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF-"))
			return -3;
		pageCount = 0;
		Matcher matcher = PAGE.matcher(text);
		while (matcher.find())
			pageCount++;
		return 0;
	}

	public int GetPageCount() {
		return pageCount;
	}

	public void Close() {
		pageCount = -1;
	}
}
