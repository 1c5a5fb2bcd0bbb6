/*
 * Connects to a vCenter server through the vSphere web services API (vijava), checks the stored
 * credentials, walks the inventory and writes what it finds as a pretty-printed XML report in the
 * result directory. The constructor copies host name and credentials into inherited fields and
 * probes whether the host name resolves. doCollect first calls validate, which sets
 * serviceInstance. It then builds inventoryNavigator from it and fills the vCenterInfo,
 * LicenseInfo, DVSInfo, Clusters and Hosts sections of a fresh document in that order, then saves
 * it. Most section helpers catch their own failures and only report them, so a partly filled
 * report is still saved. Empty or missing values become "Not Available" through addTextToElement.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.INetAddressUtil;
import com.vmware.vim25.HostHostBusAdapter;
import com.vmware.vim25.HostNetworkInfo;
import com.vmware.vim25.KeyAnyValue;
import com.vmware.vim25.LicenseAssignmentManagerLicenseAssignment;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.LicenseManager;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VmwareDistributedVirtualSwitch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class VCenterCollector extends BaseCollector {

	/**
	 * One logger shared by all instances; error details go here while progress lines go through
	 * writeOutput.
	 */
	private static final LassoLogger log = new LassoLogger(VCenterCollector.class);
	/**
	 * Stays null until validate succeeds; getInventoryNavigator, getLicenseManager and
	 * fillvCenterInfo dereference it, so they may only run after a successful validate.
	 */
	private ServiceInstance serviceInstance = null;
	/**
	 * Set at the start of each doCollect run; getHostSystem, getClusters and fillDVSInfo search
	 * through it.
	 */
	private InventoryNavigator inventoryNavigator;
	/**
	 * Replaced by a new document on every doCollect run and written to disk by saveOutputXML.
	 */
	Document document = null;

	ManagedEntity[] managedEntities;

	/**
	 * 
	 * Constructor
	 * 
	 * @param lassoMgmtAndMonitoring
	 *            LassoMgmtMonitoring
	 * @param deviceCredential
	 *            LassoCredential
	 * @param result
	 *            - LassoDeviceResult
	 * @param observer
	 *            - LassoDeviceObserver
	 */
	public VCenterCollector(LassoMgmtMonitoring lassoMgmtAndMonitoring,
			LassoCredential deviceCredential, LassoDeviceResult result,
			LassoDeviceObserver observer) {

		// Java requires the super call first; populateMemberValues then copies the host name and
		// credentials from ldevice and lcred into the fields that createServiceInstance and the
		// output file name use.
		super(lassoMgmtAndMonitoring, deviceCredential, result, observer);
		populateMemberValues();

		// The probe's return value is ignored; only a thrown exception changes anything. Even then
		// construction completes, and doCollect still goes through validate, which fails again on
		// its own host lookup.
		try {

			/* Check if the provided vCenter is reachable */
			INetAddressUtil.isNetworkHost(hostname);

		} catch (Exception exp) {

			// Only an unresolvable name sets return code 909 here; any other probe failure is just
			// logged, and the return code is left as it was.
			if (exp instanceof UnknownHostException) {
				devResult.setReturnCode(909);
				log.error("Unknown vCenter Host specified. Collection will fail. Details - "
						+ ((UnknownHostException) exp).getMessage());
			} else {
				log.error("Exception - " + exp.getMessage());
			}
		}
	}

	@Override
	protected void populateMemberValues() {

		// hostname ends up in the service URL, in the XML file name and in every progress message.
		hostname = ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
	}

	/**
	 * This method validates the vCenter credentials
	 */
	@Override
	public boolean validate() throws DellIOException {

		try {
			writeOutput("Validating vCenter - " + hostname);
			// A constructor call never yields null, so the 199 branch below can only be reached if
			// an override of createServiceInstance returns null.
			serviceInstance = createServiceInstance();
			if (serviceInstance != null) {
				log.info("vCenter_" + hostname + " Validation successful");
				writeOutput("vCenter_" + hostname + " Validation successful");
				devResult.setMessage("Validation Successful");

				return true;
			} else {
				devResult.setMessage(getShortTextErrorMessage(199));
				devResult.setReturnCode(199);
				return false;
			}
		} catch (UnknownHostException uhe) {

			// Unlike the 415 and 450 branches, this path sets only the return code and leaves the
			// result message as it was.
			devResult.setReturnCode(909);
			log.error("Error 909 : Unknown Hostname specified.");

			return false;
		} catch (RemoteException e) {

			// Login failures and SOAP faults from the ServiceInstance constructor arrive as
			// RemoteException and are all reported as 415.
			devResult.setMessage(getShortTextErrorMessage(415));
			log.error("vCenter_" + hostname + ": Error 415: "
					+ getShortTextErrorMessage(415)
					+ ". Check if the IP and credentials provided are correct "
					+ ": " + e.getMessage());
			writeOutput("vCenter_"
					+ hostname
					+ ": Error 415: "
					+ getShortTextErrorMessage(415)
					+ ". Check if the IP and credentials provided are correct "
					+ ": " + e.getMessage());
			devResult.setReturnCode(415);

			return false;
		} catch (MalformedURLException e) {
			
			devResult.setMessage(getShortTextErrorMessage(450));
			log.error("vCenter_" + hostname + ": "
					+ getLongTextErrorMessage(450) + ": " + e.getMessage());
			writeOutput("vCenter_" + hostname + ": "
					+ getLongTextErrorMessage(450) + ": " + e.getMessage());
			devResult.setReturnCode(450);
			return false;
		} finally {
			// Runs on every exit, including success; doCollect keeps writing output after this and
			// closes the handler again in its own finally.
			closeDefaultLoggerHandler();

		}
	}

	/***************************************************************************
	 * @description This method is the generator for Service Instance
	 * 
	 */
	protected ServiceInstance createServiceInstance() throws RemoteException,
			MalformedURLException, UnknownHostException {

		// Throws UnknownHostException if the host name cannot be resolved
		InetAddress.getAllByName(hostname);

		return new ServiceInstance(new URL("https://" + hostname + "/sdk"),
				username, password, true);
	}

	/***************************************************************************
	 * @description This method is the Navigator method
	 * 
	 */
	protected InventoryNavigator getInventoryNavigator() {
		// Rooting the navigator at the root folder makes every type search cover the whole
		// inventory; serviceInstance must already be set.
		return new InventoryNavigator(serviceInstance.getRootFolder());
	}

	/**
	 * This method do the collection of the XML file
	 * 
	 */
	@Override
	public boolean doCollect() throws DellIOException {

		// validate opens the session and sets the return code and message on failure, so nothing
		// more is set here.
		if (!validate()) {
			return false;
		}

		try {

			inventoryNavigator = getInventoryNavigator();

			document = DocumentHelper.createDocument();
			// Each fill method receives a child element that has already been added to root, so a
			// section that collects nothing still appears as an empty element.
			Element root = document.addElement("root");

			// fillvCenterInfo has no try of its own, so an exception from it ends the whole
			// collection with 420. The later sections catch their own errors and let collection
			// continue.
			fillvCenterInfo(root.addElement("vCenterInfo"));

			fillLicenseInfo(root.addElement("LicenseInfo"));

			fillDVSInfo(root.addElement("DVSInfo"));

			fillClustersInfo(root.addElement("Clusters"));

			fillHostsInfo(root.addElement("Hosts"));

			// saveOutputXML rethrows IOException, which lands in the catch below and turns a fully
			// collected run into a 420 failure.
			saveOutputXML();

			writeOutput("vCenter_" + hostname + " Collection complete");
			log.info("vCenter_" + hostname + " Collection complete");

			devResult.setMessage("Collection Complete");
			return true;

		} catch (Exception e) {
			
			writeOutput("Error in vCenter_" + hostname + " Collection: "
					+ e.getMessage());
			
			log.error("Error in vCenter_" + hostname + " Collection: "
					+ e.getMessage());
			
			// Any exception that gets this far is reported as 420, whichever section it came from.
			devResult.setReturnCode(420);
			devResult.setMessage(getShortTextErrorMessage(420));
			return false;
		} finally {
			closeDefaultLoggerHandler();
		}

	}

	/****************************************************************************
	 * @param vCenterInfo
	 * @description This method populates the <vCenterInfo> node
	 * 
	 */
	private void fillvCenterInfo(Element vCenterInfo) {

		writeOutput("vCenter_" + hostname + ": Collecting vCenter Information...");

		// When the server sends no about information, vCenterInfo stays an empty element and no
		// completion message is written.
		if (serviceInstance.getServiceContent().getAbout() != null) {

			addTextToElement(vCenterInfo.addElement("OSType"),
					serviceInstance.getServiceContent().getAbout().getOsType());

			addTextToElement(
					vCenterInfo.addElement("vCenterVersion"),
					serviceInstance.getServiceContent().getAbout()
							.getFullName());

			addTextToElement(vCenterInfo.addElement("HostName"), hostname);

			writeOutput("vCenter_" + hostname
					+ ": vCenter Information collected.");

		}
	}

	/****************************************************************************
	 * @param licenseInfoNode
	 * @description This method populate the <LicenseInfo> node
	 */
	private void fillLicenseInfo(Element licenseInfoNode) {
		writeOutput("vCenter_" + hostname
				+ ": Collecting License Information...");
		try {
			// Any exception inside this try is only reported. Because the list is written out
			// after the loop, a failure partway through leaves LicenseInfo empty.
			LicenseManager lm = getLicenseManager();

			if (lm != null && lm.getLicenseAssignmentManager() != null) {
				// A null entity argument asks for assignments without filtering by entity, so one
				// call returns the assignments for all entities.
				LicenseAssignmentManagerLicenseAssignment[] assignedLicenses = lm
						.getLicenseAssignmentManager().queryAssignedLicenses(
								null);

				// Groups assignments by license key, giving one LicenseDTO per distinct key, each
				// with its own list of hosts.
				ArrayList<LicenseDTO> licenseDTOList = new ArrayList<LicenseDTO>();

				for (LicenseAssignmentManagerLicenseAssignment licenseAssignment : assignedLicenses) {

					if (licenseAssignment.getAssignedLicense() != null) {

						String licenseKey = licenseAssignment.
								getAssignedLicense().getLicenseKey();
						AssignedHostDTO assignedHost = new AssignedHostDTO();
						// Example: assignments with keys A, B, A for hosts h1, h2, h3 give the
						// list [A(h1, h3), B(h2)]. The lookup returns -1 for the first A and B,
						// and 0 for the second A.
						int index = getLicenseDTO(licenseKey, licenseDTOList);

						// The expiry comes from the license's own properties, while the assigned
						// CPU count on the next line comes from this assignment's properties.
						String expiryDate = getExpiryDate(licenseAssignment);
						String assignedCPUs = getAssignedUnits(licenseAssignment
								.getProperties());
						assignedHost.setExpires(expiryDate);
						assignedHost.setHostName(licenseAssignment
								.getEntityDisplayName());
						assignedHost.setAssignedCPUs(assignedCPUs);

						// Only the first assignment seen for a key sets name, capacity and used
						// count; later assignments with the same key only add their host.
						if (index == -1) {
							LicenseDTO licenseDTO = new LicenseDTO();

							licenseDTO.setLicenseKey(licenseKey);
							licenseDTO.setLicenseName(licenseAssignment
									.getAssignedLicense().getName());
							// Total and used are converted with String.valueOf, so capacity is
							// never null; a total of 0 is shown as "Unlimited" when the XML is
							// written.
							licenseDTO.setCapacity(String
									.valueOf(licenseAssignment
											.getAssignedLicense().getTotal()));
							licenseDTO
									.setAssignedCPUs(String
											.valueOf(licenseAssignment
													.getAssignedLicense()
													.getUsed()));
							licenseDTO.getAssignedHosts().add(assignedHost);
							licenseDTOList.add(licenseDTO);

						} else {

							licenseDTOList.get(index).getAssignedHosts()
									.add(assignedHost);
						}

					}
				}

				addLicenseDTOtoCollection(licenseInfoNode, licenseDTOList);
				writeOutput("vCenter_" + hostname
						+ ": License Information collected.");
			}

		} catch (Exception e) {
			writeOutput("vCenter_" + hostname
					+ ": Error in getting License info: " + e.getMessage());
		}
	}

	/***************************************************************************
	 * @param licenseInfoNode
	 * @param licenseDTOList
	 * @description This method add LicenseDTO object to <LicenseInfo> node.
	 */
	private void addLicenseDTOtoCollection(Element licenseInfoNode,
			ArrayList<LicenseDTO> licenseDTOList) {

		for (LicenseDTO licenseDTO : licenseDTOList) {
			// Produces License, then LicenseName, then AssignedHosts with one AssignedHost per
			// grouped assignment, followed by the license-wide AssignedCPUs and Capacity.
			Element licenseNode = licenseInfoNode.addElement("License");

			addTextToElement(licenseNode.addElement("LicenseName"),
					licenseDTO.getLicenseName());
			Element assignedHostsNode = licenseNode
					.addElement("AssignedHosts");

			ArrayList<AssignedHostDTO> assignedHosts = licenseDTO
					.getAssignedHosts();

			for (AssignedHostDTO assignedHost : assignedHosts) {
				Element assignedHostNode = assignedHostsNode
						.addElement("AssignedHost");
				addTextToElement(assignedHostNode.addElement("HostName"),
						assignedHost.getHostName());
				addTextToElement(assignedHostNode.addElement("Expires"),
						assignedHost.getExpires());
				addTextToElement(assignedHostNode.addElement("AssignedCPUs"),
						assignedHost.getAssignedCPUs());
			}

			addTextToElement(licenseNode.addElement("AssignedCPUs"),
					licenseDTO.getAssignedCPUs());

			String capacity = licenseDTO.getCapacity();
			// Example: a license whose total is 0 is written as Capacity "Unlimited", while a
			// total of 16 is written as "16".
			if (capacity.equals("0")) {
				capacity = "Unlimited";
			}
			addTextToElement(licenseNode.addElement("Capacity"), capacity);
		}
	}

	/**************************************************************************
	 * @param dvsInfo
	 * @description This method gets all Distributed Virtual Switch info from
	 *              vCenter and populates the <DVSInfo> node
	 * 
	 */
	private void fillDVSInfo(Element dvsInfo) {

		writeOutput("vCenter_" + hostname + ": Collecting DVS Information...");
		try {
			// The search returns every distributed switch, but only VMware distributed switches
			// pass the type check below; other kinds get no DVS node at all.
			ManagedEntity[] dvsEntity = inventoryNavigator
					.searchManagedEntities("DistributedVirtualSwitch");

			for (int i = 0; i < dvsEntity.length; i++) {

				if (dvsEntity[i] instanceof VmwareDistributedVirtualSwitch) {

					Element dvsNode = dvsInfo.addElement("DVS");

					VmwareDistributedVirtualSwitch dvs = (VmwareDistributedVirtualSwitch) dvsEntity[i];

					// A switch without config still leaves an empty DVS element behind.
					if (dvs.getConfig() != null) {

						addTextToElement(dvsNode.addElement("SwitchName"), dvs
								.getConfig().getName());

						addTextToElement(dvsNode.addElement("MaxPorts"),
								String.valueOf(dvs.getConfig().getMaxPorts()));

						addTextToElement(dvsNode.addElement("TotalPorts"),
								String.valueOf(dvs.getConfig().getNumPorts()));
					}

				}
			}

			writeOutput("vCenter_" + hostname + ": DVS Information collected.");
		} catch (Exception e) {
			writeOutput("vCenter_" + hostname
					+ ": Error in getting DVS info: " + e.getMessage());
		}
	}

	private void fillClustersInfo(Element clustersNode) {

		writeOutput("vCenter_" + hostname
				+ ": Collecting Cluster Information...");

		// getClusters catches its own errors and returns an empty list rather than null, so the
		// loop is safe to enter.
		ArrayList<ClusterComputeResource> clusters = getClusters();

		Iterator<ClusterComputeResource> clusterIterator = clusters.iterator();

		while (clusterIterator.hasNext()) {

			// The Cluster element is added before fillClusterInfo runs, so a failure keeps a
			// partly filled node and moves on to the next cluster.
			try {

				fillClusterInfo(clustersNode.addElement("Cluster"),
						clusterIterator.next());

			} catch (Exception e) {

				writeOutput("vCenter_" + hostname
						+ ": Cluster info not completely captured");
			}
		}

		writeOutput("vCenter_" + hostname + ": Cluster Information collected.");
	}

	private void fillHostsInfo(Element hostsNode) {

		writeOutput("vCenter_" + hostname + ": Collecting Hosts Information...");

		// Like getClusters, this never returns null; a failed search yields an empty or partial
		// list.
		ArrayList<HostSystem> hosts = getHostSystem();

		Iterator<HostSystem> hostIterator = hosts.iterator();

		while (hostIterator.hasNext()) {

			try {

				// Each host gets its own try, so one failing host leaves a partial Host node and
				// collection moves on to the next host.
				fillHostInfo(hostsNode.addElement("Host"), hostIterator.next());

			} catch (Exception e) {

				writeOutput("ERROR - Host Information not completely collected.");
			}
		}

		writeOutput("vCenter_" + hostname + ": Host Information collected.");
	}

	private void fillClusterInfo(Element clusterNode,
			ClusterComputeResource cluster) {

		addTextToElement(clusterNode.addElement("Name"), cluster.getName());

		Element hostsNode = clusterNode.addElement("Hosts");

		for (int i = 0; i < cluster.getHosts().length; i++) {

			HostSystem host = cluster.getHosts()[i];
			// A host with no config throws at getConfig().getProduct(), which fillClustersInfo
			// catches, skipping the remaining hosts of this cluster.
			if (host != null && host.getConfig().getProduct() != null) {

				Element hNode = hostsNode.addElement("Host");

				// The element named IPAddress holds the host's inventory name, which is whatever
				// name the host was added under.
				addTextToElement(hNode.addElement("IPAddress"), host.getName());
				addTextToElement(hNode.addElement("OSType"), host.getConfig()
						.getProduct().getFullName());
			}
		}
	}

	private void fillHostInfo(Element hostNode, HostSystem hs) {

		addTextToElement(hostNode.addElement("IPAddress"), hs.getName());

		// Each optional property is checked for null, so a missing property leaves out its element
		// instead of failing the whole host.
		if (hs.getHardware() != null && hs.getHardware().getSystemInfo() != null) {

			addTextToElement(hostNode.addElement("Make"), hs.getHardware()
					.getSystemInfo().getVendor());
			addTextToElement(hostNode.addElement("Model"), hs.getHardware()
					.getSystemInfo().getModel());
		}

		if (hs.getConfig() != null && hs.getConfig().getProduct() != null)
			addTextToElement(hostNode.addElement("OSType"), hs.getConfig()
					.getProduct().getFullName());

		if (hs.getSummary() != null)
			addTextToElement(hostNode.addElement("RebootRequired"),
					String.valueOf(hs.getSummary().isRebootRequired()));

		if (hs.getHardware() != null && hs.getHardware().getCpuInfo() != null)
			addTextToElement(hostNode.addElement("NumberOfCPUCores"), String
					.valueOf(hs.getHardware().getCpuInfo().getNumCpuCores()));

		// getNetworkInfo catches its own errors. fillHostAdapterInfo has no try, so an exception
		// there leaves the method and skips the VM and datastore sections for this host.
		fillhostNetworkInfo(hs, hostNode.addElement("NetworkInfo"));

		fillHostAdapterInfo(hs, hostNode.addElement("AdapterInfo"));

		// Two levels of catch: the inner one skips a single failing VM, and the outer one covers
		// getVms itself failing, for example when it yields no array.
		try {
			Element vmsNode = hostNode.addElement("VMs");
			VirtualMachine[] vms = hs.getVms();

			for (int i = 0; i < vms.length; i++) {
				try {
					fillVMInfo(vmsNode.addElement("VM"), vms[i], hs);

				} catch (Exception e) {

					writeOutput("vCenter_" + hostname + ": ERROR - "
							+ hs.getName()
							+ "- Attached VM info not completely collected: "
							+ e.getMessage());
				}
			}
		} catch (Exception e) {
			writeOutput("vCenter_"
					+ hostname
					+ ": ERROR - "
					+ hs.getName()
					+ "- Attached VM info not collected for this host.");
		}

		// Same two-level handling as for VMs, applied to the host's datastores.
		try {
			Element dataStoresNode = hostNode.addElement("Datastores");
			Datastore[] datastores = hs.getDatastores();

			for (int i = 0; i < datastores.length; i++) {

				try {

					fillDataStoreInfo(dataStoresNode.addElement("Datastore"),
							datastores[i]);
				} catch (Exception e) {
					writeOutput("vCenter_"
							+ hostname
							+ ": ERROR - "
							+ hs.getName()
							+ "- Host attached datastore info not completely collected: "
							+ e.getMessage());
				}
			}
		} catch (Exception e) {
			writeOutput("vCenter_"
					+ hostname
					+ ": ERROR - "
					+ hs.getName()
					+ "- Host datastore info not completely collected for this host.");
		}

	}

	private void fillhostNetworkInfo(HostSystem hs, Element hostNetworkInfoNode) {

		// null when the host has no network system or when fetching it failed, and in either case
		// the NetworkInfo element stays empty.
		HostNetworkInfo networkInfo = getNetworkInfo(hs);

		if (networkInfo != null) {

			PhysicalNic[] pNics = networkInfo.getPnic();
			if (pNics != null) {
				for (PhysicalNic pNic : pNics) {

					Element nicNode = hostNetworkInfoNode
							.addElement("PhysicalNICInfo");
					addTextToElement(nicNode.addElement("Name"),
							pNic.getDevice());
					addTextToElement(nicNode.addElement("DriverName"),
							pNic.getDriver());
					addTextToElement(nicNode.addElement("MACAddress"),
							pNic.getMac());
				}
			}
		}
	}

	private void fillHostAdapterInfo(HostSystem hs, Element adapterInfoNode) {
		// Hosts without a storage device config get an empty AdapterInfo element.
		if (hs.getConfig() != null
				&& hs.getConfig().getStorageDevice() != null) {
			HostHostBusAdapter[] hbaArray = hs.getConfig().getStorageDevice()
					.getHostBusAdapter();
			if (hbaArray != null) {

				for (HostHostBusAdapter hba : hbaArray) {

					Element adapterNode = adapterInfoNode.addElement("Adapter");
					addTextToElement(adapterNode.addElement("AdapterName"),
							hba.getDevice());
					addTextToElement(adapterNode.addElement("Driver"),
							hba.getDriver());
					addTextToElement(adapterNode.addElement("Status"),
							hba.getStatus());
					addTextToElement(adapterNode.addElement("Model"),
							hba.getModel());

				}
			}
		}

	}

	/**************************************************************************
	 * @param vmNode
	 * @param vm
	 * @param hs
	 * @description This method gets the info of a VM attached to a host and
	 *              populates the <VM> node
	 * 
	 */
	private void fillVMInfo(Element vmNode, VirtualMachine vm, HostSystem hs) {

		// Fills one VM node. Every block except the datastore list guards its own properties
		// against null, and the datastore list catches its own errors.
		addTextToElement(vmNode.addElement("Name"), vm.getName());

		if (vm.getConfig() != null) {

			addTextToElement(vmNode.addElement("UUID"), vm.getConfig().getUuid());
			addTextToElement(vmNode.addElement("Version"), vm.getConfig()
					.getVersion());
			addTextToElement(vmNode.addElement("OSType"), vm.getConfig()
					.getGuestFullName());
		}

		// State and IPAddress appear only when a guest state is reported.
		if (vm.getGuest() != null && vm.getGuest().getGuestState() != null) {

			addTextToElement(vmNode.addElement("State"), vm.getGuest()
					.getGuestState());

			Element ipAddressNode = vmNode.addElement("IPAddress");
			// Example: state "notRunning" gives IPAddress "Not Available". A running guest with no
			// reported address also gives "Not Available" through addTextToElement.
			if (!vm.getGuest().getGuestState().equalsIgnoreCase("notRunning")) {
				addTextToElement(ipAddressNode, vm.getGuest().getIpAddress());
			} else {
				addTextToElement(ipAddressNode, "Not Available");
			}
		}

		if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {

			addTextToElement(vmNode.addElement("CPUcount"), String.valueOf(vm
					.getConfig().getHardware().getNumCPU()));

			addTextToElement(vmNode.addElement("MemoryInMB"), String.valueOf(vm
					.getConfig().getHardware().getMemoryMB()));
		}

		// ToolsInfo is always added, even when none of the tools properties below are present.
		Element toolsInfo = vmNode.addElement("ToolsInfo");

		if (vm.getConfig() != null && vm.getConfig().getTools() != null) {

			addTextToElement(toolsInfo.addElement("ToolsVersionPresent"),
					String.valueOf(vm.getConfig().getTools().getToolsVersion()));
			addTextToElement(toolsInfo.addElement("ToolsUpgradePolicy"), vm
					.getConfig().getTools().getToolsUpgradePolicy());
		}

		if (vm.getCapability() != null) {

			addTextToElement(toolsInfo.addElement("ToolsAutoUpdateSupported"),
					String.valueOf(vm.getCapability().toolsAutoUpdateSupported));
		}

		if (vm.getGuest() != null) {

			addTextToElement(toolsInfo.addElement("ToolsStatus"),
					String.valueOf(vm.getGuest().getToolsStatus()));

			addTextToElement(toolsInfo.addElement("ToolsVersionStatus"), vm
					.getGuest().getToolsVersionStatus2());
		}

		if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {

			Element networkInfoNode = vmNode.addElement("NetworkInfo");
			VirtualDevice[] vds = vm.getConfig().getHardware().getDevice();
			if (vds != null) {
				for (int i = 0; i < vds.length; i++) {
					// Only ethernet cards among the VM's devices produce NIC nodes; disks,
					// controllers and other devices are skipped.
					if (vds[i] instanceof VirtualEthernetCard) {

						Element nicNode = networkInfoNode.addElement("NIC");
						VirtualEthernetCard nic = ((VirtualEthernetCard) vds[i]);

						if (nic.getDeviceInfo() != null) {
							addTextToElement(
									nicNode.addElement("NetworkName"),
									nic.getDeviceInfo().getSummary());
						}

						addTextToElement(nicNode.addElement("MACAddress"),
								nic.getMacAddress());
						addTextToElement(nicNode.addElement("AddressType"),
								nic.getAddressType());
					}
				}
			}

		}

		// Any failure while listing datastores stops the loop but keeps the Datastore entries
		// already added, and is reported with the VM name.
		try {

			Element datastoresNode = vmNode.addElement("Datastores");
			for (int i = 0; i < vm.getDatastores().length; i++) {
				addTextToElement(
						datastoresNode.addElement("Datastore"),
						vm.getDatastores()[i].getInfo().getName());
			}
		} catch (Exception e) {

			writeOutput("vCenter_"
					+ hostname
					+ ": ERROR - Error in gathering vCenter attached datastores info for a VM("
					+ vm.getName() + ")");
		}
	}

	private void fillDataStoreInfo(Element dsNode, Datastore datastore) {
		// A datastore without info gets no VolumeName or URL, but its VM list below can still be
		// written.
		if (datastore.getInfo() != null) {

			addTextToElement(dsNode.addElement("VolumeName"), datastore
					.getInfo().getName());
			addTextToElement(dsNode.addElement("URL"), datastore.getInfo()
					.getUrl());
		}

		if (datastore.getVms() != null) {

			Element vmsNode = dsNode.addElement("VMs");
			VirtualMachine[] vms = datastore.getVms();

			for (VirtualMachine vm : vms) {
				addTextToElement(vmsNode.addElement("VM"), vm.getName());
			}
		}
	}

	private void addTextToElement(Element element, String value) {
		// Every element created through this method gets text: null and "" both become "Not
		// Available".
		if (value == null || value.isEmpty()) {
			element.addText("Not Available");
		} else {
			element.addText(value);
		}

	}

	protected LicenseManager getLicenseManager() {
		// Needs the session from validate; fillLicenseInfo checks the returned manager for null.
		return serviceInstance.getLicenseManager();
	}

	private int getLicenseDTO(String licenseKey,
			ArrayList<LicenseDTO> licenseDTOList) {
		// Linear, case-insensitive scan by key that returns the first match's index, or -1 when
		// the key has not been seen yet.
		for (int i = 0; i < licenseDTOList.size(); i++) {
			if (licenseDTOList.get(i).getLicenseKey()
					.equalsIgnoreCase(licenseKey)) {
				return i;
			}
		}
		return -1;
	}

	private String getExpiryDate(
			LicenseAssignmentManagerLicenseAssignment licenseAssignment) {

		// DateFormat.getInstance uses the SHORT style for both date and time, so the text depends
		// on the JVM's default locale and time zone.
		DateFormat df = DateFormat.getInstance();
		Date expDate = null;
		expDate = getExpirationDate(licenseAssignment.getAssignedLicense()
				.getProperties());
		if (expDate != null) {
			return df.format(expDate);
		}
		// A license with no expirationDate property, or one whose value is not a Calendar, is
		// reported as "NEVER".
		return "NEVER";
	}

	private Date getExpirationDate(KeyAnyValue[] kavs) {
		if (kavs != null) {
			for (KeyAnyValue kav : kavs) {
				// The first expirationDate key holding a Calendar wins; a matching key with any
				// other value type is passed over and the scan continues.
				if ("expirationDate".equalsIgnoreCase(kav.getKey())) {
					Object val = kav.getValue();
					if (val instanceof Calendar) {
						Calendar expDate = (Calendar) val;
						return expDate.getTime();
					}
				}
			}
		}
		return null;
	}

	private String getAssignedUnits(KeyAnyValue[] kavs) {
		if (kavs != null) {
			for (KeyAnyValue kav : kavs) {
				// Returns the first entityCost value as text via String.valueOf, otherwise "Not
				// Available".
				if ("entityCost".equalsIgnoreCase(kav.getKey()))
					return String.valueOf(kav.getValue());
			}
		}
		return "Not Available";
	}

	private ArrayList<HostSystem> getHostSystem() {

		ArrayList<HostSystem> hosts = new ArrayList<HostSystem>();

		try {
			// Declares a local variable; the loop and the cast use only this search result. A null
			// result or a failed cast is caught, leaving the list empty or partial.
			ManagedEntity[] managedEntities = inventoryNavigator
					.searchManagedEntities("HostSystem");

			for (ManagedEntity managedEntity : managedEntities) {

				hosts.add((HostSystem) managedEntity);
			}

		} catch (Exception e) {

			writeOutput("vCenter_" + hostname
					+ ": Error in collecting host information");
		}

		return hosts;
	}

	private ArrayList<ClusterComputeResource> getClusters() {

		ArrayList<ClusterComputeResource> clusters = new ArrayList<ClusterComputeResource>();

		try {
			// Same pattern as getHostSystem, applied to clusters.
			ManagedEntity[] managedEntities = inventoryNavigator
					.searchManagedEntities("ClusterComputeResource");

			for (ManagedEntity managedEntity : managedEntities) {

				clusters.add((ClusterComputeResource) managedEntity);
			}

		} catch (Exception e) {

			writeOutput("vCenter_" + hostname
					+ ": Error in collecting cluster information");
		}

		return clusters;
	}

	private HostNetworkInfo getNetworkInfo(HostSystem host) {
		
		try {
			
			// A host without a network system is treated as having no network info rather than as
			// an error.
			if (host.getHostNetworkSystem() == null) {
				return null;
			}
			
			return host.getHostNetworkSystem().getNetworkInfo();
			
		} catch (Exception e) {
			
			writeOutput("vCenter_" + hostname
					+ ": Error in getting Host Network Information: "
					+ e.getMessage());
		}
		
		return null;

	}

	/****************************************************************************
	 * @throws IOException
	 * @description This method saves the document object as an XML file named
	 *              after the host in the result directory
	 */
	private void saveOutputXML() throws IOException {

		XMLWriter writer = null;
		// Pretty printing indents the report and puts each element on its own line.
		OutputFormat format = OutputFormat.createPrettyPrint();

		try {
			// The file is written as <resultDir>/<hostname>.xml, for example /out/vc01.xml for
			// host vc01, and FileWriter replaces any file already at that path.
			writer = new XMLWriter(new FileWriter(devResult.getResultDir()
					+ File.separator + hostname + ".xml"), format);

			writer.write(document);
			writer.close();

		} catch (IOException e) {

			writeOutput("Error in saving collection file for vCenter_"
					+ hostname + " Collection: " + e.getMessage());
			
			log.error("Error in saving collection file for vCenter_"
					+ hostname + " Collection: " + e.getMessage());
			// Rethrown after logging so that doCollect marks the whole collection as failed with
			// 420.
			throw e;
		}
	}

	/**
	 * One entry per distinct license key. Its fields start as "", so any value never set is
	 * written as "Not Available".
	 */
	private class LicenseDTO {
		private String LicenseName = "";
		private String Capacity = "";
		private String AssignedCPUs = "";
		/**
		 * Filled in place through getAssignedHosts; there is no setter.
		 */
		private ArrayList<AssignedHostDTO> AssignedHosts = new ArrayList<AssignedHostDTO>();
		private String licenseKey = "";

		public String getLicenseName() {
			return LicenseName;
		}

		public void setLicenseName(String licenseName) {
			LicenseName = licenseName;
		}

		public String getCapacity() {
			return Capacity;
		}

		public void setCapacity(String capacity) {
			Capacity = capacity;
		}

		public String getAssignedCPUs() {
			return AssignedCPUs;
		}

		public void setAssignedCPUs(String assignedCPUs) {
			AssignedCPUs = assignedCPUs;
		}

		public ArrayList<AssignedHostDTO> getAssignedHosts() {
			return AssignedHosts;
		}

		public String getLicenseKey() {
			return licenseKey;
		}

		public void setLicenseKey(String licenseKey) {
			this.licenseKey = licenseKey;
		}

	}

	/**
	 * One entry per license assignment, holding the entity name, the expiry text and the
	 * entityCost value.
	 */
	private class AssignedHostDTO {
		private String HostName = "";
		private String Expires = "";
		private String AssignedCPUs = "";

		public String getHostName() {
			return HostName;
		}

		public void setHostName(String hostName) {
			HostName = hostName;
		}

		public String getExpires() {
			return Expires;
		}

		public void setExpires(String expiry) {
			this.Expires = expiry;
		}

		public String getAssignedCPUs() {
			return AssignedCPUs;
		}

		public void setAssignedCPUs(String assignedCPUs) {
			AssignedCPUs = assignedCPUs;
		}

	}

	/**
	 * This method reports the cancelled collection and closes the logger
	 * handler.
	 */
	@Override
	public void cleanUpCollection() {

		// Reports the cancellation as error 423 on the error output and closes the logger handler.
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		closeDefaultLoggerHandler();
	}

}
