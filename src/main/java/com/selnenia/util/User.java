package com.selnenia.util;

/**
 * Checks the rights of the current user through the native UserRights library.
 */
public class User {

    /**
    * Static block to load the dll used.
    */ 
    static {
        try {
            System.loadLibrary("UserRights");
        } catch (Exception ex) {
            System.out.println("Exception thrown during loading of 'UserRights' library");
        } catch (UnsatisfiedLinkError err) {
            System.out.println("UnsatisfiedLinkError thrown during loading of 'UserRights' library");
        }
    }
    
    /**
    * Checks whether the user has all rights.
    * 
    * @return true if the user has all rights, false otherwise.
    */
    public native boolean hasAllRights();

}
