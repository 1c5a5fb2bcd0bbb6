/*
 * Runs Windows command-line tools against a named host and captures what they print. WMIC commands
 * are built by putting a token list fixed at construction (the node, and optionally user and
 * password) in front of the caller's tokens. runProcess then waits for the process to exit and
 * fills the out and err buffers, which later calls such as startProcess and isProcessRunning
 * parse. The cscript methods start one of the VBS scripts with the host and query, read its output
 * on one thread and, for any host other than ".", answer its user name and password prompts from
 * another. The out, err and line buffers are cleared or replaced on each run that uses them, so
 * they hold only the most recent call's text.
 */
package com.selnenia.lasso.collector;

import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.LassoMatchUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteProcessManager
{
    private static final LassoLogger logger = new LassoLogger(RemoteProcessManager.class);

    private String hostName;
    private String userName;
    private String passWord;
    /**
     * Public and not final, so a caller can point it at another executable. The value is copied
     * into wmicTokens when each instance is constructed, so a change affects only instances made
     * afterwards.
     */
    public static String WMIC = "wmic";

    private ProcessStreamReaderThread outThread;
    private ProcessStreamReaderThread errThread;
    /**
     * Command prefix built once by the constructor and copied in front of every token list passed
     * to executeWmicCommand; it is never rebuilt after construction.
     */
    private ArrayList<String> wmicTokens;
    private static final String QUOTE = "\"";
    /**
     * out and err are the buffers filled during each runProcess or startLocalProcess call. They
     * may be the caller's own buffers, and they are emptied at the start of every such call.
     */
    private StringBuffer out;
    private StringBuffer err;
    /**
     * These four fields are shared between executeScriptAndReturnOutput and the anonymous threads
     * it starts; each call of that method replaces them.
     */
    private Thread inputStreamThread = null;
    private BufferedReader bufferedReader = null;
    private BufferedWriter writer = null;
    private StringBuffer line = null;

    private static final String CSCRIPT = "cscript";
    /**
     * Script paths are relative and use backslashes, so they resolve against the working directory
     * of this process on Windows.
     */
    private static final String EXECUTE_QUERY_VBS = "scripts\\ExecuteQuery.vbs";
    private static final String EXECUTE_PROCESS_VBS = "scripts\\ExecuteProcess.vbs";
    private static final String EXECUTE_CMD_QUERY = "scripts\\ExecuteCmdQuery.vbs";
    private static final String EXECUTE_CMD_QUERY_MSCLUSTER = "scripts\\ExecuteCmdQueryonMsCluster.vbs";
    /**
     * The writer thread answers a prompt only when the collected output ends exactly with this
     * text, so the script must print it with nothing after it before waiting for input.
     */
    private static String USERNAME_PROMPT = "Please enter your user name:";	/*Prompt in the script output asking for the user name*/
    private static String PASSWORD_PROMPT = "Please enter your password:";	/*Prompt in the script output asking for the password*/

    public StringBuffer getOutBuffer()
    {
        return this.out;
    }

    public StringBuffer getErrBuffer() {
        return this.err;
    }

    /**
     * Keeps the given buffers by reference, so a caller can read each run's output in its own
     * buffers; they are emptied before every run through gulpProcessOutput.
     */
    public RemoteProcessManager(String hostname, String username, String password, StringBuffer outBuffer, StringBuffer errBuffer)
    {
        this.hostName = hostname;
        this.userName = username;
        this.passWord = password;

        this.out = outBuffer;
        this.err = errBuffer;
        initializeWmicTokens();
    }

    /**
     * Sets empty credentials and builds a WMIC prefix carrying only the node switch; the empty
     * user name also means executeNetUse adds no /USER switch.
     */
    public RemoteProcessManager(String hostname)
    {
        this.hostName = hostname;
        this.userName = "";
        this.passWord = "";

        this.out = new StringBuffer();
        this.err = new StringBuffer();
        initializeWmicTokensWithoutCredentials();
    }

    public RemoteProcessManager(String hostname, String username, String password)
    {
        this(hostname, username, password, new StringBuffer(), new StringBuffer());
    }

    public ProcessStreamReaderThread getOutThread()
    {
        return this.outThread;
    }

    public ProcessStreamReaderThread getErrThread()
    {
        return this.errThread;
    }

    /**
     * Example: with host h, user u, password p and tokens [process, list], the command is wmic
     * /node:"h" /user:"u" /password:"p" process list, or without the user and password switches
     * for the host-only constructor. Returns the exit status and leaves the output in out.
     */
    public long executeWmicCommand(ArrayList<String> tokens)
        throws IOException, InterruptedException
    {
        ArrayList<String> commandTokens = new ArrayList<String>();
        commandTokens.addAll(this.wmicTokens);
        commandTokens.addAll(tokens);

        return runProcess(commandTokens);
    }

    /**
     * Runs the tokens exactly as given, without the WMIC prefix or the stored credentials.
     */
    public long executeWmicCommandWithGivenTokens(ArrayList<String> tokens)
        throws IOException, InterruptedException
    {
        ArrayList<String> commandTokens = new ArrayList<String>();
        commandTokens.addAll(tokens);

        return runProcess(commandTokens);
    }

    private void initializeWmicTokens()
    {
        this.wmicTokens = new ArrayList<String>();
        this.wmicTokens.add(WMIC);
        this.wmicTokens.add("/node:" + prefixWithQuote(this.hostName));
        this.wmicTokens.add("/user:" + prefixWithQuote(this.userName));
        this.wmicTokens.add("/password:" + prefixWithQuote(this.passWord));
    }

    private void initializeWmicTokensWithoutCredentials()
    {
        this.wmicTokens = new ArrayList<String>();
        this.wmicTokens.add(WMIC);
        this.wmicTokens.add("/node:" + prefixWithQuote(this.hostName));
    }

    public long runProcess(String[] cmdTokens)
        throws IOException, InterruptedException
    {
        // Long.MAX_VALUE is only an initial value; it is always replaced by the exit status, or
        // the method leaves by exception.
        long result = 9223372036854775807L;
        ProcessBuilder pb = createProcessBuilder(cmdTokens);

        // With the error stream merged, all process text arrives on the input stream and ends up
        // in out, so err stays empty for runs through this method.
        pb.redirectErrorStream(true);

        Process proc = pb.start();

        result = gulpProcessOutput(proc);

        logOutAndErrBuffer();

        return result;
    }

    /**
     * Unlike runProcess, Runtime.exec does not merge the streams, so standard error is collected
     * into err separately. The list is passed as separate arguments, not parsed as one command
     * line.
     */
    public long startLocalProcess(ArrayList<String> cmdList)
        throws IOException, InterruptedException
    {
        Runtime runtime = Runtime.getRuntime();
        Process proc = runtime.exec(cmdList.toArray(new String[0]));
        long result = gulpProcessOutput(proc);
        logOutAndErrBuffer();
        return result;
    }

    /**
     * envPaths is passed as the child's environment as name=value strings and replaces the
     * inherited environment.
     */
    public long startLocalProcess(ArrayList<String> cmdList, String[] envPaths)
        throws IOException, InterruptedException
    {
        Runtime runtime = Runtime.getRuntime();
        Process proc = runtime.exec(cmdList.toArray(new String[0]), envPaths);
        long result = gulpProcessOutput(proc);
        logOutAndErrBuffer();
        return result;
    }

    private long runProcess(ArrayList<String> cmdTokens)
        throws IOException, InterruptedException
    {
        return runProcess(cmdTokens.toArray(new String[0]));
    }

    /**
     * Only runProcess(String[]) goes through this hook, so a subclass can return a prepared
     * builder there; the net use and script methods build their processes directly.
     */
    protected ProcessBuilder createProcessBuilder(String[] tokens)
    {
        return new ProcessBuilder(tokens);
    }

    private void clearBuffers()
    {
        this.out.delete(0, this.out.length());
        this.err.delete(0, this.err.length());
    }

    /**
     * The order matters. Buffers are cleared before the threads start, so the threads read while
     * the process runs and it can keep writing without filling a pipe. The threads are joined only
     * after waitFor, so the buffers are complete when the status is returned.
     */
    private int gulpProcessOutput(Process p)
        throws InterruptedException
    {
        clearBuffers();

        CollectionBuffer outColBuffer = new CollectionBuffer(this.out);
        CollectionBuffer errColBuffer = new CollectionBuffer(this.err);
        InputStream is = p.getInputStream();
        InputStream es = p.getErrorStream();
        this.outThread = new ProcessStreamReaderThread(is, outColBuffer);
        this.errThread = new ProcessStreamReaderThread(es, errColBuffer);

        this.outThread.start();
        this.errThread.start();

        int status = p.waitFor();

        this.outThread.join();
        this.errThread.join();

        closeStreamSafely(is);
        closeStreamSafely(es);

        return status;
    }

    /**
     * A close failure is only logged, so the exit status is still returned to the caller.
     */
    private void closeStreamSafely(InputStream stream)
    {
        try
        {
            stream.close();
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Builds net use <path> <password>, plus /USER:"name" when a user name is set. Only the first
     * line of the command's output is read and logged. Returns the exit value, 0 on success, or -1
     * if the wait is interrupted.
     */
    public long executeNetUse(String pathName)
        throws IOException
    {
        ArrayList<String> cmdTokens = new ArrayList<String>();
        StringBuffer output = new StringBuffer();

        cmdTokens.add("net");
        cmdTokens.add("use");
        cmdTokens.add(pathName);
        cmdTokens.add(this.passWord);

        if ((this.userName != null) && (!this.userName.isEmpty())) {
            cmdTokens.add("/USER:" + prefixWithQuote(this.userName));
        }

        Runtime runtime = Runtime.getRuntime();
        Process proc = runtime.exec(cmdTokens.toArray(new String[0]));

        InputStream inputStream = proc.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        String line;
        if ((line = reader.readLine()) != null)
        {
            output.append(line);
        }
        try
        {
            // exitValue is read again after waitFor has returned, which is valid because the
            // process has ended by then.
            if (proc.waitFor() != 0)
            {
                logger.info("Net use process exit value =" + proc.exitValue());
                return proc.exitValue();
            }
            else
            {
                logger.info("Mapped drive succesfully.");
            }
            return 0L;
        }
        catch (InterruptedException e)
        {
            logger.error(e);
            return -1L;
        } finally {
            logger.info(output);
        }
    }

    /**
     * /d deletes the mapping and /y answers yes to any confirmation. All failures are logged
     * rather than thrown, so callers get no result.
     */
    public void disconnectNetUseToHost(String pathName)
    {
        StringBuffer output = new StringBuffer();
        ArrayList<String> cmdTokens = new ArrayList<String>();

        try
        {
            cmdTokens.add("net");
            cmdTokens.add("use");
            cmdTokens.add(pathName);
            cmdTokens.add("/d");
            cmdTokens.add("/y");

            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(cmdTokens.toArray(new String[0]));

            InputStream inputStream = proc.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
            if ((line = reader.readLine()) != null)
            {
                output.append(line);
            }
            try
            {
                if (proc.waitFor() != 0)
                {
                    logger.info("Net use process exit value =" + proc.exitValue());
                }
                else
                {
                    logger.info("Disconnected mapped drive.");
                }
            }
            catch (InterruptedException e)
            {
                logger.error(e);
            }
        }
        catch (IOException e) {
            logger.error(e);
        }
        finally
        {
            logger.info(output);
        }
    }

    /**
     * The exit status of the WMIC call is not checked; success is judged only by finding the id in
     * out.
     */
    public int startProcess(String command)
        throws IOException, InterruptedException
    {
        ArrayList<String> tokens = new ArrayList<String>();
        tokens.add("process");
        tokens.add("call");
        tokens.add("create");
        tokens.add(command);

        executeWmicCommand(tokens);

        int processId = -1;
        // Flags 10 combine CASE_INSENSITIVE (2) and MULTILINE (8), so an output line such as
        // ProcessId = 4321 matches and yields 4321. Exactly one space must stand on each side of
        // the equals sign; if nothing matches, -1 is returned.
        Pattern processIdPattern = Pattern.compile("processid[ ]=[ ](\\d+)", 10);

        Matcher regexMatcher = processIdPattern.matcher(this.out.toString());

        if (regexMatcher.find())
        {
            processId = Integer.parseInt(regexMatcher.group(1));
        }

        return processId;
    }

    /**
     * Returns true only when WMIC exits with 0 and the id's digits appear somewhere in out; an IO
     * or interrupt failure leaves result false.
     */
    public boolean isProcessRunning(int processId)
    {
        boolean result = false;

        ArrayList<String> tokens = new ArrayList<String>();
        tokens.add("process");
        tokens.add("where");
        tokens.add("(ProcessId = " + processId + ")");
        tokens.add("list");
        tokens.add("brief");
        try
        {
            result = executeWmicCommand(tokens) == 0L;
        }
        catch (IOException e) {
            logger.error(e.getMessage());
        }
        catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
        logOutAndErrBuffer();

        if ((result) && (this.out.toString().contains(String.valueOf(processId))))
        {
            return true;
        }

        return false;
    }

    /**
     * timeout is in milliseconds and the poll interval is fixed at 10 seconds. Example: timeout
     * 25000 for a process that keeps running gives checks at about 0, 10 and 20 s and a throw
     * after the sleep ending near 30 s, since the deadline is tested only after each sleep. An
     * interrupted sleep is logged and polling continues.
     */
    public boolean waitForProcess(int processId, long timeout)
        throws TimeoutException
    {
        long now = System.currentTimeMillis();
        long finish = now + timeout;

        while (isProcessRunning(processId))
        {
            try
            {
                Thread.sleep(10000L);
            }
            catch (InterruptedException e) {
                logger.error(e.getMessage());
            }

            if (System.currentTimeMillis() > finish)
            {
                throw new TimeoutException("Operation timed out!");
            }
        }
        return true;
    }

    /**
     * Example: id 42 gives wmic /node:... process 42 delete /NOINTERACTIVE. Returns true only when
     * WMIC exits with 0; a failure to run it is logged and gives false.
     */
    public boolean killProcess(int processId)
    {
        boolean result = false;

        ArrayList<String> tokens = new ArrayList<String>();
        tokens.add("process");
        tokens.add(Integer.toString(processId));
        tokens.add("delete");
        tokens.add("/NOINTERACTIVE");

        try
        {
            result = executeWmicCommand(tokens) == 0L;
        }
        catch (IOException e) {
            logger.error(e.getMessage());
        }
        catch (InterruptedException e) {
            logger.error(e.getMessage());
        }

        logOutAndErrBuffer();
        return result;
    }

    private void logOutAndErrBuffer() {
        if(out.length() > 0)
            logger.debug(out.toString());
        if(err.length() > 0)
            logger.debug(err.toString());
    }

    /**
     * Example: host1 becomes "host1", giving switches such as /node:"host1"; null or empty gives
     * an empty string, so the switch is left with no value.
     */
    private String prefixWithQuote(String value)
    {
        StringBuilder quotedValue = new StringBuilder("");
        if ((value != null) && (!value.isEmpty())) {
            quotedValue.append(QUOTE);
            quotedValue.append(value);
            quotedValue.append(QUOTE);
        }
        return quotedValue.toString();
    }

    public String executeScriptWMIQuery(String wmiQuery)
    {
        ArrayList<String> cmdTokens = new ArrayList<String>();
        cmdTokens.add(CSCRIPT);
        cmdTokens.add(EXECUTE_QUERY_VBS);
        cmdTokens.add(this.hostName);
        cmdTokens.add(wmiQuery);
        return executeScriptAndReturnOutput(cmdTokens);
    }

    /**
     * Arguments reach the script in this order: host, collection directory, then each element of
     * processWithParams as its own token.
     */
    public String executeScriptProcess(String collectionDir, String[] processWithParams)
    {
        ArrayList<String> cmdTokens = new ArrayList<String>();
        cmdTokens.add(CSCRIPT);
        cmdTokens.add(EXECUTE_PROCESS_VBS);
        cmdTokens.add(this.hostName);
        cmdTokens.add(collectionDir);
        for (String procStr : processWithParams)
        {
            cmdTokens.add(procStr);
        }
        return executeScriptAndReturnOutput(cmdTokens);
    }

    /**
     * Returns null when no output line matches. Example: for a pattern containing = and a matching
     * line Caption = Disk C, the text after the first =, trimmed, is Disk C; a pattern without =
     * returns the whole line.
     */
    public String executeWMICmdQuery(String wmiQuery, String pattern)
    {
        String value = null;
        ArrayList<String> cmdTokens = new ArrayList<String>();
        cmdTokens.add(CSCRIPT);
        cmdTokens.add(EXECUTE_CMD_QUERY);
        cmdTokens.add(this.hostName);
        cmdTokens.add(wmiQuery);
        String output = executeScriptAndReturnOutput(cmdTokens);
        LassoMatchUtility matchUtil = new LassoMatchUtility();
        // Splitting uses the platform line separator, so output with other line endings stays one
        // element.
        String[] outputLines = output.split(System.getProperty("line.separator"));
        // Take the first matching line; for "key=value" patterns return only the value part
        for(String eachLine: outputLines){
            if(matchUtil.getMatchCount(eachLine, pattern) > 0){
                if(pattern.indexOf("=") != -1) {
                    value = eachLine.substring(eachLine.indexOf("=") +1, eachLine.length()).trim();
                } else {
                    value = eachLine;
                }
                break;
            }
        }
        return value;
    }

    public String executeWMICmdQueryOnMsCluster(String wmiQuery)
    {
        ArrayList<String> cmdTokens = new ArrayList<String>();
        cmdTokens.add(CSCRIPT);
        cmdTokens.add(EXECUTE_CMD_QUERY_MSCLUSTER);
        cmdTokens.add(this.hostName);
        cmdTokens.add(wmiQuery);
        return executeScriptAndReturnOutput(cmdTokens);
    }

    /**
     * Success needs the output to contain "Value:" or "Process completed successfully", so an
     * empty string gives false. If the error text is found past the first character, the result is
     * false regardless.
     */
    public boolean checkInputStreamForSuccess(String output){
        if(output.indexOf("Error occurred:") > 0){
            return false;
        }
        if(output.indexOf("Value:") < 0 && output.indexOf("Process completed successfully") < 0){
            return false;
        }
        return true;
    }

    /**
     * Merges the streams, so script errors appear in the returned text. A failure to start or wait
     * is logged as a warning, and whatever was collected so far is still returned.
     */
    public String executeScriptAndReturnOutput(ArrayList<String> cmdTokens)
    {
        this.line = new StringBuffer();
        try {
            ProcessBuilder pb = new ProcessBuilder(cmdTokens.toArray(new String[0]));
            pb.redirectErrorStream(true);
            Process proc = pb.start();
            OutputStream out = proc.getOutputStream();
            this.writer = new BufferedWriter(new OutputStreamWriter(out));
            InputStreamReader inputStreamReader = new InputStreamReader(proc.getInputStream());
            this.bufferedReader = new BufferedReader(inputStreamReader);
            Thread outputStreamThread = null;
            this.line = new StringBuffer();

            // Collects the script output character by character
            this.inputStreamThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        int ch;
                        while (-1 != (ch = RemoteProcessManager.this.bufferedReader.read())) {
                            RemoteProcessManager.this.line.append((char)ch);
                        }
                    } catch (IOException e) {
                        RemoteProcessManager.logger.error("\u00cbxception in reading stream - ", e);
                    }
                }
            };
            // As a daemon, the reader cannot keep the JVM alive if it never ends.
            this.inputStreamThread.setDaemon(true);
            this.inputStreamThread.start();

            if (isNetworkHost())
            {
                // Answers the user name and password prompts of the script for remote hosts
                outputStreamThread = new Thread()
                {
                    public void run()
                    {
                        boolean wrotePassword = false;
                        boolean wroteUserName = false;
                        try {
                            // The loop polls without sleeping until the reader ends or the
                            // password has been written. Each prompt is answered at most once, and
                            // the user name only if the script asks for it.
                            while (RemoteProcessManager.this.inputStreamThread.isAlive()) {
                                if (wrotePassword) {
                                    break;
                                }

                                // endsWith on the whole collected text means a prompt is
                                // recognised only while nothing has been printed after it.
                                if (RemoteProcessManager.this.line.toString().endsWith(RemoteProcessManager.USERNAME_PROMPT)) {
                                    if (!wroteUserName) {
                                        RemoteProcessManager.this.writer.write(RemoteProcessManager.this.userName);
                                        RemoteProcessManager.this.writer.write("\n");
                                        RemoteProcessManager.this.writer.flush();
                                        wroteUserName = true;
                                    }
                                } else if (RemoteProcessManager.this.line.toString().endsWith(RemoteProcessManager.PASSWORD_PROMPT)) {
                                    if (!wrotePassword) {
                                        RemoteProcessManager.this.writer.write(RemoteProcessManager.this.passWord);
                                        RemoteProcessManager.this.writer.write("\n");
                                        RemoteProcessManager.this.writer.flush();
                                        wrotePassword = true;
                                    }
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            RemoteProcessManager.logger.error("\u00cbxception in running outstream process. ", e);
                        }
                    }
                };
                outputStreamThread.start();
            }

            // Waiting for exit and then joining the reader ensures line holds all output before it
            // is cut. The later interrupt calls only signal the threads; the writer loop also ends
            // on its own once the reader is no longer alive.
            proc.waitFor();

            this.inputStreamThread.join();

            this.inputStreamThread.interrupt();

            if (outputStreamThread != null)
            {
                outputStreamThread.interrupt();
            }
        } catch (InterruptedException e) {
            logger.warn("Executing script Process is interrupted with exception " + e.getMessage());
        }
        catch (IOException e) {
            logger.warn("Executing script Process is halted with IO exception " + e.getMessage());
        } finally {
            // Closing the reader and writer in finally runs whether the script succeeded or not.
            try {
                if (this.bufferedReader != null) {
                    this.bufferedReader.close();
                }
                if (this.writer != null)
                    this.writer.close();
            }
            catch (IOException e) {
                logger.error("\u00cbxception in executeScriptAndReturnOutput. ", e);
            }
        }

        // Return only what the script printed after the password prompt, if there is one
        int promptIndex = this.line.indexOf(PASSWORD_PROMPT);
        // Example: if line holds "Please enter your user name:Please enter your password:Value:
        // 5", the method returns "Value: 5". A local run without the prompt returns all of line.
        return promptIndex < 0 ? this.line.toString() : this.line.substring(promptIndex + PASSWORD_PROMPT.length());
    }

    /**
     * Only the exact host name "." counts as local, which skips the prompt-answering thread.
     */
    private boolean isNetworkHost() {
        return !this.hostName.equals(".");
    }
}
