/*
 * Stands in for the Cryptix OpenPGP library (cryptix.openpgp.PGPPublicKey), over BouncyCastle.
 */
package cryptix.openpgp;

/**
 * One public key (primary or subkey) of an OpenPGP key bundle.
 */
public class PGPPublicKey {

	private final org.bouncycastle.openpgp.PGPPublicKey key;

	public PGPPublicKey(org.bouncycastle.openpgp.PGPPublicKey key) {
		this.key = key;
	}

	public int getBitLength() {
		return key.getBitStrength();
	}

	/** The BouncyCastle key behind this one */
	public org.bouncycastle.openpgp.PGPPublicKey getKey() {
		return key;
	}
}
