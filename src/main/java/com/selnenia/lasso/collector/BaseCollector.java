package com.selnenia.lasso.collector;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public abstract class BaseCollector
{
    /**
     * The platform line separator; returnIP splits device output on it.
     */
    public static final String NEWLINE = System.getProperty("line.separator");
    public static final String CWD = LassoMgr.readUserDir();
    /**
     * Built from the allusersprofile environment variable with backslash separators, so it forms a
     * usable path only on Windows.
     */
    public static final String EMC_Grab_Location = System.getenv("allusersprofile") + File.separator + "Dell\\Lasso\\Packages\\EMCAddOn\\Grabs_Reports";
    public static final String HELP_MANUAL_DIRECTIVE = "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.";
    /**
     * Each message format takes the property name first and the value used instead second.
     */
    public static final String MESSAGE_LESSER_THAN_MIN = "The configured %s is lesser than the minimum permitted hence changing to %s.";
    public static final String MESSAGE_GREATER_THAN_MAX = "The configured %s is greater than the maximum permitted hence changing to %s.";
    public static final String MESSAGE_INVALID_PROPERTY = "The configured %s is invalid hence changing to %s and proceeding.";

    private final static LassoLogger log = new LassoLogger(BaseCollector.class);

    public enum HostType
    {
        Windows, Linux, Solaris, HPUX, AIX, VMware, OracleVMServer, M1000e;
    }

    public enum OperationType
    {
        Validation, Collection;
    }

    public enum ConnectionType
    {
        SSH, Telnet;
    }

    private static final String DELIM = " - ";

    protected LassoDeviceResult devResult;
    protected LassoDeviceEntity ldevice;
    protected LassoCredential lcred;
    protected LassoDeviceObserver lobserver;
    protected DeviceInfo ldeviceInfo;
    protected File outFile;
    protected Properties props;
    protected String entityId;
    protected boolean isCollectorReused = false;
    protected String propsFn;
    protected boolean verboseOutputFlag = false;
    protected String hostname, username, password, enablePassword, communityString, sType;
    protected boolean diagnosticsMode;
    protected boolean cancelled = false;
    private CollectionBuffer cbOut = null;

    public LassoHost hostData = null;

    /**
     * Constructor. The following hold true for each call to the constructor: -
     * The device type has already been determined - A credential has already
     * been determined - A valid LassoDevice object. - A valid LassoDeviceResult
     * object. - A valid LassoDeviceObserver object.
     * 
     * @param device
     * @param cred
     * @param result
     * @param observer
     */
    public BaseCollector(LassoDeviceEntity device, LassoCredential cred, LassoDeviceResult result, LassoDeviceObserver observer)
    {
        this.ldevice = device;
        this.lcred = cred;
        this.devResult = result;
        this.lobserver = observer;
        this.ldeviceInfo = new DeviceInfo();
        // device must not be null.
        this.entityId = this.ldevice.getLassoId();

        // populateMemberValues runs inside this constructor, before any subclass field
        // initializers or constructor body. An override must not rely on subclass fields being set
        // up yet.
        populateMemberValues();
    }

    /**
     * Every reference field stays null. Callers must set what they need before using methods that
     * touch ldevice, props or outFile.
     */
    public BaseCollector()
    {
    }

    /**
     * Method to load the collector properties from the given file
     * 
     * @param propsFilename
     */
    protected void loadProperties(String propsFilename)
    {
        this.propsFn = propsFilename;
        FileInputStream fs = null;
        try
        {
            // props is created before the file is opened. A missing or unreadable file therefore
            // leaves an empty Properties object, and lookups return null instead of failing.
            this.props = new Properties();
            fs = new FileInputStream(new File(this.propsFn));
            this.props.load(fs);
        }
        catch (Exception ex)
        {
            log.debug(ex.getMessage());
        }
        finally
        {
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (Exception ex)
                {
                    // ignore error on close
                }
            }
        }
    }

    protected abstract void populateMemberValues();

    public abstract boolean validate() throws DellIOException;

    public abstract boolean doCollect() throws DellIOException;

    public void cancel()
    {
        this.cancelled = true;
    }

    public void setOutput(File file)
    {
        this.outFile = file;
    }

    protected Logger getDefaultLogger()
    {
        // outFile must be set through setOutput before any output is written. Its path serves as
        // both the logger name and the log file, so each output file gets one logger.
        return getLogger(this.outFile.toString(), this.outFile.toString());
    }

    Logger def = null;

    /**
     * Method to get the log file information
     * 
     * @param name
     * @param logfile
     * @return
     */
    protected Logger getLogger(String name, String logfile)
    {
        /*
         * This method will be called, even if we don't have or want logging.
         * When a console logger is enabled for Lasso Views, by default, the
         * console logger is a part of all loggers. This has to avoided (first
         * line) else we won't be able to turn off console logging after
         * settings for the primary logger have been put in place.
         */

        try
        {
            // Logger.getLogger returns the same instance for a given name, so the handler check
            // below keeps repeated calls from stacking file handlers. Turning off parent handlers
            // keeps these lines away from the root logger's handlers, such as a console handler.
            Logger logger = Logger.getLogger(name);
            logger.setUseParentHandlers(false);
            if (this.def != logger)
            {
                this.def = logger;
            }
            Handler[] handlers = logger.getHandlers();
            if ((handlers == null) || (handlers.length == 0))
            {
                // The file is opened in append mode, so a reused output file keeps earlier lines.
                // On IOException the method returns null, and callers must cope with that, as
                // writeOutput does.
                Handler handler = new FileHandler(logfile, true);
                handler.setFormatter(new CollectorLogFormatter());
                logger.addHandler(handler);
            }
            return logger;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Method to close the default logger
     */
    public void closeDefaultLoggerHandler()
    {
        // A reused collector keeps its handler open for the next run. Otherwise getDefaultLogger
        // is called here, which attaches a handler if none exists. Every handler is then closed
        // and removed, releasing the file.
        if (!this.isCollectorReused)
        {
            this.def = null;
            Logger defLogger = getDefaultLogger();
            Handler[] handlers = defLogger.getHandlers();
            if (handlers == null)
            {
                return;
            }
            for (Handler h : handlers)
            {
                try
                {
                    h.close();
                }
                catch (SecurityException se)
                {
                    // do nothing
                }
                finally
                {
                    defLogger.removeHandler(h);
                }
            }
        }
    }

    /**
     * Method to create the verbose output based on the flag value
     * 
     * @param message
     */
    public void writeVerboseOutput(String message)
    {
        if (!this.verboseOutputFlag)
        {
            return;
        }

        writeOutput(message);
    }

    /**
     * Method to create the error output
     * 
     * @param message
     */
    public void writeErrorOutput(String message)
    {
        writeOutput("ERROR : " + message);
    }

    /**
     * Method to create the warning output
     * 
     * @param message
     */
    public void writeWarningOutput(String message)
    {
        writeOutput("WARNING : " + message);
    }

    /**
     * Method to print the message
     * 
     * @param message
     */
    public void writeOutput(String message)
    {
        writeOutput(message, true);
    }

    /**
     * Method to print the message
     * 
     * @param message
     * @param sendtoObserver
     */
    public void writeOutput(String message, boolean sendtoObserver)
    {
        /*
         * !!!NOTE!!! The call to report an error to LassoDeviceObserver -
         * .setError or .setWarning is NOT made from here.
         */
        StringBuilder msg = new StringBuilder();
        msg.append(log.getTimestamp());
        msg.append(DELIM);
        if (sendtoObserver && (this.lobserver != null))
        {
            this.lobserver.formatLogMessage(this.entityId, message);
        }
        // The observer is told even when no logger is available, and it gets the message without
        // the timestamp prefix.
        Logger defLogger = getDefaultLogger();
        if (defLogger == null)
        {
            return;
        }
        msg.append(message);
        // Every line is logged at SEVERE, whatever its kind, so it passes any level filter on the
        // logger. The ERROR and WARNING prefixes carry the real kind.
        defLogger.severe(msg.toString());
        log.debug(message);
    }

    public void setReturnCodeAndWriteErrorOutputAndLogInfo(int errorCode)
    {
        devResult.setReturnCode(errorCode);
        // The return code is stored before the message is built. The text reads "ERROR : <code>:
        // <short text>. <long text>. " followed by the help directive.
        writeErrorOutput(errorCode
                + ": "
                + getShortTextErrorMessage(errorCode)
                + ". "
                + getLongTextErrorMessageWithoutDT(errorCode)
                + ". "
                + HELP_MANUAL_DIRECTIVE);
        log.error(getShortTextErrorMessage(errorCode));
    }

    /**
     * Method to generate the temporary directory name based on format of the
     * device hostname concatenated with string
     * 
     * @return
     */
    protected String generateTempDir()
    {
        // The name is hostname + "_" + yyyyMMdd_HHmmss. Two calls for the same host within one
        // second give the same name.
        return (ldevice.getHostName() + "_" + getDataTimeString_2());
    }

    /**
     * Method to get the date-time string
     * 
     * @return formatted string
     */
    protected String getDataTimeString_1()
    {
        Calendar now = Calendar.getInstance();
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The result
        // has the shape yyyy_MM_dd_HH_mm_ss with 24-hour hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        return (sdf.format(now.getTime()));
    }

    /**
     * Method to get the date-time string
     * 
     * @return formatted string
     */
    protected String getDataTimeString_2()
    {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        return sdf.format(now.getTime());
    }

    /**
     * This method will return an int response after the process is completed
     * along with the out and err buffers populated.
     * 
     * @param p
     * @param out
     * @param err
     * @return int Process.waitFor() response
     */
    protected int gulpProcessOutput(Process p, StringBuffer out, StringBuffer err) throws InterruptedException
    {
        // Priority 5 equals Thread.NORM_PRIORITY, and the buffers are cleared first.
        return (this.gulpProcessOutput(p, out, err, true, 5));
    }

    /**
     * This method will return an int response after the process is completed
     * along with the populated out and err buffers. The buffers (out & err) are
     * not cleared first - they will be received from the caller appearing empty
     * or non-empty, and these might get populated via append during the run. If
     * the caller wants to have the buffers cleared and then used, the
     * <code>clearBuffers<code> parameter should be supplied with a TRUE.
     * @param p
     * @param out
     * @param err
     * @param clearBuffers
     * @return int Process.waitFor() response
     */
    protected int gulpProcessOutput(Process p, StringBuffer out, StringBuffer err, boolean clearBuffers) throws InterruptedException
    {
        return (this.gulpProcessOutput(p, out, err, clearBuffers, 5));
    }

    /**
     * This method will return an int response after the process is completed
     * along with the out and err buffers populated. The thread priority can be
     * changed manually and the default value set to 5.
     * 
     * @param p
     * @param out
     * @param err
     * @param clearBuffers
     * @param threadPriority
     * @return int Process.waitFor() response
     */
    protected int gulpProcessOutput(Process p, StringBuffer out, StringBuffer err, boolean clearBuffers, int threadPriority) throws InterruptedException
    {
        // With clearBuffers false, new output is added to whatever the buffers already hold.
        if (clearBuffers)
        {
            out.delete(0, out.length());
            err.delete(0, err.length());
        }
        return (this.gulpProcessOutput(p, new CollectionBuffer(out), new CollectionBuffer(err), threadPriority));
    }

    /**
     * @param p
     * @param out
     * @param err
     * @param clearBuffers
     * @param threadPriority
     * @return
     * @throws InterruptedException
     */
    protected int gulpProcessOutput(Process p, CollectionBuffer out, StringBuffer err, boolean clearBuffers, int threadPriority) throws InterruptedException
    {
        if (clearBuffers)
        {
            err.delete(0, err.length());
        }
        return (this.gulpProcessOutput(p, out, new CollectionBuffer(err), threadPriority));
    }

    /**
     * This method will return an int response after the process is completed
     * along with the out and err buffers populated. The thread priority can be
     * changed manually and the default value set to 5.
     * 
     * @param p
     * @param out
     * @param err
     * @param threadPriority
     * @return int Process.waitFor() response
     */
    protected int gulpProcessOutput(Process p, CollectionBuffer out, CollectionBuffer err, int threadPriority) throws InterruptedException
    {
        InputStream is = p.getInputStream();
        InputStream es = p.getErrorStream();

        // Both streams are drained on their own threads while waitFor blocks. Reading them one
        // after the other, or only after exit, could stall the child once a pipe buffer fills.
        ProcessStreamReaderThread outThread = new ProcessStreamReaderThread(is, out);
        ProcessStreamReaderThread errThread = new ProcessStreamReaderThread(es, err);

        outThread.setPriority(threadPriority);
        errThread.setPriority(threadPriority);

        outThread.start();
        errThread.start();

        int status = p.waitFor();
        // The joins make sure both reader threads have finished adding to the buffers before the
        // status is returned.
        outThread.join();
        errThread.join();

        // The reader threads are registered only while the welcome panel's flag is set.
        if (LassoWelcomePanel.isConfigArrayAttach)
        {
            this.storeThreads(outThread, errThread);
        }

        // Close the process streams once the readers are done.
        try
        {
            // The streams are closed only after both readers are done; errors on close are
            // ignored.
            if (is != null)
            {
                is.close();
            }
            if (es != null)
            {
                es.close();
            }
        }
        catch (Exception ex)
        {
        }

        return (status);
    }

    /**
     * Method to save the string in the buffered file
     * 
     * @param dirPath
     * @param fileName
     * @param strToSave
     * @return
     */
    protected boolean saveToFile(String dirPath, String fileName, String strToSave)
    {
        // The file is overwritten, not appended, in the platform default encoding. Any IO failure
        // returns false, and the writer is closed in every case.
        File file = new File(dirPath + File.separator + fileName);
        BufferedWriter oStream = null;

        try
        {
            oStream = new BufferedWriter(new FileWriter(file));
            oStream.write(strToSave);
            oStream.flush();
        }
        catch (FileNotFoundException fnfe)
        {
            return false;
        }
        catch (IOException ioe)
        {
            return false;
        }
        finally
        {
            if (oStream != null)
                try
                {
                    oStream.close();
                }
                catch (Exception ex)
                {
                    // ignore error if buffer already closed
                }
        }
        return true;
    }

    /**
     * Method to get the name of the collector
     * 
     * @return collector name as string
     */
    protected String getCollectorName()
    {
        // Class.toString() gives "class com.x.FooCollector", so the text after the last dot is the
        // simple name. A nested class yields "Outer$Inner". A class in the default package has no
        // dot and yields "class Foo".
        String className = this.getClass().toString();
        int idx = className.lastIndexOf(".");
        if (idx == -1)
        {
            return className;
        }
        return className.substring(idx + 1);
    }

    /**
     * Method that will trim only the leading and trailing enclosing characters
     * 
     * @param str
     * @param subset
     * @return The trimmed string
     */
    protected static String trimEnclosingCharacters(String str, String subset)
    {
        // Null passes straight through, so a property lookup that found nothing stays null. Only
        // one copy is removed from each end: "\"abc\"" with "\"" becomes "abc", and "\"abc" also
        // becomes "abc".
        if ((str == null) || (subset == null))
        {
            return str;
        }

        int start = 0;
        int end = str.length();
        if (str.startsWith(subset))
        {
            start = subset.length();
        }
        if (str.endsWith(subset))
        {
            end = str.length() - subset.length();
        }

        return str.substring(start, end);
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * @param is
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis) throws IOException
    {
        // Delegates with no output stream, so prompts that need an answer (sudo password,
        // confirmation, paging) are never answered through this path.
        return (this.readUntil(is, null, patterns, matches, timeoutmillis, null));
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * @param is
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @param logger
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        return (this.readUntil(is, null, patterns, matches, timeoutmillis, logger));
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * @param is
     * @param outputBuf
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis) throws IOException
    {
        return (this.readUntil(is, outputBuf, patterns, matches, timeoutmillis, null));
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * @param is
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @param logger
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        return (this.readUntil(is, null, outputBuf, patterns, matches, timeoutmillis, logger));
    }

    /**
     * Reads the command output from the InputStream and collects the entries
     * of the "IP address" column, skipping those matching the tape IP.
     * @param is
     * @param outputBuf
     * @param tapeIp
     * @param timeoutmillis
     * @param logger
     * @return the collected IP addresses, or null on timeout
     * @throws IOException
     */
    public String[] returnIP(InputStream is, StringBuffer outputBuf, String tapeIp, long timeoutmillis, Logger logger) throws IOException
    {
        long starttime = System.currentTimeMillis();
        // Only the first batch of available data is parsed before the loop stops, so rows arriving
        // later are not seen. Returns null if nothing arrives within timeoutmillis. The array
        // starts with 10 slots and doubles when full, so it can have trailing null entries after
        // the last address.
        String[] ip = new String[10];
        int i = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 0;
        String IP = null;
        int index = -1;
        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    return null;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                length = is.available();
                byte[] bytes = new byte[length];
                is.read(bytes, 0, length);
                baos.write(bytes);
                String chunk = baos.toString();

                if (chunk == null)
                {
                    continue;
                }
                String[] lines = chunk.split(NEWLINE);
                for (String line : lines)
                {
                    if (index == -1)
                    {
                        int pos = line.indexOf("IP address");
                        if (pos != -1)
                        {
                            // The column index is the number of single spaces before the header
                            // text, counting each space in a run separately. For the header "Port
                            // IP address", the substring "Port  " splits to ["Port", "", ""],
                            // giving index 2. Data lines are split on single spaces the same way,
                            // so a row matches only when it keeps the header's spacing.
                            index = line.substring(0, pos).split(" ", -1).length - 1;
                        }
                    }
                    else
                    {
                        String[] tokens = line.split(" ");
                        IP = (index < tokens.length) ? tokens[index] : null;
                        // An address is skipped when its first 9 characters equal those of tapeIp.
                        // If either string is shorter than 9 characters, regionMatches is false
                        // and the address is kept. A column value of "ilinkacc:" is also dropped.
                        // Lines before the header are ignored.
                        if ((IP != null) && (!IP.regionMatches(0, tapeIp, 0, 9)) && (!IP.equals("ilinkacc:")))
                        {
                            if (i == ip.length)
                            {
                                ip = Arrays.copyOf(ip, ip.length * 2);
                            }
                            ip[i] = IP;
                            i++;
                        }
                    }
                }
                break;
            }
        }
        catch (IOException e)
        {
            writeOutput("Command didnot return IP");
            throw e;
        }
        finally
        {
            if (baos.size() > 0)
            {
                if (logger != null)
                {
                    logger.severe(baos.toString());
                }
                if (outputBuf != null)
                {
                    outputBuf.append(baos.toString());
                }
            }
        }
        return ip;
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * TODO: Check if we need to enhance this
     * @param is
     * @param outputBuf
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @param logger
     * @return 
     * @throws IOException
     */
    public boolean readUntil(InputStream is, OutputStream out, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        // Each pass adds the newly available bytes to baos and matches against everything read so
        // far, so a prompt split across two reads is still found. When nothing is available the
        // loop sleeps 2 s, and the timeout is only tested at the top of the loop, so a call can
        // run up to about 2 s past timeoutmillis. On timeout it returns false. Whatever was read
        // goes to logger and outputBuf once, in the finally block, on every exit path including
        // the early returns.
        long starttime = System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 0;
        boolean retval = false;
        boolean checkInvalidCmd = false;
        boolean checkLicenseConfirmMsg = false;
        boolean checkSudoPasswordMesg = false;
        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                length = is.available();
                byte[] bytes = new byte[length];
                is.read(bytes, 0, length);
                baos.write(bytes);
                String chunk = baos.toString();

                if (chunk == null || patterns == null)
                {
                    continue;
                }

                // Property keys use the subtype lower-cased with spaces removed: a subtype of
                // "Cisco Ethernet" looks up "ciscoethernet.confirm.mesg". deviceTypeWithSpace
                // keeps the spaces for the Cisco Ethernet comparison below.
                String deviceTypeWithSpace = ldevice.getSubType().toLowerCase();
                String deviceType = deviceTypeWithSpace.replace(" ", "");

                // check for invalid command message
                if ((deviceType.equalsIgnoreCase("Brocade")) || (deviceType.equalsIgnoreCase("McData")) || (deviceType.equalsIgnoreCase("McDataBlade")) || ((deviceType.equalsIgnoreCase("Cisco")) && ldevice.getType().equalsIgnoreCase("switch")))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        // The flag is set on the first pass whose text lacks the message, and all
                        // branches share it. The invalid-command test therefore only applies to
                        // the first data read, and later passes go straight to the prompt
                        // patterns.
                        checkInvalidCmd = true;
                    }
                }

                if (deviceType.equalsIgnoreCase("Celerra"))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                if (deviceType.equalsIgnoreCase("solaris") || deviceType.equalsIgnoreCase("Linux") 
                		|| deviceType.equalsIgnoreCase("hp-ux") || deviceType.equalsIgnoreCase("aix") 
                		|| deviceType.equalsIgnoreCase("vmware"))
                {
                    String sudoPassworMsg = "Password:";
                    // The password is answered at most once per call, and only when an output
                    // stream was given. The delegating overloads pass null, so they never answer
                    // it. 13 is a carriage return.
                    if (!checkSudoPasswordMesg && sudoPassworMsg != null && chunk.contains(sudoPassworMsg) && out != null)
                    {
                        out.write(this.lcred.getPassword().getBytes());
                        out.write(13); //ENTER
                        out.flush();
                        checkSudoPasswordMesg = true;
                    }
                }

                // Answer the Cisco Ethernet confirmation prompt
                if (deviceTypeWithSpace.equalsIgnoreCase("Cisco Ethernet"))
                {
                    // The confirmation is answered with Enter at most once per call, and only when
                    // a stream was given.
                    String ConfirmMsg = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".confirm.mesg"), "\"");
                    if (!checkLicenseConfirmMsg && null != ConfirmMsg && chunk.contains(ConfirmMsg) && out != null)
                    {
                        out.write(13); //ENTER
                        out.flush();
                        checkLicenseConfirmMsg = true;
                    }
                }

                // Page through "more" prompts and detect invalid commands
                if (ldevice.getType().equalsIgnoreCase("ethernetswitch")
                        || ldevice.getType().equalsIgnoreCase("wirelesscontroller"))
                {
                    String moreMsg = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg"), "\"");
                    String moreMsg1 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg1"), "\"");
                    String moreMsg2 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg2"), "\"");
                    String moreMsg3 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg3"), "\"");

                    // Paging needs all four more-prompt properties to be defined. If any one is
                    // missing, no space is sent even when one of the others appears.
                    if (null != moreMsg && null != moreMsg1 && null != moreMsg2 && null != moreMsg3 && (chunk.contains(moreMsg)
                            || chunk.contains(moreMsg1) || chunk.contains(moreMsg2) || chunk.contains(moreMsg3)) && out != null)
                    {
                        out.write(32); //Space
                        out.flush();
                    }

                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    String invalidCmd1 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg1"), "\"");
                    String invalidCmd2 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg2"), "\"");
                    String invalidCmd3 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg3"), "\"");
                    String invalidCmd4 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg4"), "\"");
                    if (!checkInvalidCmd && ((invalidCmd != null && chunk.contains(invalidCmd))
                            || (invalidCmd1 != null && chunk.contains(invalidCmd1))
                            || (invalidCmd2 != null && chunk.contains(invalidCmd2))
                            || (invalidCmd3 != null && chunk.contains(invalidCmd3))
                            || (invalidCmd4 != null && chunk.contains(invalidCmd4))))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                if (deviceType.equalsIgnoreCase("EqualLogic"))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                if (deviceType.equalsIgnoreCase("M1000e"))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty("enclosure.prompt.invalid.cmd"), "\"");
                    String errorCmd = BaseCollector.trimEnclosingCharacters(props.getProperty("enclosure.prompt.error.cmd"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else if (!checkInvalidCmd && errorCmd != null && chunk.contains(errorCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(errorCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                String getcommandprompt = "";
                for (String pattern : patterns)
                {
                    if (chunk.indexOf(pattern) != -1)
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }

                        // For ethernet switches and wireless controllers, a match does not always
                        // end the read. A pattern that contains '#' and has no surrounding
                        // whitespace is taken as the command prompt. It ends the read only when
                        // the trimmed output ends with it, so a '#' inside command output does not
                        // stop collection. Every match is added to matches, including ones that do
                        // not end the read, so the list can hold the same pattern more than once.
                        if (!ldevice.getType().equalsIgnoreCase("ethernetswitch")
                                && !ldevice.getType().equalsIgnoreCase("wirelesscontroller"))
                        {
                            retval = true;
                            return retval;
                        }
                        if (pattern.contains("#"))
                        {
                            getcommandprompt = pattern;
                        }
                        if (!pattern.trim().equalsIgnoreCase(getcommandprompt))
                        {
                            retval = true;
                            return retval;
                        }
                        if (chunk.trim().endsWith(getcommandprompt))
                        {
                            retval = true;
                            return retval;
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (baos.size() > 0)
            {
                if (logger != null)
                {
                    logger.severe(baos.toString());
                }
                if (outputBuf != null)
                {
                    outputBuf.append(baos.toString());
                }
            }
        }
        return retval;
    }

    public boolean readUntilValidate(InputStream is, OutputStream out, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        // Same polling and timeout as readUntil, but with no device-specific prompt handling: any
        // pattern found anywhere in the accumulated text ends the read with true.
        long starttime = System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 0;
        boolean retval = false;
        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                length = is.available();
                byte[] bytes = new byte[length];
                is.read(bytes, 0, length);
                baos.write(bytes);
                String chunk = baos.toString();

                if (chunk == null || patterns == null)
                {
                    continue;
                }

                for (String pattern : patterns)
                {
                    if (chunk.indexOf(pattern) != -1)
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }
                        retval = true;
                        return retval;
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (baos.size() > 0)
            {
                if (logger != null)
                {
                    logger.severe(baos.toString());
                }
                if (outputBuf != null)
                {
                    outputBuf.append(baos.toString());
                }
            }
        }
        return retval;
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * In this method match pattern can occur multiple times but we will
     * discount the first occurance if an ArrayList of patterns are provided
     * as excludeFirstMatch.
     * @param is
     * @param outputBuf
     * @param patterns
     * @param timeoutmillis
     * @param logger
     * @param excludeFirstMatch A list of patterns that should not return true
     *        even if matched first up. This is a specialized interface method that
     *        should not be used for normal commands. Only use for certain special
     *        commands.
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> excludeFirstMatch, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        long starttime = System.currentTimeMillis();
        // The index of the first occurrence of each excludeFirstMatch pattern is recorded once. A
        // pattern that is also in patterns is then searched from one character past that index, so
        // only a later occurrence counts. With accumulated text "sw# show\n...\nsw# " and "sw#"
        // excluded, the copy at index 0 is skipped and the one at the end ends the read. The text
        // always accumulates from the start, so recorded indexes stay valid across passes.
        HashMap<String, Integer> firstIdxMap = new HashMap<String, Integer>(5);
        boolean skipFirstMatch = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 0;
        boolean retval = false, firstMatchesDone = false;
        String pattern;
        boolean checkInvalidCmd = false;

        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                length = is.available();
                byte[] bytes = new byte[length];
                is.read(bytes, 0, length);
                baos.write(bytes);
                String chunk = baos.toString();

                String deviceType = ldevice.getSubType().toLowerCase();
                // check for invalid command message
                if ((deviceType.equalsIgnoreCase("Brocade")) || (deviceType.equalsIgnoreCase("McData")) || (deviceType.equalsIgnoreCase("McDataBlade")) || (deviceType.equalsIgnoreCase("Cisco")))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                if (excludeFirstMatch != null && !firstMatchesDone)
                {
                    for (Iterator<String> fmiter = excludeFirstMatch.iterator(); fmiter.hasNext();)
                    {
                        skipFirstMatch = true;
                        pattern = fmiter.next();
                        if (firstIdxMap.containsKey(pattern))
                        {
                            /*
                             * TODO: If the pattern line is repeated several times in
                             * a single stream, I am interested only in the first occurance
                             * so I won't touch this condition by getting the index again.
                             */
                            continue;
                        }
                        int idx = chunk.indexOf(pattern);
                        if (idx == -1)
                        {
                            continue;
                        }
                        else
                        {
                            firstIdxMap.put(pattern, new Integer(idx));
                        }
                    }
                    // Once every exclude pattern has been seen, the map is no longer touched.
                    // Until then, each pass looks only for the ones still missing. An empty list
                    // counts as done at once and leaves skipFirstMatch false.
                    if (firstIdxMap.size() == excludeFirstMatch.size())
                    {
                        firstMatchesDone = true;
                    }
                }

                if (chunk == null || patterns == null)
                {
                    continue;
                }

                for (Iterator<String> iter = patterns.iterator(); iter.hasNext();)
                {
                    pattern = iter.next();
                    int startPos = 0;
                    if (skipFirstMatch)
                    {
                        /*
                         * Search only from a point beyond the end of
                         * the idx of the first match.
                         */
                        Integer firstIdx = firstIdxMap.get(pattern);
                        // Patterns not in excludeFirstMatch, and exclude patterns not yet seen,
                        // are searched from the start.
                        if (firstIdx != null)
                        {
                            startPos = firstIdx.intValue() + 1;
                        }
                    }

                    /*
                     * When it comes here, it is possible that
                     *   - skipFirstMatch MAYBE true
                     *   - skipFirstMatch is not required to be true - so firstMatchesDone will be true.
                     */
                    if (chunk.indexOf(pattern, startPos) != -1)
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }
                        retval = true;
                        return retval;
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (baos.size() > 0)
            {
                if (logger != null)
                {
                    logger.severe(baos.toString());
                }
                if (outputBuf != null)
                {
                    outputBuf.append(baos.toString());
                }
            }
        }
        return retval;
    }

    /**
     * Utility method to abstract a string read from an InputStream
     * backed by the OS for non-blocking I/O, and look for a specific
     * string in the input stream. The search returns true as soon
     * as the first match is found. We stop at that point, and the
     * reading method has to take care of taking corrective actions.
     * NB: There could be several matches but we will return at the first
     *     occurance.
     * In this method match pattern can occur multiple times but we will
     * discount the first occurance if an ArrayList of patterns are provided
     * as excludeFirstMatch.
     * @param is
     * @param outputBuf
     * @param patterns
     * @param timeoutmillis
     * @param logger
     * @param excludeFirstMatch A list of patterns that should not return true
     *        even if matched first up. This is a specialized interface method that
     *        should not be used for normal commands. Only use for certain special
     *        commands.
     * @return
     * @throws IOException
     */
    public boolean readUntil(InputStream is, OutputStream out, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> excludeFirstMatch, ArrayList<String> matches, long timeoutmillis, Logger logger) throws IOException
    {
        long starttime = System.currentTimeMillis();
        HashMap<String, Integer> firstIdxMap = new HashMap<String, Integer>(5);
        boolean skipFirstMatch = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 0;
        boolean retval = false, firstMatchesDone = false;
        boolean checkInvalidCmd = false;
        boolean checkLoginSuccessful = false;
        boolean checkLoginSuccessWithoutPrompt = false;
        String pattern;

        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                length = is.available();
                byte[] bytes = new byte[length];
                is.read(bytes, 0, length);
                baos.write(bytes);
                String chunk = baos.toString();

                String deviceType = ldevice.getSubType().toLowerCase();

                // confirm login messages and check for invalid command message
                if (deviceType.equalsIgnoreCase("EqualLogic"))
                {
                    String loginSuccessful = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".extra.mesg"), "\"");
                    // Unlike the other property values, this one is used without stripping
                    // enclosing quotes.
                    String loginSuccessWithoutPrompt = props.getProperty(deviceType + ".extra.mesg1");
                    if (!checkLoginSuccessful && loginSuccessful != null && chunk.contains(loginSuccessful))
                    {
                        // out is written without a null check, so callers that reach this branch
                        // for EqualLogic must pass a stream. Each login message is answered with
                        // one Enter per call.
                        out.write(13);     // Press enter.
                        out.flush();
                        checkLoginSuccessful = true;
                    }
                    if (!checkLoginSuccessWithoutPrompt && loginSuccessWithoutPrompt != null && chunk.contains(loginSuccessWithoutPrompt))
                    {
                        out.write(13);     // Press enter.
                        out.flush();
                        checkLoginSuccessWithoutPrompt = true;
                    }
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        checkInvalidCmd = true;
                        retval = true;
                        return retval;
                    }
                }

                if (excludeFirstMatch != null && !firstMatchesDone)
                {
                    for (Iterator<String> fmiter = excludeFirstMatch.iterator(); fmiter.hasNext();)
                    {
                        skipFirstMatch = true;
                        pattern = fmiter.next();
                        if (firstIdxMap.containsKey(pattern))
                        {
                            /*
                             * TODO: If the pattern line is repeated several times in
                             * a single stream, I am interested only in the first occurance
                             * so I won't touch this condition by getting the index again.
                             */
                            continue;
                        }
                        int idx = chunk.indexOf(pattern);
                        if (idx == -1)
                        {
                            continue;
                        }
                        else
                        {
                            firstIdxMap.put(pattern, new Integer(idx));
                        }
                    }
                    if (firstIdxMap.size() == excludeFirstMatch.size())
                    {
                        firstMatchesDone = true;
                    }
                }

                if (chunk == null || patterns == null)
                {
                    continue;
                }

                for (Iterator<String> iter = patterns.iterator(); iter.hasNext();)
                {
                    pattern = iter.next();
                    int startPos = 0;
                    if (skipFirstMatch)
                    {
                        /*
                         * Search only from a point beyond the end of
                         * the idx of the first match.
                         */
                        Integer firstIdx = firstIdxMap.get(pattern);
                        if (firstIdx != null)
                        {
                            startPos = firstIdx.intValue() + 1;
                        }
                    }

                    /*
                     * When it comes here, it is possible that
                     *   - skipFirstMatch MAYBE true
                     *   - skipFirstMatch is not required to be true - so firstMatchesDone will be true.
                     */
                    if (chunk.indexOf(pattern, startPos) != -1)
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }
                        retval = true;
                        return retval;
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (baos.size() > 0)
            {
                if (logger != null)
                {
                    logger.severe(baos.toString());
                }
                if (outputBuf != null)
                {
                    outputBuf.append(baos.toString());
                }
            }
        }
        return retval;
    }

    public boolean doReadUntil(InputStream is, OutputStream out, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, CollectionBuffer cbOut) throws IOException
    {
        this.cbOut = cbOut;
        long starttime = System.currentTimeMillis();
        ByteArrayOutputStream baos = null;
        int length = 0;
        boolean retval = false;
        boolean checkInvalidCmd = false;
        int preLen = 0;
        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                // A fresh baos per pass means patterns are matched only against the latest read,
                // not the whole output. A pattern must sit at the trimmed end of that read, so a
                // prompt split across two reads is not recognised.
                baos = new ByteArrayOutputStream();
                length = is.available();
                byte[] bytes = new byte[length];
                is.mark(preLen);
                is.read(bytes);
                preLen += (length);
                baos.write(bytes);
                String chunk = baos.toString();

                if (chunk == null || patterns == null)
                {
                    continue;
                }
                if (baos.size() > 0 && cbOut != null)
                {
                    // Each read is copied into cbOut before any pattern check, so output read
                    // before an early return is still kept.
                    saveToFile(baos);
                }
                String deviceType = ldevice.getSubType().toLowerCase();
                // check for invalid command message
                if ((deviceType.equalsIgnoreCase("Brocade")) || (deviceType.equalsIgnoreCase("McData")) || (deviceType.equalsIgnoreCase("McDataBlade")) || (deviceType.equalsIgnoreCase("Cisco")))
                {
                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    if (!checkInvalidCmd && invalidCmd != null && chunk.contains(invalidCmd))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }

                if ((deviceType.equalsIgnoreCase("Brocade")))
                {
                    String newFirmwarePattern = "Q<CR> to stop:";
                    // The Brocade prompt is answered with Enter on every read that contains it;
                    // there is no once-only flag.
                    if (chunk.contains(newFirmwarePattern))
                    {
                        out.write(13);     // Press enter.
                        out.flush();
                    }
                }

                for (Iterator<String> iter = patterns.iterator(); iter.hasNext();)
                {
                    String pattern = iter.next();
                    if (chunk.trim().endsWith(pattern.trim()))
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }
                        retval = true;
                        return retval;
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            // The finally block commits cbOut and then copies its text into outputBuf, on every
            // exit path.
            if (cbOut != null)
                cbOut.commit(true);
            if (outputBuf != null && cbOut != null)
            {
                outputBuf.append(cbOut.toString());
            }
        }
        return retval;
    }

    /**
     * Reads the stream until one of the patterns is found, answering
     * confirmation and "more" prompts on the way.
     * Meant for ethernet switches and wireless controllers.
     * 
     * @param is
     * @param out
     * @param outputBuf
     * @param patterns
     * @param matches
     * @param timeoutmillis
     * @param cbOut
     * @return true if the command is completed or else return false for timeout
     * @throws IOException
     */
    public boolean doReadUntilForEthernetSwitches(InputStream is, OutputStream out, StringBuffer outputBuf, ArrayList<String> patterns, ArrayList<String> matches, long timeoutmillis, CollectionBuffer cbOut) throws IOException
    {
        this.cbOut = cbOut;
        long starttime = System.currentTimeMillis();
        ByteArrayOutputStream baos = null;
        int length = 0;
        boolean retval = false;
        boolean checkInvalidCmd = false;
        boolean checkLicenseConfirmMsg = false;
        int preLen = 0;
        try
        {
            while (true)
            {
                if ((System.currentTimeMillis() - starttime) >= timeoutmillis)
                {
                    //TODO: THrow exception
                    break;
                }
                if (is.available() <= 0)
                {
                    /*
                     * Pause and wait for some data to become available
                     * @todo Remove magic numbers
                     */
                    try
                    {
                        Thread.sleep(2 * 1000);
                    }
                    catch (InterruptedException ie)
                    {
                        /* do nothing */
                    }
                    continue;
                }
                // As in doReadUntil, each pass matches only against the latest read, while the
                // full text goes to cbOut.
                baos = new ByteArrayOutputStream();
                length = is.available();
                byte[] bytes = new byte[length];
                is.mark(preLen);
                is.read(bytes);
                preLen += (length);
                baos.write(bytes);
                String chunk = baos.toString();

                if (chunk == null || patterns == null)
                {
                    continue;
                }
                if (baos.size() > 0 && cbOut != null)
                {
                    saveToFile(baos);
                }
                String deviceTypeWithSpace = ldevice.getSubType().toLowerCase();
                String deviceType = deviceTypeWithSpace.replace(" ", "");

                // Answer the Cisco Ethernet confirmation prompt
                if (deviceTypeWithSpace.equalsIgnoreCase("Cisco Ethernet"))
                {
                    String ConfirmMsg = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".confirm.mesg"), "\"");
                    if (!checkLicenseConfirmMsg && null != ConfirmMsg && chunk.contains(ConfirmMsg) && out != null)
                    {
                        out.write(13); //ENTER
                        out.flush();
                        checkLicenseConfirmMsg = true;
                    }
                }

                // Page through "more" prompts and detect invalid commands
                if (ldevice.getType().equalsIgnoreCase("ethernetswitch")
                        || ldevice.getType().equalsIgnoreCase("wirelesscontroller"))
                {
                    String moreMsg = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg"), "\"");
                    String moreMsg1 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg1"), "\"");
                    String moreMsg2 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg2"), "\"");
                    String moreMsg3 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".more.msg3"), "\"");

                    // All four more-prompt properties must be defined, and a space is sent for
                    // every read that contains one of them.
                    if (null != moreMsg && null != moreMsg1 && null != moreMsg2 && null != moreMsg3 && (chunk.contains(moreMsg)
                            || chunk.contains(moreMsg1) || chunk.contains(moreMsg2) || chunk.contains(moreMsg3)) && out != null)
                    {
                        out.write(32); //Space
                        out.flush();
                    }

                    String invalidCmd = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg"), "\"");
                    String invalidCmd1 = BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + ".invalid.command.mesg1"), "\"");

                    if (!checkInvalidCmd && ((invalidCmd != null && chunk.contains(invalidCmd))
                            || (invalidCmd1 != null && chunk.contains(invalidCmd1))))
                    {
                        if (matches != null)
                        {
                            matches.add(invalidCmd);
                        }
                        retval = true;
                        return retval;
                    }
                    else
                    {
                        checkInvalidCmd = true;
                    }
                }
                for (Iterator<String> iter = patterns.iterator(); iter.hasNext();)
                {
                    String pattern = iter.next();

                    if (chunk.indexOf(pattern) != -1)
                    {
                        if (matches != null)
                        {
                            matches.add(pattern);
                        }
                        // Only plain switches, ethernet switches and wireless controllers get the
                        // prompt handling below. For them, a pattern other than a lone "#" ends
                        // the read at once. "#" ends it only when the trimmed read ends with '#'.
                        if (!ldevice.getType().equalsIgnoreCase("switch")
                                && !ldevice.getType().equalsIgnoreCase("ethernetswitch")
                                && !ldevice.getType().equalsIgnoreCase("wirelesscontroller"))
                        {
                            retval = true;
                            return retval;
                        }
                        if (!pattern.trim().equalsIgnoreCase("#"))
                        {
                            retval = true;
                            return retval;
                        }
                        if (chunk.trim().endsWith("#"))
                        {
                            retval = true;
                            return retval;
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            if (outputBuf != null && cbOut != null)
            {
                outputBuf.append(cbOut.toString());
            }
        }
        return retval;
    }

    public void saveToFile(ByteArrayOutputStream baos)
    {

        try
        {
            byte[] baosArray = baos.toByteArray();
            for (int i = 0; i < baosArray.length; i++)
            {
                // Each byte becomes one char with no charset decoding, so multi-byte characters
                // are not reassembled. cbOut must already have been set by a doReadUntil call,
                // since this method uses the field.
                cbOut.append((char) baosArray[i]);
            }
        }
        catch (IOException ioe)
        {
            writeOutput("IOException thrown " + ioe);
        }
    }

    public String genSafeMessage(String target)
    {
        // Masking uses the password field, so it hides nothing until that field has been set.
        return(MaskPassword.mask(target, this.password));
    }

    public String genSafeExceptionMessage(Exception ex)
    {
        // A null exception gives null.
        if (ex == null)
        {
            return(null);
        }
        return(MaskPassword.mask(ex.getMessage(), this.password));
    }

    /**
     * Method that will check if the file exists in give path
     * 
     * @param filename
     * @param relativePath
     * @return true | false
     */
    public boolean isFileInPath(String filename, String relativePath)
    {
        // With an empty relativePath, filename is checked as given; otherwise the two are joined
        // with a backslash.
        if (!"".equals(relativePath))
        {
            filename = relativePath + "\\" + filename;
        }
        File file = new File(filename);
        if (file.exists())
        {
            return true;
        }

        return false;
    }

    /*
     * Registers the stream reader threads with the welcome panel.
     */
    protected void storeThreads(ProcessStreamReaderThread outThread, ProcessStreamReaderThread errThread)
    {
        // The threads go into static lists on LassoWelcomePanel, so they stay referenced after
        // this collector is done.
        LassoWelcomePanel.outThreadVector.add(outThread);
        LassoWelcomePanel.errThreadVector.add(errThread);
    }

    public void setHostData(LassoHost hostData)
    {
        this.hostData = hostData;
    }

    public LassoHost getHostData()
    {
        return hostData;
    }
    
    public String getContents(File aFile)
    {
        StringBuilder contents = new StringBuilder();

        try
        {
            //use buffering, reading one line at a time
            //FileReader always assumes default encoding is OK!
            BufferedReader input = new BufferedReader(new FileReader(aFile));
            try
            {
                String line = null; //not declared within while loop
                /*
                 * readLine is a bit quirky : it returns the content of a line MINUS the newline.it
                 * returns null only for the END of the stream. it returns an empty String if two
                 * newlines appear in a row.
                 */
                while (( line = input.readLine()) != null)
                {
                    // Lines are rejoined with the platform separator, so original line endings are
                    // not kept and the last line gains a separator. On IOException the text read
                    // so far is returned, which may be empty.
                    contents.append(line);
                    contents.append(System.getProperty("line.separator"));
                }
            }
            finally
            {
                input.close();
            }
        }
        catch (IOException ex)
        {
            log.debug(ex.getMessage());
        }

        return (contents.toString());
    }
    
    public void setContents(File aFile, String aContents)
            throws FileNotFoundException, IOException
    {
        // The file must already exist and be writable. Its contents are replaced, in the platform
        // default encoding.
        if (aFile == null)
        {
            throw new IllegalArgumentException("File should not be null.");
        }
        if (!aFile.exists())
        {
            throw new FileNotFoundException("File does not exist: " + aFile);
        }
        if (!aFile.canWrite())
        {
            throw new IllegalArgumentException("File cannot be written: " + aFile);
        }

        //use buffering
        Writer output = new BufferedWriter(new FileWriter(aFile));
        try
        {
            //FileWriter always assumes default encoding is OK!
            output.write(aContents);
        }
        finally
        {
            output.close();
        }
    }

    protected ArrayList<String> listEnabledDevices(String propertyName)
    {
        String enabledDevices = this.props.getProperty(propertyName);
        ArrayList<String> enabledDevicesList = new ArrayList<String>();
        if ((enabledDevices != null) && !"".equals(enabledDevices))
        {
            // Entries are lower-cased but not trimmed, so spaces around commas stay part of an
            // entry.
            String[] devices = enabledDevices.split(",");
            for (String deviceSubtype : devices)
            {
                enabledDevicesList.add(deviceSubtype.toLowerCase());
            }
        }

        return (enabledDevicesList);
    }

    protected boolean canUseSsh(ArrayList<String> sshEnabledDevices)
    {
        // The subtype is lower-cased and stripped of spaces before the lookup. List entries must
        // be written the same way, e.g. "ciscoethernet" for "Cisco Ethernet".
        String switchType = this.ldevice.getSubType().toLowerCase().replace(" ", "");

        if (sshEnabledDevices.contains(switchType))
        {
            return true;
        }

        return false;
    }

    protected boolean canUseTelnet(ArrayList<String> telnetEnabledDevices)
    {
        String switchType = this.ldevice.getSubType().toLowerCase().replace(" ", "");

        if (telnetEnabledDevices.contains(switchType))
        {
            return true;
        }

        return false;
    }

    public DeviceInfo getDeviceInfo()
    {
        return ldeviceInfo;
    }
     
    public String getShortTextErrorMessage(int errorCode)
    {
        return(LassoMgr.getInstance().getConfigController().getMessage(errorCode).getShortText());
    }

    public String getLongTextErrorMessage(int errorCode)
    {
        return(this.ldevice.getSubType() + ": " + errorCode + ": " + LassoMgr.getInstance().getConfigController().getMessage(errorCode).getLongText());
    }

    public String getLongTextErrorMessageWithoutDT(int errorCode)
    {
        return(LassoMgr.getInstance().getConfigController().getMessage(errorCode).getLongText());
    }

    /**
     * Subclasses should override this method to implement the necessary
     * cleanup for each collector invocation. The caller invokes this
     * function indirectly through LassoDevice - so this function should
     * not throw any exception.
     */
    public abstract void cleanUpCollection();

    /**
     * Method to check if any entry of the target list is contained in the
     * source list
     * 
     * @param source
     * @param target
     * @return true | false
     */
    protected boolean isTargetFoundInSource(ArrayList<String> source, ArrayList<String> target)
    {
        // Returns true as soon as any target entry is in source; an empty target gives false.
        Iterator<String> itrTarget = target.iterator();
        while (itrTarget.hasNext())
        {
            String temp = itrTarget.next();
            if (source.contains(temp))
            {
                return true;
            }
        }

        return false;
    }
    
}
