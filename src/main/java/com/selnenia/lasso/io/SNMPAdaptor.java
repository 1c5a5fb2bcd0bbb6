package com.selnenia.lasso.io;

import com.selnenia.exception.DellIOException;

/**
 * Adaptor for SNMP commands. Executing a command currently does nothing.
 *
 */
public class SNMPAdaptor extends BaseAdaptor {

	/**
	 * Constructor
	 */
	public SNMPAdaptor() {
		super(null, null);
	}
	

	@Override
	protected void executeCommand() throws DellIOException {
	}

}
