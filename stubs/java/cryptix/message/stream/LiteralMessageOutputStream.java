/*
 * Stands in for the Cryptix OpenPGP library (cryptix.message.stream.LiteralMessageOutputStream), over BouncyCastle.
 */
package cryptix.message.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;

import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;

/**
 * Wraps what is written into an OpenPGP literal data packet and passes it on to the
 * stream given to init(). The packet is started on the first write, so the next stream
 * may be initialised after this one. close() ends the packet and closes the next stream.
 */
public class LiteralMessageOutputStream extends OutputStream {

	private OutputStream out;
	private PGPLiteralDataGenerator generator;
	private OutputStream literalOut;

	private LiteralMessageOutputStream() {
	}

	public static LiteralMessageOutputStream getInstance(String format) {
		return new LiteralMessageOutputStream();
	}

	public void init(OutputStream out, SecureRandom sr) {
		this.out = out;
	}

	private OutputStream literal() throws IOException {
		if (literalOut == null) {
			generator = new PGPLiteralDataGenerator();
			literalOut = generator.open(out, PGPLiteralData.BINARY, "", new Date(), new byte[1 << 16]);
		}
		return literalOut;
	}

	@Override
	public void write(int b) throws IOException {
		literal().write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		literal().write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (out == null) {
			return;
		}
		literal();
		generator.close();
		out.close();
		out = null;
	}
}
