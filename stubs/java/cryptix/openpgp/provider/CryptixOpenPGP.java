/*
 * Stands in for the Cryptix OpenPGP library (cryptix.openpgp.provider.CryptixOpenPGP), over BouncyCastle.
 * The OpenPGP work is done by the message classes through BouncyCastle, so this provider only carries the name.
 */
package cryptix.openpgp.provider;

import java.security.Provider;

public final class CryptixOpenPGP extends Provider {

	public CryptixOpenPGP() {
		super("CryptixOpenPGP", "1.0", "Cryptix OpenPGP provider (BouncyCastle based)");
	}
}
