/*
 * Parses the XML configuration file once, in loadLassoConfig, into maps and lists that every
 * getter afterwards only reads. Each family element yields its list of device sub-types and, for
 * each device in it, one LassoDeviceConfig per comma-separated family operation, stored under the
 * config's own key; each region yields its country names and each country its sub-region names;
 * each message element is stored by its code. The array getters go through toArray, so a family,
 * region or country that was never loaded gives an empty array, which is also what they all return
 * before loading.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoMessageText;
import com.selnenia.lasso.device.LassoDeviceConfig;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * LassoConfigController
 * 			Holds the application configuration read from LassoConfig.xml:
 * 			the device types of each family and the configuration of every
 * 			device operation, the region/country lists, the phone types,
 * 			the numbered messages and the general settings.
 */
public class LassoConfigController extends LassoBaseController
{
	private static final LassoLogger logger = new LassoLogger(LassoConfigController.class);

	/* device families as LassoDeviceWorker names them */
	private static final String STORAGE_ARRAY = "StorageArray";
	private static final String SWITCH = "Switch";
	private static final String TAPE_LIBRARY = "TapeLibrary";
	private static final String HOST = "Host";
	private static final String ETHERNET_SWITCH = "EthernetSwitch";
	private static final String ENCLOSURE = "Enclosure";
	private static final String BLADE_SERVER = "BladeServer";
	private static final String MGMT_AND_MONITORING = "ManagementAndMonitoring";
	private static final String WIRELESS_CONTROLLER = "WirelessController";

	/**
	 * Linked maps keep file order, so getRegions and getAllSupportedDevices list regions and
	 * families as the file does; the field type is HashMap, which LinkedHashMap extends.
	 */
	private HashMap<String, List<String>> deviceTypes = new LinkedHashMap<String, List<String>>();
	/**
	 * One entry per device and operation; a second config with the same key replaces the first.
	 */
	private HashMap<String, LassoDeviceConfig> deviceConfigs = new HashMap<String, LassoDeviceConfig>();
	private HashMap<String, List<String>> countries = new LinkedHashMap<String, List<String>>();
	/**
	 * Keyed by country name alone, so a country name repeated under two regions keeps only the
	 * sub-regions of the later one.
	 */
	private HashMap<String, List<String>> subRegions = new HashMap<String, List<String>>();
	private HashMap<String, LassoMessageText> messages = new HashMap<String, LassoMessageText>();
	private List<String> attachedArrayTypes = new ArrayList<String>();
	private List<String> phoneTypes = new ArrayList<String>();

	private int maxRequestThreads;
	private int maxDeviceWaitTime;
	private String collectionPrefix;
	private String strongPublicKey;
	private String addOnFTPHost;
	private boolean spSearch;

	/**
	 * Read the configuration file.
	 * @param pFileName	path of LassoConfig.xml
	 * @throws LassoDataException when the file cannot be read or holds an invalid entry
	 */
	public void loadLassoConfig(String pFileName) throws LassoDataException
	{
		logger.info("Loading Lasso configuration from " + pFileName);
		Element root = null;
		try {
			// Any parse or I/O failure, including a missing file, is wrapped into
			// LassoDataException below with the cause's toString.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pFileName));
			root = doc.getDocumentElement();
		} catch (Exception e) {
			throw new LassoDataException("Unable to read " + pFileName + ": " + e.toString());
		}

		// settings
		maxRequestThreads = Integer.parseInt(getText(root, "maxRequestThreads"));
		// getText reads the first element of that name anywhere below the root, so all six setting
		// elements must be present, and this one and maxRequestThreads must hold integer text or
		// parseInt throws NumberFormatException.
		maxDeviceWaitTime = Integer.parseInt(getText(root, "maxDeviceWaitTime"));
		collectionPrefix = getText(root, "collectionPrefix");
		strongPublicKey = getText(root, "strongPublicKey");
		addOnFTPHost = getText(root, "addOnFTPHost");
		// Boolean.parseBoolean gives true only for the text "true" in any letter case; any other
		// text gives false.
		spSearch = Boolean.parseBoolean(getText(root, "showSPSearch"));

		// device families: every device gets a configuration for each operation of its family
		NodeList families = root.getElementsByTagName("family");
		for (int i = 0; i < families.getLength(); i++) {
			Element eFamily = (Element) families.item(i);
			String type = eFamily.getAttribute("type");
			List<String> subTypes = new ArrayList<String>();
			// getElementsByTagName searches all descendants, so device elements nested deeper
			// inside a family are counted too.
			NodeList devices = eFamily.getElementsByTagName("device");
			for (int j = 0; j < devices.getLength(); j++) {
				Element eDevice = (Element) devices.item(j);
				String subType = eDevice.getAttribute("subType");
				// A device's own adaptor attribute overrides the family's.
				String adaptor = eDevice.hasAttribute("adaptor") ? eDevice.getAttribute("adaptor") : eFamily.getAttribute("adaptor");
				subTypes.add(subType);
				// Example: operations="collect, test" splits into "collect" and " test"; trim
				// gives "test", so each device of the family gets two configurations.
				for (String operation : eFamily.getAttribute("operations").split(",")) {
					LassoDeviceConfig config = new LassoDeviceConfig();
					config.setType(type);
					config.setSubType(subType);
					config.setOperation(operation.trim());
					config.setAdaptorType(adaptor);
					config.setCommand(eDevice.getAttribute("command"));
					deviceConfigs.put(config.getKey(), config);
				}
			}
			// A repeated family type replaces the earlier sub-type list, though the earlier
			// devices' configurations stay in deviceConfigs.
			deviceTypes.put(type, subTypes);
		}

		// Both lists gather matching elements from the whole document, in document order.
		attachedArrayTypes = getValues(root, "attachedArrayType");
		phoneTypes = getValues(root, "phoneType");

		// regions, their countries and the sub-regions of a country
		NodeList regions = root.getElementsByTagName("region");
		for (int i = 0; i < regions.getLength(); i++) {
			Element eRegion = (Element) regions.item(i);
			List<String> names = new ArrayList<String>();
			NodeList countryList = eRegion.getElementsByTagName("country");
			for (int j = 0; j < countryList.getLength(); j++) {
				Element eCountry = (Element) countryList.item(j);
				names.add(eCountry.getAttribute("name"));
				// Only subRegion elements below this country element are taken.
				subRegions.put(eCountry.getAttribute("name"), getValues(eCountry, "subRegion"));
			}
			countries.put(eRegion.getAttribute("name"), names);
		}

		NodeList messageList = root.getElementsByTagName("message");
		for (int i = 0; i < messageList.getLength(); i++) {
			Element eMessage = (Element) messageList.item(i);
			LassoMessageText message = new LassoMessageText();
			message.setCode(eMessage.getAttribute("code"));
			message.setShortText(eMessage.getAttribute("short"));
			message.setLongText(eMessage.getAttribute("long"));
			// A repeated code keeps the last message read.
			messages.put(message.getCode(), message);
		}
		logger.info("Lasso configuration loaded: " + deviceConfigs.size() + " device configurations, " + messages.size() + " messages");
	}

	/**
	 * @return the text of the first element of that name
	 */
	private static String getText(Element parent, String tagName) {
		// Precondition: at least one element of that name exists; the text is trimmed of
		// surrounding whitespace.
		return parent.getElementsByTagName(tagName).item(0).getTextContent().trim();
	}

	/**
	 * @return the texts of all the elements of that name below parent
	 */
	private static List<String> getValues(Element parent, String tagName) {
		List<String> values = new ArrayList<String>();
		NodeList nodes = parent.getElementsByTagName(tagName);
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent().trim());
		}
		return values;
	}

	private static String[] toArray(List<String> list) {
		// A null list, from a family, region or country that was never loaded, becomes an empty
		// array so callers never get null.
		if (list == null) {
			return new String[0];
		}
		return list.toArray(new String[list.size()]);
	}

	private String[] getTypes(String family) {
		return toArray(deviceTypes.get(family));
	}

	public String[] getArrayTypes() {
		return getTypes(STORAGE_ARRAY);
	}

	public String[] getAttachedArrayTypes() {
		return toArray(attachedArrayTypes);
	}

	public String[] getBladeServerTypes() {
		return getTypes(BLADE_SERVER);
	}

	public String[] getEnclosureTypes() {
		return getTypes(ENCLOSURE);
	}

	public String[] getEthernetSwitchTypes() {
		return getTypes(ETHERNET_SWITCH);
	}

	public String[] getManagementAndMonitoringTypes() {
		return getTypes(MGMT_AND_MONITORING);
	}

	public String[] getMobilityControllerTypes() {
		return getTypes(WIRELESS_CONTROLLER);
	}

	public String[] getOSTypes() {
		return getTypes(HOST);
	}

	public String[] getSwitchTypes() {
		return getTypes(SWITCH);
	}

	public String[] getTapeLibraryTypes() {
		return getTypes(TAPE_LIBRARY);
	}

	public String[] getPhoneTypes() {
		return toArray(phoneTypes);
	}

	public String[] getRegions() {
		// Key order of the linked map, so regions come out in file order.
		return toArray(new ArrayList<String>(countries.keySet()));
	}

	public String[] getCountries(String region) {
		return toArray(countries.get(region));
	}

	public String[] getSubRegions(String country) {
		return toArray(subRegions.get(country));
	}

	/**
	 * @return the device types of every family, as the command line and the customer files name them
	 */
	public List<String> getAllSupportedDevices() {
		List<String> devices = new ArrayList<String>();
		// Sub-types are concatenated family by family; a sub-type listed under two families
		// appears twice.
		for (List<String> subTypes : deviceTypes.values()) {
			devices.addAll(subTypes);
		}
		return devices;
	}

	/**
	 * @return the configuration of the operation on that type of device, null if there is none
	 */
	public LassoDeviceConfig getDeviceConifg(String type, String subType, LassoDeviceMgr.Operation operation) {
		// genKey must build the same string LassoDeviceConfig.getKey built when the entry was
		// stored at load, or the lookup misses and null is returned.
		LassoDeviceConfig config = deviceConfigs.get(LassoDeviceConfig.genKey(type, subType, operation));
		if (config == null) {
			logger.debug("No device configuration for " + LassoDeviceConfig.genKey(type, subType, operation));
		}
		return config;
	}

	public LassoMessageText getMessage(int code) {
		// Example: code 104 becomes "104", matching a message whose code attribute is 104.
		return getMessage(String.valueOf(code));
	}

	/**
	 * @return the message of that code; a message without text if the code is unknown
	 */
	public LassoMessageText getMessage(String code) {
		LassoMessageText message = messages.get(code);
		// An unknown code gives a new message carrying only that code, so callers never receive
		// null.
		if (message == null) {
			logger.debug("No message text for code " + code);
			message = new LassoMessageText();
			message.setCode(code);
		}
		return message;
	}

	/**
	 * Like the other settings below, this is 0, null or false until loadLassoConfig has run.
	 */
	public int getMaxRequestThreads() {
		return maxRequestThreads;
	}

	public int getMaxDeviceWaitTime() {
		return maxDeviceWaitTime;
	}

	public String getDellCollectionPrefix() {
		return collectionPrefix;
	}

	/**
	 * @return path of the public key file the collections are encrypted with
	 */
	public String getStrongPublicKey() {
		return strongPublicKey;
	}

	public String getDellAddOnFTPHostAddress() {
		return addOnFTPHost;
	}

	public boolean showSPSearch() {
		return spSearch;
	}
}
