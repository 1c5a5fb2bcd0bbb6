/*
 * Copies an input stream into a CollectionBuffer one character at a time on its own thread until
 * end of stream, and appends an error note instead of throwing if reading fails.
 */
package com.selnenia.lasso.collector;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessStreamReaderThread extends Thread {
	CollectionBuffer buff;
	InputStreamReader pIn;

	public ProcessStreamReaderThread(InputStream in, CollectionBuffer out) {
		buff = out;
		// Bytes are decoded with the platform default charset.
		pIn = new InputStreamReader(in);
	}

	@Override
	public void run() {
		int ch;
		try {
			while (-1 != (ch = pIn.read())) {
				buff.append((char) ch);
			}
		} catch (Exception e) {
			try {
				buff.append("\nProcessStreamReaderThread Read error:"
						+ e.getMessage());
			} catch (IOException ioe) {
			}
		}
	}
}
