/*
 * Stands in for the Cryptix OpenPGP library (cryptix.jce.provider.CryptixCrypto), over BouncyCastle.
 * The ciphers themselves come from BouncyCastle, so this provider only carries the name.
 */
package cryptix.jce.provider;

import java.security.Provider;

public final class CryptixCrypto extends Provider {

	public CryptixCrypto() {
		super("CryptixCrypto", "1.0", "Cryptix JCE provider (BouncyCastle based)");
	}
}
