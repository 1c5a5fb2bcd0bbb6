package com.selnenia.util;

import java.io.Serializable;
import java.util.UUID;

public class GUID implements Serializable {
	UUID internalRepOfGUID;

	/**
	 * Creates a new globally unique identifier using the algorithm defined by
	 * RFC 4122 section 4.4.
	 */
	public GUID() {
		generate();
	}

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

	public boolean equals(GUID guidToCompare) {
		if (this.internalRepOfGUID.equals(guidToCompare.internalRepOfGUID))
			return true;
		return false;
	}

	public String toString() {
		return this.internalRepOfGUID.toString();
	}

}
