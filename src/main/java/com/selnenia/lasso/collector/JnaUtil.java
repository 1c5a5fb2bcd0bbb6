/*
 * Logs on with supplied Windows credentials through JNA, impersonates the token on the calling
 * thread, and then tests whether a path is a writable directory under that identity. Impersonation
 * stays on the thread after the check, so callers follow it with revertToSelf on the same thread.
 */
package com.selnenia.lasso.collector;

import com.selnenia.lasso.logger.LassoLogger;
import com.sun.jna.LastErrorException;
import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;
import com.sun.jna.platform.win32.WinNT;

import java.io.File;

public class JnaUtil {

    /**
     * Receives the LogonUser token; each call on this instance overwrites it, and it is not closed
     * here.
     */
    private WinNT.HANDLEByReference handle = new WinNT.HANDLEByReference();

    private static final int LOGON32_PROVIDER_DEFAULT = 0;
    /**
     * This logon type keeps the local identity and applies the given credentials only to outbound
     * network access.
     */
    private static final int LOGON32_LOGON_NEW_CREDENTIALS = 9;

    private static final LassoLogger log = new LassoLogger(JnaUtil.class);

    public boolean logonuserAndCheckPermission(String hostname,
			    String username, String password, String path) throws LastErrorException{
        try{
            boolean result = true;
            String domain="";
            String user="";
            // With no backslash, the hostname becomes the domain; "DOM\svc" splits at the first
            // backslash into domain "DOM" and user "svc".
            if(!username.contains("\\"))
        	{
        	   domain = hostname;
        	   user = username;
        	
        	}
            else
            {
                int index = username.indexOf("\\");
                domain = username.substring(0,index);
                user = username.substring(index+1,username.length());
                
            }
            
            // Only logs the thread's last-error code; the return values below decide the result.
            logErrorCode("Before LogonUser");
     
            result = Advapi32.INSTANCE.LogonUser(user, domain,password
                  ,LOGON32_LOGON_NEW_CREDENTIALS,LOGON32_PROVIDER_DEFAULT, handle);
            logErrorCode("After Logonuser");
            
            if(result)
                result = Advapi32.INSTANCE.ImpersonateLoggedOnUser(handle.getValue());
             
            logErrorCode("After ImpersonateLoggedOnUser");
            if(result)
            {
                File file = new File(path);
                result = file.isDirectory() && file.canWrite();
            }
            logErrorCode("After directory access check");
            return result;
        }
        catch(Exception e)
        {
            // Any exception yields false; an impersonation already applied is not undone here.
            log.debug("Exception occured while trying to access the jna classes "+e.getMessage());
            return false;
        }
        
    }
    private void  logErrorCode(String s)
    {
        //GetLastError returns the calling thread's last-error code.
        int errorCode = Kernel32.INSTANCE.GetLastError();
        
        log.debug(s+Kernel32Util.formatMessageFromLastErrorCode(errorCode));
    }
    
   public void revertToSelf()
    {
        Advapi32.INSTANCE.RevertToSelf();
    }

}
