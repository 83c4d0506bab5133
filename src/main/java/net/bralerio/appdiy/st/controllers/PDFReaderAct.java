/*
 * Opens the PDF named by the static pdfpath, which must be set before the activity starts. It
 * shows the file's name with its page count, or a cannot-open message when either opening step
 * fails.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.pdf.PDFFileStream;

import java.io.File;

import net.bralerio.appdiy.st.R;

/*
 * PDFReaderAct ... opens the PDF at pdfpath when no PDF viewer is installed
 */
public class PDFReaderAct extends Activity {
	public static String pdfpath;
	private PDFFileStream stream = new PDFFileStream();
	private Document doc = new Document();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader);

		TextView view = (TextView) findViewById(R.id.view);
		String name = new File(pdfpath).getName();
		// The document is opened only when the stream opened, and an OpenStream result of 0 counts
		// as success.
		if (stream.open(pdfpath) && doc.OpenStream(stream, null) == 0) {
			view.setText(name + "\n" + doc.GetPageCount() + " pages");
		} else {
			view.setText("Cannot open " + name);
		}
	}

	@Override
	protected void onDestroy() {
		// The document is closed before the stream it reads from.
		doc.Close();
		stream.close();
		super.onDestroy();
	}
}
