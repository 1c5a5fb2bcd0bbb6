package com.selnenia.util;

import java.io.Serializable;
import java.util.UUID;

/**
 * Serializable wrapper around UUID whose equality and hash follow the wrapped value.
 */
public class GUID implements Serializable {
	private static final long serialVersionUID = -2104111446125955305L;
	UUID internalRepOfGUID;

	/**
	 * Creates a new globally unique identifier using the algorithm defined by
	 * RFC 4122 section 4.4.
	 */
	public GUID() {
		generate();
	}

	/**
	 * UUID.fromString throws IllegalArgumentException when value is not in UUID string form.
	 */
	public GUID(String value) {
		internalRepOfGUID = UUID.fromString(value);

	}

	/**
	 * Generates a new globally unique identifier using the algorithm defined by
	 * RFC 4122 section 4.4.
	 */
	private void generate() {
		internalRepOfGUID = UUID.randomUUID();
	}

	/**
	 * A null argument throws NullPointerException rather than returning false.
	 */
	public boolean equals(GUID guidToCompare) {
		if (this.internalRepOfGUID.equals(guidToCompare.internalRepOfGUID))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Delegating keeps both equals overloads consistent, and instanceof makes null compare as
		// false.
		return obj instanceof GUID && equals((GUID) obj);
	}

	@Override
	public int hashCode() {
		return this.internalRepOfGUID.hashCode();
	}

	public String toString() {
		return this.internalRepOfGUID.toString();
	}

}
