/*
 * Stands in for the Cryptix OpenPGP library (cryptix.message.KeyBundleMessage), over BouncyCastle.
 */
package cryptix.message;

import cryptix.pki.KeyBundle;

/**
 * A message carrying one key bundle, as read from a key file.
 */
public class KeyBundleMessage {

	private final KeyBundle keyBundle;

	public KeyBundleMessage(KeyBundle keyBundle) {
		this.keyBundle = keyBundle;
	}

	public KeyBundle getKeyBundle() {
		return keyBundle;
	}
}
