package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.ZipUtil;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is for Creation of Delta XML
 */

public class LassoDelta
{
	private static final LassoLogger		logger									= new LassoLogger(LassoDelta.class);

	
	/**
	 * Compares Previous.xml with the current run's XML, one device type at a time, and writes
	 * Delta.xml under logDir when anything differs. The file is then appended to the
	 * finalOutpoutFileName archive. Returns true only when at least one changed, removed or added
	 * device was written.
	 */
	public boolean createDelta(String logDir, String xmlFileName,  String finalOutpoutFileName) throws DellIOException,
	        LassoDataException
	{
		boolean  deltaStatus = false;
		Element pRoot = null;			// Root Element
		String deltaFileName = logDir + File.separator + "Delta.xml";
		// The previous run's file sits in a fixed folder on the drive named by the SYSTEMDRIVE
		// entry of the helper's environment map.
		String prevFileName = LassoMgrHelper.getEnvMap().get(SYSTEMDRIVE) + File.separator + "Dell" + File.separator + "Lasso" + File.separator + "Previous.xml";
		String currFileName = xmlFileName;

		logger.info("\n******** Log of Delta starts *************\n");
		
		// Keys are device tag names in the run XML. Values name the element that must directly
		// hold a unique key, so a key found elsewhere in the device is ignored. Putting the same
		// keys again on every call leaves the map unchanged.
		uniqueTagAttributes.put("FABRIC", "SWITCH");
		uniqueTagAttributes.put("HOST", "HOST");
		uniqueTagAttributes.put("ARRAY", "ARRAY");
		
		uniqueTagAttributes.put("Cisco", "Cisco");
		uniqueTagAttributes.put("ETHERNETSWITCH", "ETHERNETSWITCH");
		uniqueTagAttributes.put("CiscoEthernetswitch", "CiscoEthernetswitch");
		// The map is a TreeMap, so device types are handled, and their sections written, in key
		// order with capitals before lower case, e.g. ARRAY before FABRIC before HOST.
		Set objectSet = uniqueTagAttributes.entrySet();
		Iterator objItr = objectSet.iterator();

		// All three inputs are checked before any DOM work, so a missing file fails early.
		// DeltaAttributes.xml is a relative name, resolved against the working directory.
		File fDeltaFileName = new File(deltaAttributesFileName);
		if (!fDeltaFileName.canRead())
		{
			logger.info("Unable to open DeltaAttributes XML file\n");
			throw new DellIOException("Unable to open file: " + deltaAttributesFileName);
		}

		File fPrevFileName = new File(prevFileName);
		if (!fPrevFileName.canRead())
		{
			logger.info("Unable to open Previous XML file\n");
			throw new DellIOException("Unable to open file: " + prevFileName);
		}

		File fCurrFileName = new File(currFileName);
		if (!fCurrFileName.canRead())
		{
			logger.info("Unable to open Current XML file\n");
			throw new DellIOException("Unable to open file: " + currFileName);
		}
		
		try {
			// docDelta is static and replaced here, so each call builds a fresh output tree.
			docDelta = initXMLDoc(); // root doement containing entire dom tree
			pRoot = addXMLRoot(docDelta); // root Element
		} catch (Exception e) {
			logger.info(e);
			throw new LassoDataException(e.getMessage());	
		}
		
		NamedNodeMap attributesList = null;
		// For each device type, the attribute values of the first definition element with that tag
		// are the unique key tag names. They are tried in index order until one gives a match.
		while(objItr.hasNext()){
			Map.Entry entry  = (Map.Entry)objItr.next();
			String entryKey = (String)entry.getKey();
			String entryValue = (String)entry.getValue();
			// get unique attributes belonging to this DeviceNames
			attributesList = fetchAttributesList(fDeltaFileName.toString(), entryKey);
			// add name of the device tag, i.e. the device key followed by "s"
			Element deviceName = docDelta.createElement(entryKey+"s");
			// Each type gets its section even when nothing below it changes, e.g. "HOST" yields
			// <HOSTs>. It only reaches disk if deltaStatus ends true.
			pRoot.appendChild(deviceName);
			try {
					DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
					docFactory.setIgnoringComments(true);
					docFactory.setCoalescing(true);
					docFactory.setNamespaceAware(false);
					docFactory.setValidating(false);
					// Entity references are not resolved from external files while parsing.
					docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
					// Both run files are parsed again for every device type, so each pass starts
					// from unmodified trees.
					Document docLassoConfig = docBuilder.parse(fPrevFileName.toString());
					
					DocumentBuilderFactory docFactory_curr = DocumentBuilderFactory.newInstance();

					docFactory_curr.setIgnoringComments(true);
					docFactory_curr.setCoalescing(true);
					docFactory_curr.setNamespaceAware(false);
					docFactory_curr.setValidating(false);
					docFactory_curr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docFactory_curr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder docBuilder_curr = docFactory_curr.newDocumentBuilder();
					Document docLassoConfig_curr = docBuilder_curr.parse(fCurrFileName.toString());
					
					NodeList fabricList = docLassoConfig.getElementsByTagName(entryKey);
					int fabricListLength = fabricList.getLength();
					NodeList fabricList_curr = docLassoConfig_curr.getElementsByTagName(entryKey);
		 			int fabricListLength_curr = fabricList_curr.getLength();
		 			if ( fabricListLength == 0 )
		 			{
		 					logger.info("No " + entryKey.toString() + " Information found in Previous xml file\n");         
		 			}    
		 			if ( fabricListLength_curr == 0)
		 			{
		 			       logger.info("No " + entryKey.toString() + " Information found in Current xml file\n");             
		 			}
		 			 int fabricIndex = 0;
					 // loops through one Device in Previous at a time
					 while (fabricIndex < fabricListLength)
					 {	 Element eFabric = (Element) fabricList.item(fabricIndex);
					 	Element eUniqueKey = null, eUniqueKey_curr = null;
					 	int count = -1;
					 	// loops through unique attributes and look for entrykey in previous and current 
					 	while(true){
					 		// count starts at -1 and is incremented first, so the first pass reads
					 		// attribute 0. An empty attribute list makes item(0) null and the call
					 		// throws, which surfaces as LassoDataException.
					 		++count;
							NodeList uniqueKeyList = eFabric.getElementsByTagName(attributesList.item(count).getNodeValue());
							
							for(int counter = 0; counter < uniqueKeyList.getLength(); counter++){
								if (uniqueKeyList.item(counter).getNodeType() != Node.ELEMENT_NODE)
									continue;
								
								// For FABRIC a key may sit under SWITCH or SwitchBlade. For every
								// other type its parent must equal the mapped value exactly.
								String parentOfUnique = uniqueKeyList.item(counter).getParentNode().getNodeName();
								
								/******* Condition to check exception  ****/
								
								if( (entryValue.equals("SWITCH")) ? (!entryValue.equals(parentOfUnique) && !"SwitchBlade".equals(parentOfUnique)) : !entryValue.equals(parentOfUnique))
									continue;
								
								eUniqueKey = (Element) uniqueKeyList.item(counter);
								
								// Only the first element that passes the parent check is
								// considered. Missing text, or "unknown" in any case, turns it
								// back to null, and the next unique attribute is tried instead of
								// later elements of the same name.
								if(eUniqueKey != null && (eUniqueKey.getFirstChild() == null || eUniqueKey.getFirstChild().getNodeValue().equalsIgnoreCase("unknown"))){
									eUniqueKey = null;
								}
								
								break;
							}
							// Move to the next unique attribute while one remains. After the last
							// one, fall through with whatever was found.
							if(eUniqueKey == null && (count+1) < attributesList.getLength()){
								continue;
					 			
					 		}else{
								
								if(eUniqueKey != null){
									int fabricIndexCurr = 0;
									// loops through one Device in Current at a time
									while (fabricIndexCurr < fabricListLength_curr)
									 {
										 Element eFabric_curr = (Element) fabricList_curr.item(fabricIndexCurr);
										 // The current device is searched for the same key tag
										 // that matched in Previous, with the same parent rule.
										 NodeList uniqueKeyList_curr = eFabric_curr.getElementsByTagName(eUniqueKey.getNodeName());
										for(int counter1 = 0; counter1 < uniqueKeyList_curr.getLength(); counter1++){
											if (uniqueKeyList_curr.item(counter1).getNodeType() != Node.ELEMENT_NODE)
												continue;
											
											String parentOfUnique = uniqueKeyList_curr.item(counter1).getParentNode().getNodeName();
											
											/******** Condition to check  exception *******/
											
											if( (entryValue.equals("SWITCH")) ? (!entryValue.equals(parentOfUnique) && !"SwitchBlade".equals(parentOfUnique)) : !entryValue.equals(parentOfUnique))
												continue;
											
											eUniqueKey_curr = (Element) uniqueKeyList_curr.item(counter1);
											
											if(eUniqueKey_curr != null && (eUniqueKey_curr.getFirstChild() == null || eUniqueKey_curr.getFirstChild().getNodeValue().equalsIgnoreCase("unknown"))){
												eUniqueKey_curr = null;
											}
																							
											break;
										}  // end of 'for' loop
										
										
										// The values must match exactly, case included, although
										// "unknown" was rejected ignoring case.
										if ( eUniqueKey_curr != null && eUniqueKey != null && eUniqueKey.getFirstChild().getNodeValue().equals(eUniqueKey_curr.getFirstChild().getNodeValue())) 
										{ // recursive call							
												logger.info("Device Match Found with UniqueKey: "+eUniqueKey.getNodeName()+" and UniqueKeyValue: "+eUniqueKey.getFirstChild().getNodeValue());
												// Recording the matched current device keeps it out
												// of the added-devices list built after this loop.
												listOfCurrDevices.add(eFabric_curr);
												// Fills stringElementHashMap with the differences
												// between the two devices; an empty map means the
												// device is unchanged.
												traverseThroughNodes(eFabric, eFabric_curr, entryKey, deltaAttributesFileName, true);
												
												// passing variation value to following attachNodeToDocument which forms an unique node with UniqueKey and UniqueKeyValue
												// as attributes
												if(!stringElementHashMap.isEmpty() )
												{	Element uniqueTagNode = attachNodeToDocument(deviceName, eFabric.getNodeName(), eUniqueKey.getNodeName(), eUniqueKey.getFirstChild().getNodeValue());
													deltaStatus = true;
													
													Set keyForHashMap =  stringElementHashMap.keySet();
													Iterator iterKeyForHashMap = keyForHashMap.iterator();
													String s;
													while(iterKeyForHashMap.hasNext())
													{	s = (String) iterKeyForHashMap.next();
														// Entries are appended in HashMap order, not
														// document order. The map is cleared afterwards so
														// the next device starts empty.
														uniqueTagNode.appendChild(stringElementHashMap.get(s));
													}
													stringElementHashMap.clear();
												}else
												{	// if there is no change in the device
													if(!deltaStatus)
														deltaStatus = false;
												}
												// Only the first current device with the same key
												// value is compared.
												break;	
										}	// End if entryKey attribute matches with Curr					
										
										else
											// if entryKey attribute value does not match with Curr, then this
											// value is also set to null, so as to find unique value in next 
											// Curr node
											 eUniqueKey_curr = null;
										fabricIndexCurr++;
									} // end of while loop for curr
									
									// No current device carried this value, so the next unique
									// attribute is tried against Previous.
									if(eUniqueKey_curr == null && (count+1) < attributesList.getLength()){
										continue;
							 			
							 		}
								
								} // end if(eUniqueKey != null)
								
								if(eUniqueKey_curr != null){
									String value = eUniqueKey.getFirstChild().getNodeValue(); 
									logger.info("Unique Key: "+eUniqueKey.getNodeName()+eUniqueKey.getFirstChild().getNodeValue());
								}else{
									// No current counterpart was found. A previous device with at
									// least one known unique value is reported as removed; one
									// with only unknown values is dropped.
									if(findForKnownNodes(eFabric, attributesList, entryValue)){
										traverseThroughNodes(eFabric, null, entryKey, deltaAttributesFileName, false);
									}
								}
								// Leaves the attribute loop; this device is finished whether it
								// was matched, removed or ignored.
								break;
							} // end else	
					 	}
						fabricIndex++;
					}
					 
					 // adding removed devices to Delta.xml
					 if(!listOfDevices.isEmpty())
					 {	Element uniqueTagNode = attachNodeToDocument(deviceName, "RemovedDevices");
					 	Iterator<Element> iterElement = listOfDevices.iterator();
					 	Element e = null;
					 	while(iterElement.hasNext())
					 	{  e = iterElement.next();
					 		if(e != null)
					 		{	deltaStatus = true;
					 			uniqueTagNode.appendChild(e);
					 		}	
					 			
					 	}
					 	// Clearing lets the same list collect the added devices below.
					 	listOfDevices.clear();
					 	
					}
					 
					 // check for the devices in current xml i.e. newly added devices to infra
					 ArrayList tempListOfCurrDevices = findNewDevices(fabricList_curr, listOfCurrDevices);
					 
					 // the following call is being made to check whether unique attributes of Current XML 
					 // are known values or not, because there can be devices which have unknown values for
					 // their unique attributes. By invoking the following function we are filtering these 
					 // unknowns and considering those Devices to be unimportant to us
					 ArrayList tempCurrDevices = filterCurrDevicesList(tempListOfCurrDevices, attributesList, entryValue);
					 
					 // removing old values from ListOfCurrDevices list as we do not want these values twice
					 listOfCurrDevices.clear();
					 // storing new values to ListOfCurrDevices list 
					 listOfCurrDevices.addAll(tempCurrDevices);
					 //clear() from temporary list
					 tempListOfCurrDevices.clear();
					 tempCurrDevices.clear();
					 
					 Iterator<Element> iterElementForCurr = listOfCurrDevices.iterator();
					 Element e = null;
					 while(iterElementForCurr.hasNext())
					 {  e = iterElementForCurr.next();
					 	// With prev null, traverseThroughNodes treats the device as present only
					 	// in Current and adds it to listOfDevices.
					 	traverseThroughNodes(null, e, entryKey, deltaAttributesFileName, false);
					
					 }
					 // adding added devices to Delta.xml
					 if(!listOfDevices.isEmpty())
					 {	Element uniqueTagNode = attachNodeToDocument(deviceName, "AddedDevices");
					 	Iterator<Element> iterElement = listOfDevices.iterator();
					 	Element e1 = null;
					 	while(iterElement.hasNext())
					 	{  e1 = iterElement.next();
					 		if(e1 != null)
					 		{	deltaStatus = true;
					 			uniqueTagNode.appendChild(e1);
					 		}
					 	}
					 	listOfDevices.clear();
					}
	
			}catch (Exception e) {
				logger.error(e);
				throw new LassoDataException(e.getMessage());
			}
		}
		
		// Delta.xml is written only when a change was found. Otherwise no file is created and the
		// archive is left alone.
		if (deltaStatus ==  true)
		{
			try {
				// storing the newly created and now complete Dom Tree to a xml file
				writeXML(docDelta, deltaFileName);
				logger.info("Delta XML location: "+deltaFileName);
				System.out.println( "Delta XML location: "+deltaFileName+"\n");
								
				// adding deltafile to the final output file
				
				ZipUtil zu =  new ZipUtil(finalOutpoutFileName);
        		ArrayList<String> filesToZip = new ArrayList<String>();
        		filesToZip.add(deltaFileName);
        		zu.setFilesToZip(filesToZip);
        		boolean zstatus = false;
        		
	        	
				// A failed append is only logged; the method still returns true because the delta
				// file itself was written.
				try {
					zstatus = zu.appendToZipFile();
				} catch (IOException ioe) {
					logger.info(ioe);
					zstatus = false;
				}

				if (zstatus) {
					logger.info("Zip appended with delta xml successfully");
				} else {
					logger.info("ERROR : Zip with delta xml failed!");
				}
				
				
				
			} catch (Exception e)
			{
				logger.error("Exception while creating delta xml file");
				logger.error(e);
				throw new LassoDataException(e.getMessage());
			}
			
		}
			
		else
		{
			logger.info("No Delta Found\n");
			System.out.println( "No Delta Found\n");
		}
		logger.info("\n******** Log of Delta Ends *************\n");
				
		return deltaStatus;
	}
	
	/* Method:  - traverseThroughNodes(Element prev, Element curr, String deviceName, String deltaAttributesFileName, boolean normal)
	 * 	Description: walks the DeltaAttributes definition of deviceName. With normal = true the
	 * 			matching previous and current devices are compared; otherwise the device present
	 * 			only in Previous (curr unused) or only in Current (prev == null) is added to listOfDevices
	 */
	private void traverseThroughNodes(Element prev, Element curr, String deviceName, String deltaAttributesFileName, boolean normal)
	{
		try {
			DocumentBuilderFactory docFactoryDeltaAttributes = DocumentBuilderFactory.newInstance();
			docFactoryDeltaAttributes.setIgnoringComments(true);
			docFactoryDeltaAttributes.setCoalescing(true);
			docFactoryDeltaAttributes.setNamespaceAware(false);
			docFactoryDeltaAttributes.setValidating(false);
			docFactoryDeltaAttributes.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactoryDeltaAttributes.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilderDeltaAttributes = docFactoryDeltaAttributes.newDocumentBuilder();
			// The definition file is parsed on every call, once per compared, removed or added
			// device.
			Document docLassoConfigDeltaAttributes = docBuilderDeltaAttributes.parse(deltaAttributesFileName);
			NodeList fabricList = docLassoConfigDeltaAttributes.getElementsByTagName(deviceName);
			// Every definition element with this device tag is walked, not just the first.
			for(int i = 0; i < fabricList.getLength(); i++){
				if (fabricList.item(i).getNodeType() == Node.ELEMENT_NODE){
					if(normal)
					{
						recursiveCall((Element)fabricList.item(i), prev, curr);
					}else{
					
						File fTemp = new File(deltaAttributesFileName);
						NamedNodeMap attributesList = null;
						try{
							// If this lookup fails, attributesList stays null and the unique-key
							// lookup below throws. The catch at the end of this method then logs
							// it, and the device is not reported.
							attributesList = fetchAttributesList(fTemp.toString(), deviceName);
						}catch(LassoDataException de)
						{ logger.info(de);
							System.out.println("LassoDataException is thrown");
						}
							if(prev==null)
							{ // device is present only in Current XML
							  
							  // Leaf values get Previous="No Tag Value" and Current set to the
							  // device's text. The "Empty" marker never reaches the output here.
							  recursiveCallToFormANode((Element)fabricList.item(i), curr, "No Tag Value", "Empty");
							  // Gathers the entries built in stringElementHashMapSub for the
							  // definition's children into one element named after the definition
							  // node.
							  Element eChild = formANode(fabricList.item(i).getParentNode().getNodeName(), fabricList.item(i).getNodeName(), fabricList.item(i).getChildNodes(), true);
							  
							 // Map entry 0 is the unique key tag name and entry 1 is its value.
							 // Null means no known key, and the device is left out.
							 HashMap<Integer, String> tempUniqueMap = findForKnownNodesKeyAndValue(curr, attributesList, deviceName);
							 if(null != tempUniqueMap)
							 {
								 Element e = attachDocumentToNode(eChild, deviceName, tempUniqueMap.get(0) , tempUniqueMap.get(1));
								 logger.info("A "+deviceName+" device with UniqueKey: "+tempUniqueMap.get(0)
										 	+"and UniqueKeyValue: "+tempUniqueMap.get(1)+"is present only in current Lasso run XML");
								 listOfDevices.add(e);
							 }
							}
							else
							{	// device is present only in Previous XML
								// This is the reverse of the Current-only case: Previous holds the
								// text and Current is "No Tag Value".
								recursiveCallToFormANode((Element)fabricList.item(i), prev, "Empty", "No Tag Value");
								Element eChild = formANode(fabricList.item(i).getParentNode().getNodeName(), fabricList.item(i).getNodeName(), fabricList.item(i).getChildNodes(), true);
										
								HashMap<Integer, String> tempUniqueMap = findForKnownNodesKeyAndValue(prev, attributesList, deviceName);
								 if(null != tempUniqueMap)
								 {
									 Element e = attachDocumentToNode(eChild, deviceName, tempUniqueMap.get(0) , tempUniqueMap.get(1));
									 logger.info("A "+deviceName+" device with UniqueKey: "+tempUniqueMap.get(0)
											 	+"and UniqueKeyValue: "+tempUniqueMap.get(1)+"is present only in Previous.XML");
									 listOfDevices.add(e);
								 }
							}
					}
				} // end of if loop
			}
		}catch(Exception e)
		{	System.out.println("Traverse Through Nodes: Exception");
			// Errors are logged and swallowed, so one failing device does not stop createDelta,
			// though its entries may be missing.
			logger.error(e);
		}
	}
	
	
	/**
	 * Walks a definition node and a data element side by side. It records every defined leaf of a
	 * device present on one side only, into stringElementHashMapSub and elementListSub. prev is
	 * whichever side holds the data; prevValue and currValue choose which attribute gets "No Tag
	 * Value".
	 */
	private void recursiveCallToFormANode(Element listOfNodes, Element prev, String prevValue, String currValue)
	{
		if (listOfNodes.getNodeType() == Node.ELEMENT_NODE){
			// A definition element with any child, whitespace text included, is treated as a
			// branch. Leaves must therefore be empty elements such as <WWN/>.
			if(listOfNodes.getChildNodes().item(0) != null)
			{
				NodeList tempNodeList = listOfNodes.getChildNodes();
				for(int j=0; j<tempNodeList.getLength(); j++)
				{ Element e1 = null;
					if(tempNodeList.item(j).getNodeType() == Node.ELEMENT_NODE)
				  	{
						// getElementsByTagName searches all depths, so the parent-name check below
						// keeps only instances directly under an element of the definition node's
						// name.
						NodeList prevNodeList = ((Element)prev).getElementsByTagName(tempNodeList.item(j).getNodeName());
						
								for(int i =0 ; i < prevNodeList.getLength() ; i++){
									Element ePrevNodeList = null;
									Element e = null;
									
									if (prevNodeList.item(i).getNodeType() == Node.ELEMENT_NODE){
										ePrevNodeList = (Element)prevNodeList.item(i);
									}
									
									// formANode() function is to be called at lowest node so that it can be
									// attached to appropiate parent, which is going to be done in next run
									if(ePrevNodeList != null && ePrevNodeList.getParentNode().getNodeName().equals(listOfNodes.getNodeName()))
									{ 	
										// Building right after each recursion consumes this
										// instance's "parent_child" entries before the next
										// instance overwrites them, since the keys hold no
										// instance index.
										recursiveCallToFormANode((Element)tempNodeList.item(j), ePrevNodeList, prevValue, currValue);	
										if((tempNodeList.item(j).getChildNodes()).item(0) != null)
										{	e = formANode(tempNodeList.item(j).getParentNode().getNodeName(), tempNodeList.item(j).getNodeName(), tempNodeList.item(j).getChildNodes(), true);
										}

									}
									
									if(e != null){
									elementListSub.add(e);
									}
								}// end inner for loop
								
								if(elementListSub != null && !elementListSub.isEmpty())
								{
									// Moves every collected element of this child's name into one
									// container named after the definition node. The container is
									// cached under "grandparent_parent" for the level above.
									// Example: for <Ports><Port><WWN/></Port></Ports> under HOST,
									// each <Port> lands in one <Ports>, stored as "HOST_Ports".
									e1 = formANode(tempNodeList.item(j).getParentNode().getParentNode().getNodeName(), tempNodeList.item(j).getParentNode().getNodeName(), tempNodeList.item(j).getNodeName(), true);// using Child as parent for Second parameter
								}
					  		
						}
				
					}// end outer for-loop
				}
			else
			{   Element e = null;
				// Leaf: the data side's text goes to the attribute not marked "No Tag Value". An
				// empty data element also yields "No Tag Value".
				if(prevValue.equals("No Tag Value"))
				{	if(prev.getFirstChild() != null)
					e = formANode(listOfNodes.getNodeName(), prevValue, prev.getFirstChild().getNodeValue());
					else
					e = formANode(listOfNodes.getNodeName(), prevValue, "No Tag Value");
				}
				else if(currValue.equals("No Tag Value")){
					if(prev.getFirstChild() != null)
						e = formANode(listOfNodes.getNodeName(), prev.getFirstChild().getNodeValue(), currValue);
						else
						e = formANode(listOfNodes.getNodeName(), "No Tag Value", currValue);
						
				}
					
				// The key is "parentName_leafName", e.g. "Port_WWN". A later leaf with the same
				// key replaces this entry unless it was consumed first.
				stringElementHashMapSub.put(listOfNodes.getParentNode().getNodeName()+"_"+listOfNodes.getNodeName(), e);		
			}
				
		}
	}
	
	
	/**
	 * Walks a definition node in step with a matched previous and current element. Changed leaves
	 * go to stringElementHashMap and grouped elements to elementList; instances present on one
	 * side only are emitted whole.
	 */
	private void recursiveCall(Element listOfNodes, Element prev, Element curr)
	{
		if (listOfNodes.getNodeType() == Node.ELEMENT_NODE){
			if(listOfNodes.getChildNodes().item(0) != null)
			{
				// tempNodeList are childNodes of a node which is iterating
				NodeList tempNodeList = listOfNodes.getChildNodes();
				for(int j=0; j<tempNodeList.getLength(); j++)
				{ Element e1 = null;
					if(tempNodeList.item(j).getNodeType() == Node.ELEMENT_NODE)
					{
						NodeList prevNodeList = ((Element)prev).getElementsByTagName(tempNodeList.item(j).getNodeName());
						NodeList currNodeList = ((Element)curr).getElementsByTagName(tempNodeList.item(j).getNodeName());
						NamedNodeMap attributesList = null;
						String uniqueKey = null;
						// the first attribute of the definition node names its unique key
						attributesList = tempNodeList.item(j).getAttributes();
						int attriCount=0;					
							// Without attributes uniqueKey stays null, and instances are paired by
							// position instead of by key value.
							if(attriCount < attributesList.getLength()){
								uniqueKey = attributesList.item(attriCount).getNodeValue();	
							}// end if
				
							// i loops over the matching nodes present in previous
							for(int i =0 ; i < prevNodeList.getLength() ; i++){
								Element ePrevNodeList = null, eCurrNodeList = null;
								Element e = null;
								if (prevNodeList.item(i).getNodeType() == Node.ELEMENT_NODE){
									ePrevNodeList = (Element)prevNodeList.item(i);
									// searching for the unique key value in previous and current
									if(uniqueKey !=null ){
										String uniqueKeyValueOfPrev = null;
										NodeList uniqueKeyListOfPrev = ePrevNodeList.getElementsByTagName(uniqueKey);
										uniqueKeyValueOfPrev = null;
										for(int tempi=0; tempi < uniqueKeyListOfPrev.getLength(); tempi++){
											if((uniqueKeyListOfPrev.item(tempi).getNodeType() == Node.ELEMENT_NODE) && (uniqueKeyListOfPrev.item(tempi).getParentNode().getNodeName().equals(tempNodeList.item(j).getNodeName()))){
											
												if(uniqueKeyListOfPrev.item(tempi).getFirstChild() != null)
													uniqueKeyValueOfPrev = uniqueKeyListOfPrev.item(tempi).getFirstChild().getNodeValue(); 
													// The first key element with the right parent
													// decides, even when its text is empty.
													break;
											}									  
										}// end for(inner for loop)
										
										// An instance whose key value is missing or "unknown" is
										// skipped entirely and produces no output.
										if(uniqueKey !=null && (uniqueKeyValueOfPrev == null || uniqueKeyValueOfPrev.equalsIgnoreCase("unknown"))){
											// if uniqueKeyValue is not known for any of the uniqueKeyType
											// then we do not need to consider this case
											uniqueKeyValueOfPrev = null;
											continue;
										}
										
										for (int tempi1 = 0; tempi1 < currNodeList.getLength(); tempi1++) {
							                if (currNodeList.item(tempi1).getNodeType() == Node.ELEMENT_NODE) {
												NodeList uniqueKeyListOfCurr = ((Element) currNodeList.item(tempi1))
														.getElementsByTagName(uniqueKey);
												for(int tempj=0; tempj < uniqueKeyListOfCurr.getLength(); tempj++){
													if((uniqueKeyListOfCurr.item(tempj).getNodeType() == Node.ELEMENT_NODE) && (uniqueKeyListOfCurr.item(tempj).getParentNode().getNodeName().equals(tempNodeList.item(j).getNodeName()))){
														if(uniqueKeyListOfCurr.item(tempj).getFirstChild() != null){
																String uniqueKeyValueOfCurr = uniqueKeyListOfCurr.item(tempj).getFirstChild().getNodeValue();
																										   
																if(uniqueKeyValueOfPrev != null && uniqueKeyValueOfCurr.equals(uniqueKeyValueOfPrev)){
																	eCurrNodeList = (Element) currNodeList.item(tempi1);
																	// This break leaves only the inner loop, so when
																	// several current instances share the value, the
																	// last one is kept.
																	break;
																}
														 }// end if(chcek for unique value attribute is not null)
									
													}//end
							   					}// end for-loop for searching ID
											}//end if loop for current Node-list
										}// end outer-for loop for current Node-list
										
								  	}//end if(unique key is not null)
								}// end if(previous node list is element node)
								
								
								//if(unique key is known, then check for eCurrNodeList which is set if unique key is found and its value is found)
								//OR if uniquekey is null, then use current index of i so as to avoid array out of bound exception
								if(((uniqueKey != null &&  eCurrNodeList != null)) || (uniqueKey == null && (i < currNodeList.getLength())))
								{
									// Reached when a key match was found, or, without a key, when
									// the current list has an item at the same position; that item
									// becomes the partner here.
									if(eCurrNodeList == null && (currNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)){
										eCurrNodeList = (Element)currNodeList.item(i);
								  	}
	
									// formANode() function is to be called at lowest node so that it can be
									// attached to appropiate parent, which is going to be done in next run
									if(ePrevNodeList != null && eCurrNodeList != null && ePrevNodeList.getParentNode().getNodeName().equals(listOfNodes.getNodeName()))
									{ 	
										
										// First, storing matching nodes to this temporary list
										tempList.add(eCurrNodeList);
										// traversing through the children
										recursiveCall((Element)tempNodeList.item(j), ePrevNodeList, eCurrNodeList);	
										// The matched current instance was added to tempList
										// above, so findNewCurrentNodes can tell it from an
										// addition. Building here consumes this instance's entries
										// before the next one.
										if((tempNodeList.item(j).getChildNodes()).item(0) != null)
										{
										e = formANode(tempNodeList.item(j).getParentNode().getNodeName(), tempNodeList.item(j).getNodeName(), tempNodeList.item(j).getChildNodes(), false);
										}
									}
						  		}// here: in case other than unique is NONNULL and is not present in Current
					  			else if(ePrevNodeList != null && ePrevNodeList.getParentNode().getNodeName().equals(listOfNodes.getNodeName())){
									// A previous instance with no current counterpart is emitted
									// whole with Current="No Tag Value".
									recursiveCallToFormANode((Element)tempNodeList.item(j), ePrevNodeList, "Empty", "No Tag Value");	
									e = formANode(tempNodeList.item(j).getParentNode().getNodeName(), tempNodeList.item(j).getNodeName(), tempNodeList.item(j).getChildNodes(), true);
					  			}
								
								if(e!= null){
									
								elementList.add(e);
								}
							}// end inner for(number of nodes in Previous)
							
							// As there can be a case if a node is present in Current but
							// is not present in Previous
							// So now, looping over Current Nodes which are newly added
							// Should exclude all the nodes we have taken above
							ArrayList<Element> temporaryElementList = findNewCurrentNodes(currNodeList, (Element)tempNodeList.item(j), listOfNodes.getNodeName());
							
							// New instances whose key value is missing or "unknown" are dropped.
							// Without a key, all new instances are kept.
							if (uniqueKey != null){
								// keep only the new nodes whose unique key value is known
								ArrayList<Element> tempElementList = filterElementList(temporaryElementList, tempNodeList.item(j).getNodeName(), uniqueKey);
								elementList.addAll(tempElementList);
								tempElementList.clear();
							}
							else
								elementList.addAll(temporaryElementList);
							temporaryElementList.clear();
							
							
							
							if(elementList != null && !elementList.isEmpty())
							{
								e1 = formANode(tempNodeList.item(j).getParentNode().getParentNode().getNodeName(), tempNodeList.item(j).getParentNode().getNodeName(), tempNodeList.item(j).getNodeName(), false);// using Child as parent for Second parameter
								
							}
						}	
				
					}//end outer for-loop
				
				
				
			}
			// leaf node: record previous and current values when they differ
			else
			{
				
				// Only values present on both sides that differ (case-sensitive) are recorded; an
				// empty side records nothing. Example: Speed 4 before and 8 now gives <Speed
				// Previous="4" Current="8"/> under key "Port_Speed".
				if((prev.getFirstChild() != null) &&  (curr.getFirstChild() != null) && (!(prev.getFirstChild().getNodeValue().equals(curr.getFirstChild().getNodeValue())))){
					Element e = formANode(listOfNodes.getNodeName(),  prev.getFirstChild().getNodeValue(), curr.getFirstChild().getNodeValue());
					stringElementHashMap.put(listOfNodes.getParentNode().getNodeName()+"_"+listOfNodes.getNodeName(), e);		
					
				}
			}
		}
		
	}
	/*
	* This function will check for unique value attribute of current XML to check whether they
	* have unknown as their value or not
	*/
	private boolean findForKnownNodes(Element eFabric_curr , NamedNodeMap attributesList, String entryValue){
		// Returns true as soon as any unique attribute has a qualifying element, under the same
		// parent rule, whose text is present and not "unknown". It is also called with a previous
		// device.
		for(int i = 0; i < attributesList.getLength(); i++){
			String uniqueKey = attributesList.item(i).getNodeValue();
			NodeList uniqueKeyList_curr = eFabric_curr.getElementsByTagName(uniqueKey);
			for(int counter = 0; counter < uniqueKeyList_curr.getLength(); counter++){
				if (uniqueKeyList_curr.item(counter).getNodeType() != Node.ELEMENT_NODE)
					continue;
				
				String parentOfUnique = uniqueKeyList_curr.item(counter).getParentNode().getNodeName();
				
				/*****Condtion to check for Switch block ***********/
				
				if( (entryValue.equals("SWITCH")) ? (entryValue.equals(parentOfUnique) || "SwitchBlade".equals(parentOfUnique)) : entryValue.equals(parentOfUnique))
				{
					Element eUniqueKey_curr = (Element) uniqueKeyList_curr.item(counter);
					if(eUniqueKey_curr != null && eUniqueKey_curr.getFirstChild() != null && !eUniqueKey_curr.getFirstChild().getNodeValue().equalsIgnoreCase("unknown"))
						return true;
				} // end if
				
			}
		}
		return false;
	}
	
	private HashMap<Integer, String> findForKnownNodesKeyAndValue(Element eFabric_curr , NamedNodeMap attributesList,String entryKey)
	{
		// Same search as findForKnownNodes, but it returns the first known key, with the parent
		// rule looked up from the device tag. Returns null when all keys are unknown or missing.
		String entryValue = (String) uniqueTagAttributes.get(entryKey);
		HashMap<Integer, String> tempUniqueMap = new HashMap<Integer, String>();
		for(int i = 0; i < attributesList.getLength(); i++){
			String uniqueKey = attributesList.item(i).getNodeValue();
			NodeList uniqueKeyList_curr = eFabric_curr.getElementsByTagName(uniqueKey);
			for(int counter = 0; counter < uniqueKeyList_curr.getLength(); counter++){
				if (uniqueKeyList_curr.item(counter).getNodeType() != Node.ELEMENT_NODE)
					continue;
				
				String parentOfUnique = uniqueKeyList_curr.item(counter).getParentNode().getNodeName();
				
				/******************** Condition Check for Switch ******************/
				
				if( (entryValue.equals("SWITCH")) ? (entryValue.equals(parentOfUnique) || "SwitchBlade".equals(parentOfUnique)) : entryValue.equals(parentOfUnique))
				{
					Element eUniqueKey_curr = (Element) uniqueKeyList_curr.item(counter);
					if(eUniqueKey_curr != null && eUniqueKey_curr.getFirstChild() != null && !eUniqueKey_curr.getFirstChild().getNodeValue().equalsIgnoreCase("unknown"))
					{
										
						tempUniqueMap.put(0, uniqueKey);
						tempUniqueMap.put(1, eUniqueKey_curr.getFirstChild().getNodeValue());							
						return tempUniqueMap;
					}
				}
				
			}
		}
		return null;
		
	}

	/*
	 * Each device has its own set of unique attributes, which uniquely identifies
	 * this device. This function filters out those devices from arraylist of
	 * devices present in current XML whose unique attributes are all unknown
	 */
	private ArrayList<Element> filterCurrDevicesList(ArrayList<Element> fabricList, NamedNodeMap attributesList, String entryValue) {
		ArrayList<Element> tempCurrDevicesList = new ArrayList<Element>();
		Iterator<Element> iterFabricList = fabricList.iterator();
		while (iterFabricList.hasNext()) {
			Element eFabric_curr = iterFabricList.next();
			// filtering current devcies which have unique attributes as unknown
			for (int i = 0; i < attributesList.getLength(); i++) {
				String uniqueKey = attributesList.item(i).getNodeValue();
				NodeList uniqueKeyList_curr = eFabric_curr.getElementsByTagName(uniqueKey);
				boolean found = false;
				for (int counter = 0; counter < uniqueKeyList_curr.getLength(); counter++) {
					if (uniqueKeyList_curr.item(counter).getNodeType() != Node.ELEMENT_NODE)
						continue;

					String parentOfUnique = uniqueKeyList_curr.item(counter).getParentNode().getNodeName();

					/*******************Condition Check for Switch and its exceptions ************/
					
					if( (entryValue.equals("SWITCH")) ? (entryValue.equals(parentOfUnique) || "SwitchBlade".equals(parentOfUnique)) : entryValue.equals(parentOfUnique))
					{
						Element eUniqueKey_curr = (Element) uniqueKeyList_curr.item(counter);
						if(eUniqueKey_curr != null && eUniqueKey_curr.getFirstChild() != null && !eUniqueKey_curr.getFirstChild().getNodeValue().equalsIgnoreCase("unknown"))
						{								
							tempCurrDevicesList.add(eFabric_curr);
							found = true;
							break;
						}
					} // end if
				} // end for
				// Each device is added at most once, on its first known key.
				if (found == true) {
					// adding only one new device belonging to eFabric_curr parent and ignoring
					// other children of eFabric..
					break;
				}
			}// end for
		} // endwhile
		return tempCurrDevicesList;
	}
	
	
	/**
	 * Keeps built elements whose key element, directly under an element named
	 * tempNodeListNodeName, has a Current attribute other than "No Tag Value" or "unknown" in any
	 * case. An element is added once for each such key element.
	 */
	private ArrayList<Element> filterElementList(ArrayList<Element> currNodeList, String tempNodeListNodeName, String uniqueKey)
	{
		ArrayList<Element> tempElementList = new ArrayList<Element>();
		Iterator<Element> iterCurrNodeList = currNodeList.iterator();
		Element currNodeElement = null;
		while(iterCurrNodeList.hasNext())
		{
			currNodeElement = iterCurrNodeList.next();
			NodeList uniqueKeyListOfCurr = ((Element)currNodeElement).getElementsByTagName(uniqueKey);
			for(int tempj=0; tempj < uniqueKeyListOfCurr.getLength(); tempj++){
				if((uniqueKeyListOfCurr.item(tempj).getNodeType() == Node.ELEMENT_NODE) && (uniqueKeyListOfCurr.item(tempj).getParentNode().getNodeName().equals(tempNodeListNodeName))){
					String currValue = uniqueKeyListOfCurr.item(tempj).getAttributes().getNamedItem("Current").getNodeValue();
					
					if(!currValue.equalsIgnoreCase("No Tag Value") && !currValue.equalsIgnoreCase("unknown")){
						tempElementList.add(currNodeElement);
					}// end if
				}//end if
			}															
		}// end while
		return tempElementList;
	}
	
	
	/**
	 * Builds elements for current instances that recursiveCall did not match. Unmatched instances
	 * must sit directly under parentNodeName to be emitted.
	 */
	private ArrayList<Element> findNewCurrentNodes(NodeList currNewNodes, Element listOfNodes, String parentNodeName)
	{
		
		ArrayList<Element> elementArrayList = new ArrayList<Element>();
		boolean found = false;
		for(int i = 0; i < currNewNodes.getLength(); i++)
		{
			found = false;
			if(currNewNodes.item(i).getNodeType() == Node.ELEMENT_NODE)
			{	// tempList storing nodes matching Previous and Current are stored in following list
				Iterator iterTempList = tempList.iterator();
				found = false;
				Element elem = null;
				while(iterTempList.hasNext())
				{
					elem = (Element)iterTempList.next();					
					if(elem.equals((Element)currNewNodes.item(i)))
					{						
						found = true;
						break;
					}
				}
				if(found == false)
				{	
					if(currNewNodes.item(i).getParentNode().getNodeName().equals(parentNodeName))
					{
						recursiveCallToFormANode(listOfNodes, (Element)currNewNodes.item(i), "No Tag Value", "Empty");
						Element e = formANode(listOfNodes.getParentNode().getNodeName(), listOfNodes.getNodeName(), listOfNodes.getChildNodes(), true);
						elementArrayList.add(e);
					}
				}
				else
				{
					// A matched instance leaves tempList once found, so each recorded match
					// excludes only one current node.
					if(!tempList.isEmpty() && elem != null)
						tempList.remove(elem);
				}
					
			}
		}// end for
		return elementArrayList;
	}
	
	/**
	 * Compares current arraylist containing nodes of fabrics obtained from
	 * current xml with listOfCurrDevices which contains all fabrics which were
	 * matched with previous xml. If a fabric node of current xml is not present
	 * in listOfCurrDevices, then this node is altogether a new addition. This
	 * new entry is copied to another arraylist tempListOfCurrDevices
	 */
	private ArrayList<Element> findNewDevices(NodeList currNodeList, ArrayList<Element> listOfUsedCurrDevices)
	{	ArrayList<Element> tempListOfCurrDevices = new ArrayList<Element>();
		for(int i=0; i < currNodeList.getLength(); i++)
		{
			if(currNodeList.item(i).getNodeType()==Node.ELEMENT_NODE && !listOfUsedCurrDevices.contains((Element)currNodeList.item(i)))
				tempListOfCurrDevices.add((Element)currNodeList.item(i));
		}
		return tempListOfCurrDevices;
	}
	
	
	/*
	 * Forms the element nodeName (reusing a cached one if present) and moves into it every
	 * element of elementList / elementListSub named childNodeName
	 */
	private Element formANode(String parentNodeName, String nodeName, String childNodeName, boolean sub)
	{
		Element eNodeName = null;
		boolean fnd = false;
		boolean found = false;
		// A cached container is reused, so repeated calls for the same key keep adding to one
		// element.
		if(sub){
			eNodeName = stringElementHashMapSub.get(parentNodeName+"_"+nodeName);
			if(eNodeName != null){
				stringElementHashMapSub.remove(parentNodeName+"_"+nodeName);
				fnd = true;
			}
		}
		else
		{	eNodeName = stringElementHashMap.get(parentNodeName+"_"+nodeName);
			if(eNodeName != null){
				stringElementHashMap.remove(eNodeName);
				fnd = true;
			}
		}
		if(eNodeName == null)
		{	eNodeName = docDelta.createElement(nodeName);
		}
		ArrayList<Element> tempElementList = new ArrayList<Element>();
		
		Iterator<Element> iterElement;
		if(sub){	iterElement = elementListSub.iterator();
		}
		else
			 iterElement = elementList.iterator();
			
		while(iterElement.hasNext())
		{
			Element e = iterElement.next();
				if (e.getNodeName().equals(childNodeName)) {
					found = true;
					tempElementList.add(e);
					eNodeName.appendChild(e);
				}
		}
		// Removal happens after iteration; removing inside the loop would break the iterator.
		Iterator<Element> iterTempElement = tempElementList.iterator();
		while(iterTempElement.hasNext())
		{
			Element e = iterTempElement.next();
			if(sub)
				elementListSub.remove(e);
			else
				elementList.remove(e);
		}
		
		// Returns null when nothing was moved and no container was cached. Otherwise the container
		// is cached again under "parent_node" for the next level up.
		if(!found && fnd == false)
			return null;
		else
		{
			if(sub)
				stringElementHashMapSub.put(parentNodeName+"_"+nodeName, eNodeName);
			else
				stringElementHashMap.put(parentNodeName+"_"+nodeName, eNodeName);
		return eNodeName;
		}
	}
	
	/**
	 * Builds the element nodeName from the entries its definition children left behind, each keyed
	 * "nodeName_childName", and removes those entries. Returns null when no child had an entry and
	 * nothing was cached, so unchanged parts produce no output. The result is not cached; the
	 * caller keeps it.
	 */
	private Element formANode(String parentNodeName, String nodeName, NodeList childNodesOfNodeName, boolean sub)
	{
		boolean found = false;
		Element eNodeName = null;
		boolean fnd = false;
		
		if(sub)
		{ eNodeName =  stringElementHashMapSub.get(parentNodeName+"_"+nodeName);
		if(eNodeName != null)
		{
			stringElementHashMapSub.remove(parentNodeName+"_"+nodeName);
			fnd = true;
		}
			
		}
			else{
				eNodeName =  stringElementHashMap.get(parentNodeName+"_"+nodeName);
			
				if(eNodeName != null){
					stringElementHashMap.remove(parentNodeName+"_"+nodeName);
				fnd = true;
			}
			}
		if(eNodeName == null)
			eNodeName = docDelta.createElement(nodeName);
		if(sub)
		{	for(int i = 0; i < childNodesOfNodeName.getLength(); i++)
			{	
				if(childNodesOfNodeName.item(i).getNodeType()== Node.ELEMENT_NODE && stringElementHashMapSub.get(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName()) != null)
				{
					found = true;
					eNodeName.appendChild(stringElementHashMapSub.get(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName()));
					stringElementHashMapSub.remove(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName());
				}
		
			}
		}else{
			for(int i = 0; i < childNodesOfNodeName.getLength(); i++)
			{	
				if(childNodesOfNodeName.item(i).getNodeType()== Node.ELEMENT_NODE && stringElementHashMap.get(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName()) != null)
				{
					found = true;
					eNodeName.appendChild(stringElementHashMap.get(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName()));
					stringElementHashMap.remove(nodeName+"_"+childNodesOfNodeName.item(i).getNodeName());
				}
		
			}
		}
	if(!found && fnd == false)
		return null;
	else
		return eNodeName;
	}
	
	// function to form an Element node with node name nodeName and with values,
	// values of a previous node and a cuurent node
	// stored in the attributes Previous and Current
	private Element formANode(String nodeName, String prevValue, String currValue)
	{
		Element elementNodeName = docDelta.createElement(nodeName);
		elementNodeName.setAttribute("Previous", prevValue);
		elementNodeName.setAttribute("Current", currValue);
		return elementNodeName;
	}
		
	private Element attachNodeToDocument(Element pRoot, String targetNode, String uniqueKey, String uniqueKeyValue)
	{	Element nodeToAttach = docDelta.createElement(targetNode);
		nodeToAttach.setAttribute(uniqueKey, uniqueKeyValue);
		pRoot.appendChild(nodeToAttach);
		return nodeToAttach;
	}
	
	/**
	 * Unlike attachNodeToDocument, this wraps pRoot in a new element carrying the unique key, e.g.
	 * <HOST Serial="42"> around it.
	 */
	private Element attachDocumentToNode(Element pRoot, String targetNode, String uniqueKey, String uniqueKeyValue)
	{	Element nodeToAttach = docDelta.createElement(targetNode);
		nodeToAttach.setAttribute(uniqueKey, uniqueKeyValue);
		nodeToAttach.appendChild(pRoot);
		return nodeToAttach;
	}

	
	/**
	 * Uses the static docDelta, so the output tree must exist before this is called.
	 */
	private static Element attachNodeToDocument(Element pRoot, String targetNode)
	{
		Element nodeToAttach = docDelta.createElement(targetNode);
		pRoot.appendChild(nodeToAttach);
		return nodeToAttach;
	}
	
	
	private void writeXML(Document pDocument, String pFilename) throws Exception
	{
		OutputStream out = null;
		try
		{
			File fConfig = new File(pFilename);
			out = new BufferedOutputStream(new FileOutputStream(fConfig));
			// The constructor's indenting flag is false, but setIndenting below turns indenting
			// on, with two spaces per level.
			OutputFormat format = new OutputFormat("xml", "UTF-8", false);
			format.setIndenting(true);
			format.setIndent(2);
			@SuppressWarnings("deprecation")
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(pDocument);
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// Close failures are ignored once serialization has finished.
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ie) {}
		}
	}
	
	
	private Element addXMLRoot(Document pDocument) throws Exception
	{	try
		{
			Element root = pDocument.createElement("Delta");
			pDocument.appendChild(root);
			return root;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	private Document initXMLDoc() throws Exception
	{
		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setIgnoringComments(true);
			docFactory.setCoalescing(true);
			docFactory.setNamespaceAware(false);
			docFactory.setValidating(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();			
			return docBuilder.newDocument();
		}
		catch (Exception e)
		{
			throw e;
		}
		
	}
	
	/**
	 * Returns the attributes of the first definition element with tag entryKey. A missing tag
	 * makes item(0) null, and the resulting exception comes back as LassoDataException.
	 */
	private NamedNodeMap fetchAttributesList(String fDeltaFileName, String entryKey) throws LassoDataException
	{
		NamedNodeMap attributesList = null;
		try {
			DocumentBuilderFactory docFactoryDeltaAttributes = DocumentBuilderFactory.newInstance();
			docFactoryDeltaAttributes.setIgnoringComments(true);
			docFactoryDeltaAttributes.setCoalescing(true);
			docFactoryDeltaAttributes.setNamespaceAware(false);
			docFactoryDeltaAttributes.setValidating(false);
			docFactoryDeltaAttributes.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactoryDeltaAttributes.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilderDeltaAttributes = docFactoryDeltaAttributes.newDocumentBuilder();
			Document docLassoConfigDeltaAttributes = docBuilderDeltaAttributes.parse(fDeltaFileName.toString());
			NodeList fcSwitchesList = docLassoConfigDeltaAttributes.getElementsByTagName(entryKey);
			Element eFcSwitchesList = (Element) fcSwitchesList.item(0);
			attributesList = eFcSwitchesList.getAttributes();
			logger.info(entryKey+" Unique Attributes: "+attributesList.getLength());
		} catch (Exception e) {
			logger.error(e);
			throw new LassoDataException(e.getMessage());
		}	
		return attributesList;			
	}
	
	/**
	 * These fields are static, so all instances share them and they keep their contents between
	 * calls. createDelta clears the device lists after each use.
	 */
	private  static Document docDelta;  		// root doement containing entire delta dom tree
	static HashMap < String, Element > stringElementHashMap = new HashMap < String, Element >();
	static ArrayList < Element > elementList = new ArrayList < Element >();
	static HashMap < String, Element > stringElementHashMapSub = new HashMap < String, Element >();
	static ArrayList < Element > elementListSub = new ArrayList < Element > ();
	static ArrayList < Element > tempList = new ArrayList < Element > ();
	static ArrayList < Element > listOfDevices = new ArrayList < Element > ();
	static ArrayList < Element > listOfCurrDevices = new ArrayList < Element > ();
	static SortedMap uniqueTagAttributes = new TreeMap();
	static String deltaAttributesFileName = "DeltaAttributes.xml";
	
	private final static String SYSTEMDRIVE			= "SYSTEMDRIVE";
}
