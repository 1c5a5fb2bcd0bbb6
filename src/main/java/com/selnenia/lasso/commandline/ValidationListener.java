/*
 * Contract for objects that check their own state and throw when it is invalid.
 */
package com.selnenia.lasso.commandline;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;

public interface ValidationListener {

public void validate() throws LassoDataException, DellIOException;

}
