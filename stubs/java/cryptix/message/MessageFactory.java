/*
 * Stands in for the Cryptix OpenPGP library (cryptix.message.MessageFactory), over BouncyCastle.
 */
package cryptix.message;

import cryptix.pki.KeyBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

/**
 * Reads OpenPGP public keys (ASCII-armoured or binary) into key bundle messages.
 */
public class MessageFactory {

	private MessageFactory() {
	}

	public static MessageFactory getInstance(String format) {
		return new MessageFactory();
	}

	/**
	 * @return Collection of KeyBundleMessage, one per key ring in the stream
	 */
	public Collection generateMessages(InputStream in) throws IOException {
		List<KeyBundleMessage> messages = new ArrayList<KeyBundleMessage>();
		try {
			PGPPublicKeyRingCollection rings = new PGPPublicKeyRingCollection(PGPUtil.getDecoderStream(in),
					new BcKeyFingerprintCalculator());
			Iterator<PGPPublicKeyRing> it = rings.getKeyRings();
			while (it.hasNext()) {
				messages.add(new KeyBundleMessage(new KeyBundle(it.next())));
			}
		} catch (PGPException e) {
			throw new IOException("Cannot read OpenPGP keys: " + e.getMessage(), e);
		}
		return messages;
	}
}
