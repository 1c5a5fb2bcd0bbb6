/*
 * Round-trips random data through LassoCrypto.encrypt and decrypts the result with a test private
 * key, proving the plaintext comes back unchanged. The decryption helper expects a single
 * public-key encrypted packet. That packet must hold literal data directly, with no compression
 * layer.
 */
package com.selnenia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LassoCryptoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encryptsToTheShippedPublicKey() throws Exception {
		byte[] data = new byte[200000];
		// A fixed seed gives the same 200000 bytes on every run, so a failure can be reproduced.
		new Random(7).nextBytes(data);
		File collection = tmp.newFile("collection.zip");
		Files.write(collection.toPath(), data);

		String encrypted = LassoCrypto.encrypt(collection.getPath(), tmp.getRoot().getPath());

		// encrypt returns the output path, which is the input path with .gpg appended.
		assertEquals(collection.getPath() + ".gpg", encrypted);
		assertArrayEquals(data, decrypt(new File(encrypted)));
	}

	// Decrypts with the private half of the shipped key (test data only)
	private byte[] decrypt(File file) throws Exception {
		BcKeyFingerprintCalculator calc = new BcKeyFingerprintCalculator();
		InputStream keyIn = getClass().getResourceAsStream("/LassoTestPrivateKey.asc");
		PGPSecretKeyRingCollection keys = new PGPSecretKeyRingCollection(PGPUtil.getDecoderStream(keyIn), calc);
		InputStream in = PGPUtil.getDecoderStream(new FileInputStream(file));
		try {
			PGPEncryptedDataList list = (PGPEncryptedDataList) new PGPObjectFactory(in, calc).nextObject();
			PGPPublicKeyEncryptedData data = (PGPPublicKeyEncryptedData) list.get(0);
			// The secret key is looked up by the key ID in the encrypted packet; passing null as
			// decryptor means the test key must be stored without a passphrase.
			PGPPrivateKey key = keys.getSecretKey(data.getKeyID()).extractPrivateKey(null);
			PGPObjectFactory plain = new PGPObjectFactory(data.getDataStream(new BcPublicKeyDataDecryptorFactory(key)), calc);
			byte[] result = ((PGPLiteralData) plain.nextObject()).getInputStream().readAllBytes();
			// The integrity check can be made only after the literal data has been read to its
			// end, hence after readAllBytes.
			assertEquals(true, data.verify());
			return result;
		} finally {
			in.close();
		}
	}
}
