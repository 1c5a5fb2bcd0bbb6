/*
 * Reads a command XML file from the bin path, picks the device element whose type attribute
 * matches a given device type, and builds the list of command names for it in ascending ID order.
 * getCommandsList drives the flow: getNode parses the file and finds the element,
 * getCompleteCmdList fills a TreeMap keyed by command ID, and removeCommands sends each filter's
 * probe commands over SSH or Telnet and drops the ID ranges whose formatch pattern fits the
 * captured output. The cmdHm and commands fields are rebuilt on every getCommandsList call, so
 * overlapping calls on one instance share them. validateAgainstXSD checks the same file against
 * Commands.xsd on its own.
 */
package com.selnenia.util;

import com.selnenia.exception.LassoDeviceXmlException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.net.telnet.TelnetClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommandsXMLReader {
	private String xmlFileName;
	private static final String COMMANDS_XSD = LassoMgr.LASSO_BIN_PATH
			+ File.separator + "Commands.xsd";
	private static final String XML_DEVICE_TAG = "device";
	private static final String XML_CMD_ID_TAG = "ID";
	private static final String XML_FORMATCH_TAG = "formatch";
	private static final String XML_REMOVE_COMMAND_TAG = "removeCommand";
	private static final String XML_REGEX_TAG = "regEX";
	private static final String XML_FILTER_TAG = "filter";
	private static final String XML_ATTR_TYPE_TAG = "type";
	private static final String XML_NAME_TAG = "name";
	private static final String XML_COMMAND_TAG = "command";
	private static final String XML_FILTER_COMMAND_TAG = "Command";
	/**
	 * Maps command ID to command name; as a TreeMap its values come out sorted by ID, and a
	 * repeated ID keeps only the last name read.
	 */
	private Map<Integer, String> cmdHm = null;
	private ArrayList<String> commands=null;
	private static final LassoLogger log = new LassoLogger(CommandsXMLReader.class);
	public CommandsXMLReader(String xmlFile) {
		super();
		// The given name is resolved against LASSO_BIN_PATH, not the working directory.
		this.xmlFileName =LassoMgr.LASSO_BIN_PATH + File.separator + xmlFile;
	}

	public Document getXMLDocument() throws LassoDeviceXmlException {
		try {
			File xmlDocument = new File(xmlFileName);
			DocumentBuilderFactory docBldrFactory = DocumentBuilderFactory
					.newInstance();
			// do not resolve external entities
			docBldrFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBldrFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBldr = docBldrFactory.newDocumentBuilder();
			return docBldr.parse(xmlDocument);
		} catch (Exception ex) {
			// Any failure (missing file, parse error, or a factory that rejects the features) is
			// wrapped, with the cause's message appended directly after the text.
			throw new LassoDeviceXmlException(
					"Exception while reading command Xml file."
							+ ex.getMessage());
		}
	}

	public ArrayList<String> getCommandsList(String typeAttribute,Session sshSess,TelnetClient tc) throws LassoDeviceXmlException, IOException {
		commands=new ArrayList<>();
		// The order matters: getCompleteCmdList creates cmdHm, which removeCommands then prunes.
		Element node = getNode(typeAttribute);
		getCompleteCmdList(node);		 
		removeCommands(node, sshSess, tc);		
		commands.addAll(cmdHm.values());
		return commands;
	}

	private void getCompleteCmdList(Element node) throws LassoDeviceXmlException {
		// DOM tag names are case-sensitive, so the filters' "Command" children are not picked up
		// here; only "command" descendants are.
		NodeList cmdlist = node.getElementsByTagName(XML_COMMAND_TAG);
		cmdHm = new TreeMap<Integer, String>();
		if (cmdlist.getLength() == 0) {
			throw new LassoDeviceXmlException("No command nodes found in command xml.");
		}
		for (int i = 0; i < cmdlist.getLength(); i++) {
			String cmd = ((Element) cmdlist.item(i)).getAttribute(XML_NAME_TAG);
			// A missing or non-numeric ID attribute throws NumberFormatException, which is not
			// turned into LassoDeviceXmlException.
			int id = Integer.parseInt(((Element) cmdlist.item(i)).getAttribute(XML_CMD_ID_TAG));
			cmdHm.put(id, cmd); 
		}
	}

	/**
	 * Returns the first device element whose type matches, ignoring case; a type may list several
	 * values split by "|", so "a|b" matches "B".
	 */
	private Element getNode(String typeAttribute) throws LassoDeviceXmlException {
		Document doc = getXMLDocument();
		doc.getDocumentElement().normalize();
		NodeList nodeList = doc.getElementsByTagName(XML_DEVICE_TAG);

		for (int index = 0; index < nodeList.getLength(); index++) {
			Element element = (Element) nodeList.item(index);
			String attrValue = element.getAttribute(XML_ATTR_TYPE_TAG);
			// Handles a single-valued type directly; the split loop below would also match it.
			if(!attrValue.contains("|") && typeAttribute.equalsIgnoreCase(attrValue)){
				return element;
			}
			String[] tempArray=attrValue.split("\\|");
			List<String> deviceTypes=Arrays.asList(tempArray);
			for(String deviceType:deviceTypes){
				if(typeAttribute.equalsIgnoreCase(deviceType)){
					return element;
				}
			}
		}
		throw new LassoDeviceXmlException(typeAttribute+" type node not found.");
	}

	private void removeCommands(Element element,Session sshSess,TelnetClient tc) throws IOException, LassoDeviceXmlException 
	{
		NodeList filterNodes = element.getElementsByTagName(XML_FILTER_TAG);
		for (int index = 0; index < filterNodes.getLength(); index++) {
			// Stays empty when no probe command yields output, so every formatch test below then
			// runs against an empty string.
			String match = "";
			Element filterNode = (Element) filterNodes.item(index);
			String filtermatch ="";
			NodeList commandNodes = filterNode.getElementsByTagName(XML_FILTER_COMMAND_TAG);
			for (int cmdIndex = 0; cmdIndex < commandNodes.getLength(); cmdIndex++) {
				Element commandNode = (Element) commandNodes.item(cmdIndex);
				String command = commandNode.getAttribute(XML_NAME_TAG).trim();
				String regEx = commandNode.getAttribute(XML_REGEX_TAG).trim();
				// Probes run in document order; the first non-empty match wins and the remaining
				// probe commands are not sent.
				filtermatch = getMatch(command, regEx,sshSess,tc);
				if (filtermatch==null || filtermatch.length()==0) {
					continue;
				} else {
					log.info("Match found to filter the commands: " + filtermatch);
					match = filtermatch;
					break;
				}
			}

			NodeList removeNodes = filterNode.getElementsByTagName(XML_REMOVE_COMMAND_TAG);
			LassoMatchUtility matchUtility = new LassoMatchUtility();
			for (int indx = 0; indx < removeNodes.getLength(); indx++) {
				Element removeNode = (Element) removeNodes.item(indx);
				String formatch = removeNode.getAttribute(XML_FORMATCH_TAG);
				// A removeCommand applies only when LassoMatchUtility counts at least one
				// occurrence of its formatch pattern in the probe output.
				if (matchUtility.getMatchCount(match, formatch) > 0) {
					String excludeCmdList = removeNode.getTextContent();//this exclude command list will have comma separated cmd ids and ranges eg:1-5,10-13,15,17,19-25
					if (!excludeCmdList.isEmpty()) {
						List<Integer> excludeIDList = getCommandRange(excludeCmdList);//getCommandRange() will return list of integer command ids for removal
						for(int i=0; i<excludeIDList.size(); i++){
							// IDs absent from the map, including ones an earlier filter already
							// removed, are skipped.
							if(cmdHm.containsKey(excludeIDList.get(i))){
								cmdHm.remove(excludeIDList.get(i));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Expands a comma-separated list into distinct IDs in first-seen order, e.g. "1-3,7,2" gives
	 * [1, 2, 3, 7]. A range needs start below end, so "5-5" throws while "5" is accepted; only the
	 * first two parts of an entry with several dashes are used.
	 */
	private List<Integer> getCommandRange(String cmdRange)throws LassoDeviceXmlException {
		List<Integer> keys = new ArrayList<Integer>();
		String arr[] = cmdRange.split(",");
		for (String str : arr) {
			if (str.contains("-")) {
				String arr1[] = str.split("-");
				int start = Integer.parseInt(arr1[0].trim());
				int end = Integer.parseInt(arr1[1].trim());
				if (start >= end) {
					throw new LassoDeviceXmlException("Filter has invalid command index and hence it is not applied.");
				}
				for (int i = start; i <= end; i++) {
					if (!keys.contains(i)) {
						keys.add(i);
					}
				}
			} else {
				int num=Integer.parseInt(str.trim());
				if (!keys.contains(num)) {
					keys.add(num);
				}
			}			
		}
		return keys;
	}

	private String getMatch(String cmd, String regex,Session sshSess,TelnetClient tc) throws IOException, LassoDeviceXmlException {
		// SSH takes precedence when both a session and a Telnet client are given.
		if(sshSess!=null){
			return executeCmdUsingSSH(cmd, regex, sshSess);
		}
		if(tc!=null){
			return executeCmdUsingTelnet(cmd, regex, tc);
		}
		log.error("sshSess and telnetClient objects are null");
		throw new LassoDeviceXmlException();
		
	}

	private String executeCmdUsingTelnet(String cmd, String regex, TelnetClient tc) throws IOException {
		String match = new String();
		PrintWriter outPw = null;
		outPw = new PrintWriter(tc.getOutputStream());

		// println ends the command with the platform line separator.
		outPw.println(cmd);
		outPw.flush();

		long starttime = System.currentTimeMillis();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int length=0;

		// Polls for up to 60000 ms, appending whatever bytes are available and re-running the
		// regex over all output gathered so far; if nothing matches, the loop uses the full minute
		// and an empty string is returned.
		while (System.currentTimeMillis() - starttime < 60000) {
			InputStream is = tc.getInputStream();
			if (is.available() > 0) {
				length = is.available();
				byte[] bytes = new byte[length];
				is.read(bytes);
				baos.write(bytes);
			}
			String chunk = baos.toString();
			if (chunk == null || regex == null) {
				continue;
			}
			LassoMatchUtility matchUtility = new LassoMatchUtility();
			// A non-empty result from LassoMatchUtility with argument 1 ends the wait early.
			match = matchUtility.getMatch(chunk, regex, 1);
			if (match.length() > 0)
				break;
		}

		return match.trim();
	}

	private String executeCmdUsingSSH(String cmd, String regex, Session sshSess) throws IOException {
		String match = new String();
		PrintStream sshIn = null;
		sshIn = new PrintStream(sshSess.getStdin());
		// The command is ended with an explicit "\n" rather than the platform separator.
		sshIn.print(cmd + "\n");
		try {
			// Waits a fixed 5000 ms before reading; an interruption only prints the stack trace
			// and reading goes ahead.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int length = 0;
		InputStream stdout = sshSess.getStdout();
		// The 60 s window starts after the sleep, so one probe can take about 65 s in all.
		long starttime = System.currentTimeMillis();
		while (System.currentTimeMillis() - starttime < 60000) {
			if ((length = stdout.available()) > 0) {
				byte[] bytes = new byte[length];
				stdout.read(bytes, 0, length);
				baos.write(bytes);
			}
			String chunk = baos.toString();
			if (chunk == null || regex == null) {
				continue;
			}
			LassoMatchUtility matchUtility = new LassoMatchUtility();
			match = matchUtility.getMatch(chunk, regex, 1);
			if (match.length() > 0)
				break;
		}
		baos.flush();
		baos.close();
		sshIn.flush();
		return match.trim();
	}

	/**
	 * This method will validate the commands xml against the Commands.xsd.
	 * @return false if not compliant.
	 */
	public boolean validateAgainstXSD() {  
		try {  
			SchemaFactory factory =  
					SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");  
			// A missing schema or XML file also yields false, the same result as a non-compliant
			// document; only the logged message tells them apart.
			Schema schema = factory.newSchema(new StreamSource(COMMANDS_XSD));  
			Validator validator = schema.newValidator();  
			validator.validate(new StreamSource(xmlFileName));  
		} catch (Exception ex) {  
			log.error("Unable to validate commands xml against xsd: "+ex.getMessage());
			return false;
		}  
		return true;  
	} 
}
