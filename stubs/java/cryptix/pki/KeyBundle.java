/*
 * Stands in for the Cryptix OpenPGP library (cryptix.pki.KeyBundle), over BouncyCastle.
 */
package cryptix.pki;

import cryptix.openpgp.PGPPublicKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.openpgp.PGPPublicKeyRing;

/**
 * The keys of one OpenPGP certificate (a public key ring).
 */
public class KeyBundle {

	private final PGPPublicKeyRing keyRing;

	public KeyBundle(PGPPublicKeyRing keyRing) {
		this.keyRing = keyRing;
	}

	/**
	 * @return Iterator of cryptix.openpgp.PGPPublicKey, primary key first
	 */
	public Iterator getPublicKeys() {
		List<PGPPublicKey> keys = new ArrayList<PGPPublicKey>();
		Iterator<org.bouncycastle.openpgp.PGPPublicKey> it = keyRing.getPublicKeys();
		while (it.hasNext()) {
			keys.add(new PGPPublicKey(it.next()));
		}
		return keys.iterator();
	}
}
