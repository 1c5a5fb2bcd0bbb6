/*
 * Checked exception with an optional detail message; it adds no fields or behaviour beyond
 * Exception.
 */
package com.selnenia.exception;

public class LassoAddOnException extends Exception 
{       
        private static final long serialVersionUID = 1L;

        public LassoAddOnException ()
        {
                super();
        }
        
        public LassoAddOnException (String msg)
        {
                super (msg);
        }
        
}
