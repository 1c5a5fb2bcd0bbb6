package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.util.PDUFactory;

/**
 * 
 * This class and its subclasses are used for collecting data from EqualLogic Arrays.
 *
 */
public class IscsiStorageCollector extends BaseCollector implements PDUFactory {


	private Logger colNetworkLogger;

	private TransportMapping memberTransport;
	private Snmp snmpPerMember;
	private Map memToIPMap = new Hashtable();
	private Set memIDSet = new HashSet();
	private boolean groupIP;


	private static final LassoLogger log = new LassoLogger(
			IscsiStorageCollector.class);

	/**
	 * Collects the network details, either for the given member or for
	 * each member of the group. Methods used within this method:
	 * @see IscsiStorageCollector#createSnmpSessionObjects()
	 * @see IscsiStorageCollector#executeCommonSteps()
	 * @see IscsiStorageCollector#executeMemberSpecificInfo(String)
	 * 
	 * @return true if the network details of all members were collected
	 */
	public boolean doNetworkCollection() throws DellIOException {

		boolean networkInfoFiles = false;
		try {
			networkInfoFiles = true;
			writeOutput("Starting Collection of EQL Network Details....");
			createSnmpSessionObjects();

			String colNwLogFile = getLogFilePath() + "network.txt";
			colNetworkLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname,
					colNwLogFile);
			//we need to set the formatter only if a log handler was not set
			//from a previous invocation
			Handler[] handlers = colNetworkLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				FileHandler handler = new FileHandler(colNwLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colNetworkLogger.addHandler(handler);
			}
			
			//only during initialization
			if(memIDSet.isEmpty() && memToIPMap.isEmpty()){
				executeCommonSteps();
			}

			//Without a group IP only the given member is collected, otherwise
			//every member of the group is collected through its own session.
			if (!groupIP) {
				String givenMemID = getMemberID();
				if(givenMemID.equals("")){
					return false;
				}
				networkInfoFiles = executeMemberSpecificInfo(givenMemID);
			} else {

				HashMap<String, String> membersMap = new HashMap<>();
				membersMap = createTheListOfMembersHavingMemID();

				Iterator memIDIterator = memIDSet.iterator();
				String memID;
				while (memIDIterator.hasNext()) {
					memID = (String) memIDIterator.next();

					try {

						parseTarget(membersMap.get(memID));
						createSnmpSessionObjectsPerMember();
						networkInfoFiles = executeMemberSpecificInfo(memID) && networkInfoFiles;

					} catch (IOException ioe) {
						//connection failures are not logged, the collection is
						//only marked as failed
						networkInfoFiles = false;
					}

					finally {

						if (memberTransport != null) {
							try {
								memberTransport.close();
							} catch (IOException ioe) {
								log.error(ioe);
							}
							memberTransport = null;
						}

						if (snmpPerMember != null) {
							try {
								snmpPerMember.close();
							} catch (IOException ioe) {
								log.error(ioe);
							}
						}
					}
				}

				if (!networkInfoFiles) {
					writeOutput("Failed to collect Network details of one or more members. ");
				}

			}
			if (networkInfoFiles) {
				writeOutput("Network Details Collected Successfully.");
			}
		} catch (Exception e) {
			networkInfoFiles = false;
		}

		finally {

			//point the target back to the given host and close the
			//session objects after we are done with collection
			parseTarget(hostname);
			closeSnmpSessionObjects();

			if (null != colNetworkLogger) {
				closeLogHandler(colNetworkLogger);
			}
		}

		return networkInfoFiles;

	}

}
