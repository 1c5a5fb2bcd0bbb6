/*
 * Stands in for the Cryptix OpenPGP library (cryptix.message.stream.EncryptedMessageOutputStream), over BouncyCastle.
 */
package cryptix.message.stream;

import cryptix.pki.KeyBundle;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;

/**
 * Encrypts what is written (AES-256 with integrity protection) to the encryption keys of the
 * recipients added, into the stream given to init(). The encrypted packet is started on the
 * first write; close() ends it and closes that stream.
 */
public class EncryptedMessageOutputStream extends OutputStream {

	private OutputStream out;
	private SecureRandom random;
	private final List<PGPPublicKey> recipients = new ArrayList<PGPPublicKey>();
	private PGPEncryptedDataGenerator generator;
	private OutputStream encryptedOut;

	private EncryptedMessageOutputStream() {
	}

	public static EncryptedMessageOutputStream getInstance(String format) {
		return new EncryptedMessageOutputStream();
	}

	public void init(OutputStream out, SecureRandom sr) {
		this.out = out;
		this.random = sr;
	}

	/**
	 * Adds the encryption key of the bundle (a subkey, or the primary key if it is the only one
	 * able to encrypt) as a recipient.
	 */
	public void addRecipient(KeyBundle bundle) throws IOException {
		Iterator keys = bundle.getPublicKeys();
		PGPPublicKey found = null;
		while (keys.hasNext()) {
			PGPPublicKey key = ((cryptix.openpgp.PGPPublicKey) keys.next()).getKey();
			if (key.isEncryptionKey() && (found == null || found.isMasterKey())) {
				found = key;
			}
		}
		if (found == null) {
			throw new IOException("The key bundle has no encryption key");
		}
		recipients.add(found);
	}

	private OutputStream encrypted() throws IOException {
		if (encryptedOut == null) {
			generator = new PGPEncryptedDataGenerator(new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
					.setWithIntegrityPacket(true).setSecureRandom(random));
			for (PGPPublicKey key : recipients) {
				generator.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(key).setSecureRandom(random));
			}
			try {
				encryptedOut = generator.open(out, new byte[1 << 16]);
			} catch (PGPException e) {
				throw new IOException("Cannot start encryption: " + e.getMessage(), e);
			}
		}
		return encryptedOut;
	}

	@Override
	public void write(int b) throws IOException {
		encrypted().write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		encrypted().write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (out == null) {
			return;
		}
		encrypted();
		generator.close();
		out.close();
		out = null;
	}
}
