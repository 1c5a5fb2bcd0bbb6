/*
 * Collects file names for the parser to exclude in one list shared by the whole process and saves
 * them to a text file. Callers add names, may find one with indexOf and replace it with setValue,
 * then call writeToFile to write out the current list.
 */
package com.selnenia.util;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/*
* Keeps the list of file names to be excluded by the parser
* and writes it to a file.
*/

public class ParserExcludeList {

    private static ArrayList<String> excludeList = new ArrayList<>();

    private static final LassoLogger log = new LassoLogger(
            ParserExcludeList.class);

    /**
     * Only this method is synchronized, so concurrent adds do not interleave with each other.
     */
    public static synchronized void add(String item) {
        excludeList.add(item);
    }

    /**
     * Overwrites the file with one name per line, each ending in CRLF; if the file cannot be
     * opened, the failure is logged and nothing is written.
     */
    public static void writeToFile(String fileName) {
        File excludeFile = new File(fileName);
        BufferedWriter bw = null;
        try {
            try {
                bw = new BufferedWriter(new FileWriter(excludeFile));
            }catch(IOException e) {
                log.error("NEW PARSER: " +
                        "Unable to save exclude list file." +
                        e.getMessage());
            }

            if(bw == null)
                return;

            for(String excludeItem : excludeList) {
                try {
                    bw.write(excludeItem + "\r\n");
                }catch(IOException e) {
                    log.error("NEW PARSER: " +
                            "Unable to write file names to be excluded " +
                            "to exclude File." +
                            e.getMessage());
                    // Stops at the first failed write, so later names are skipped while the ones
                    // already written remain after close.
                    break;
                }
            }
        } catch(Exception e) {
            log.error("NEW PARSER: " +
                    "Error while writing to exclude file: "
                    + e.getMessage());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                // errors on close are ignored
            }
        }
    }

    public static int getSize(){
        return excludeList.size();
    }

    public static int indexOf(String entry){
        return excludeList.indexOf(entry);
    }

    /**
     * Indices at or beyond the current size are ignored instead of growing the list.
     */
    public static void setValue(int index, String value){
        if(getSize()>index)
            excludeList.set(index, value);
    }
}
