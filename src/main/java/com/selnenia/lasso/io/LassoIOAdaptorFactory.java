/*
 * Builds an I/O adaptor from an adaptor type, passing the entity id and observer only to the
 * script adaptor.
 */
package com.selnenia.lasso.io;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.device.LassoDeviceObserver;

public class LassoIOAdaptorFactory {

	public enum AdaptorType { SNMP, FTP, EMC, SCRIPT, PING};
	
	
	public static LassoIOAdaptorInterface createLassoIOAdaptor(
			AdaptorType type, String pEntityId, LassoDeviceObserver pObserver) throws DellIOException {
		LassoIOAdaptorInterface adaptor = null;
		
		// A null type throws NullPointerException at this switch; FTP, EMC and PING leave the
		// adaptor null, so callers get null back.
		switch (type) {
		case SNMP:
			adaptor = new SNMPAdaptor();
			break;
		case FTP:
			break;
		case EMC:
			break;
		case SCRIPT:
			adaptor = new ScriptAdaptor(pEntityId, pObserver);
			break;
		case PING:
			break;
		default:
			throw new DellIOException("Unsupported Adaptor type: " + type.toString());
		}
		return adaptor;
	}

}
