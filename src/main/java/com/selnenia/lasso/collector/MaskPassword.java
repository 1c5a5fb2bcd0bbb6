/*
 * Replaces each occurrence of one secret, or of each secret in a list, inside a text with a marker
 * made of '<', five to eleven asterisks and '>', so the marker's length varies independently of
 * the secret's length.
 */
package com.selnenia.lasso.collector;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

public class MaskPassword {
    
    /**
     * Marker prefix pool; it must stay at least 12 characters long, since mask cuts up to 12
     * characters from it.
     */
    private static String maskGen = "<**************";
    private static SecureRandom rnd = null;
    public static String mask(String target, String secret){
        try {
            rnd = SecureRandom.getInstance("SHA1PRNG");
            if(target==null)
               return null;
            if(secret==null || secret.isEmpty())
                return target;
            
            // cnt ranges from 6 to 12; for example, nextInt returning 3 gives 9, producing '<',
            // eight asterisks and '>'.
            int cnt = rnd.nextInt(7) + 6;
            String maskStr = maskGen.substring(0,cnt) + ">";
            return target.replace(secret, maskStr); 
        } catch (NoSuchAlgorithmException ex) {
            // If SHA1PRNG is unavailable the result is the empty string, not the unmasked text.
            return "";
        }
       
    }

    public static String mask(String target, ArrayList<String> secrets){
        try {
            SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
            if(target==null)
                return null;
            if(secrets==null)
                return target;
            String temp = target;
            
            // One marker length is drawn per call and shared by all secrets in the list.
            int cnt = rnd.nextInt(7) + 6;
            String maskStr = maskGen.substring(0,cnt) + ">";
            for(Iterator<String> itr = secrets.iterator();itr.hasNext();) {
                String secret = itr.next();
                if(secret==null || secret.isEmpty())
                    continue;
                // Secrets apply in list order to the already-masked text, so a later secret can
                // also match characters inside an inserted marker.
                temp = temp.replace(secret, maskStr);
            }

            return temp;
        } catch (NoSuchAlgorithmException ex) {
            return "";
            }
    }


}
