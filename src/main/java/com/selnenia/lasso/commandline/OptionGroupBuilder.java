/*
 * Builds the catalogue of command-line option groups and collects them in optionGroups: one
 * OptionGroup per supported device type, plus one for an input file and one for a spreadsheet
 * import. getOptionGroups runs buildOptionGroup, which calls the category builders in a fixed
 * order. Each builder assembles Options and attaches Rule objects (KEY for the device-type
 * selector, or MANDATORY, OPTIONAL, dependent or mutually exclusive). It then appends fresh global
 * options, records the order of the group's input-stream options and generates the group's usage
 * text through getOptionGroupHelpMessage. Within one builder the same Option and Rule instances
 * are often placed in several groups, so anything set on one of them is seen by every group
 * holding it.
 */
package com.selnenia.lasso.commandline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.selnenia.lasso.commandline.Constants.DeviceType;
import com.selnenia.lasso.commandline.Constants.LassoOption;
import com.selnenia.lasso.commandline.Constants.OpitonDesc;
import com.selnenia.lasso.commandline.Constants.OptionType;
import com.selnenia.lasso.commandline.Constants.StorageType;

public class OptionGroupBuilder  {

	/**
	 * Holds the groups in the order the builders add them. Nothing in this class clears it, so
	 * each run of buildOptionGroup appends another complete set on top of the existing one.
	 */
	private List<OptionGroup> optionGroups = null;

	/**
	 * Refers to the OptionValidator created most recently by setValidateListener. Each call
	 * replaces it, while each option keeps the validator that was bound to it.
	 */
	private ValidationListener listener = null;

	public OptionGroupBuilder() {
		// Starts empty; no group exists until buildOptionGroup or getOptionGroups has run.
		optionGroups = new ArrayList<OptionGroup>();
	}
	
	
	/**
	 * @return the optionGroups
	 */
	public List<OptionGroup> getOptionGroups() {
		//prepare option groups
		buildOptionGroup();
		// Returns the live list after building, and the build runs on every call. A second call on
		// the same builder therefore returns a list in which every group appears twice.
		return optionGroups;
	}

	/**
	 * The call order fixes the order of optionGroups: enclosures, wireless, Ethernet and FCoE
	 * switches, storage arrays, FC switches, hosts, management tools, tape libraries, the
	 * input-file group and last the spreadsheet-import group.
	 */
	public void buildOptionGroup() {
		
		buildEnclosureOptionGroup();
		buildWireLessOptionGroup();
		buildEthernetAndFCoEOptionGroup();
		buildStorageArraysGroup();
		buildFCSwitchOptionGroup();
		buildHostsOptionGroup();
		buildMgmtMonitoringOptionGroup();
		buildTapeLibraryOptionGroup();
		buildCustomerFileOptionGroup();
		buildMSExcelImportOptionGroup();
		
	}

	/**
	 * @param createEN
	 *            create enable password option
	 * @param createCS
	 *            create community string option
	 * @param createST
	 *            create storage type option
	 * @return get a option list for different package
	 */
	private List<Option> createGenericOptions(boolean createEN, boolean createCS, boolean createST) {
		// Every call returns new Option objects in this order: USERNAME, PASSWORD and IP; then
		// ENABLE_PWD, COMMUNITY_STR and STORAGE_TYPE when their flags are set; then DEV_TYPE and
		// QUITEMODE. Only the quiet option arrives with a rule. Callers must give a rule to every
		// other option they put in a group, because getOptionGroupHelpMessage reads each option's
		// rule type without a null check.
		List<Option> options = new ArrayList<Option>();
		
		// create user name 
		Option userName = new Option(Constants.LassoOption.USERNAME, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.UserNameHelp);
		// setValidateListener binds a new OptionValidator to this one Option, so options from
		// separate calls never share a validator.
		setValidateListener(userName);
		options.add(userName);
		
		// create Password 
		Option password = new Option(Constants.LassoOption.PASSWORD, true,
				false, Constants.InputType.INPUTSTREAM, Constants.Message.PasswordInputStreamMessage,Constants.Message.Empty,Constants.UsageDescription.PasswordHelp);
		// The password is declared with INPUTSTREAM input and its own prompt message. Its value is
		// therefore not taken from the command line, and groups list PASSWORD in their
		// input-stream order.
		setValidateListener(password);
		options.add(password);
		
		// create IP 
		Option ip = new Option(Constants.LassoOption.IP, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.IPHelp);
		setValidateListener(ip);
		options.add(ip);
		
		//create Enable password
		if (createEN) {
			// Built only when createEN is true. A caller that later asks getOptionByType for
			// ENABLE_PWD must have passed true, or it gets null back.
			Option enablePassword = new Option(
					Constants.LassoOption.ENABLE_PWD, true, false, Constants.InputType.INPUTSTREAM, Constants.Message.EnablePasswowrdInputStreamMessage,Constants.Message.Empty,Constants.UsageDescription.EnablePasswordHelp);
			options.add(enablePassword);
		}
		
		// create community string
		if (createCS) {
			// Built only when createCS is true. Like the enable password, it is read from the
			// input stream and has a prompt message of its own.
			Option communityString = new Option(
					Constants.LassoOption.COMMUNITY_STR, true, false, Constants.InputType.INPUTSTREAM ,Constants.Message.CSPasswordInputStreamMessage,Constants.Message.Empty,Constants.UsageDescription.CommunityStringHelp);
			options.add(communityString);
		}
		
		//create storage type option for different block storage arrays
		if (createST) {
			Option storageType = new Option(Constants.LassoOption.STORAGE_TYPE,
					true, false, Constants.InputType.COMMANDLINE, Constants.Message.Empty, Constants.Message.Empty, Constants.UsageDescription.StorageTypeHelp);

			// The allowed values are filled from StorageType before the listener is attached and
			// before the caller gives the option its rule.
			buildValuesForPossibleStorageTypes(storageType);
			setValidateListener(storageType);
			options.add(storageType);
		}
		
		//build device type option
		Option deviceType = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		setValidateListener(deviceType);
		options.add(deviceType);
		
		//build quiet option
		Option quiet = buildQuietOption();
		// buildQuietOption already attached a MANDATORY rule, so this is the one entry in the list
		// that is ready for help generation as returned.
		options.add(quiet);

		return options;
	}

	/***
	 * get option from list with proper option type 
	 * @param options
	 * @param lassoOptionType
	 * @return lasso option
	 */
	private Option getOptionByType(List<Option> options, LassoOption lassoOptionType){

		// Linear search that stops at the first option whose LassoOption matches; enum constants
		// compare correctly with ==. The result is null when no option of that type is present,
		// and callers use it without a check. The requested type must therefore be one that
		// createGenericOptions produced for the flags given: for example, STORAGE_TYPE is found
		// only when the third flag was true.
		Option lassoOption=null;

		for(Option option:options){
			if(lassoOptionType==option.getLassoOpt()){
				lassoOption=option;
				break;
			}
		}

		return lassoOption;
	}

	/**
	 *build values for lasso.StorageType option for different block storage arrays 
	 * @param storageType
	 * @return the possible storage types of each storage array
	 */
	private List<String> buildValuesForPossibleStorageTypes(Option storageType) {
		List<String> possibleSTs = new ArrayList<String>();
		// Makes one setPossibleCommandLineValues call per StorageType constant, in declaration
		// order, each with the constant's toString text.
		for (StorageType storageTypeEnum : StorageType.values()) {
			storageType.setPossibleCommandLineValues(storageTypeEnum.toString());
		}
		return possibleSTs;
	}

	private void buildCustomerFileOptionGroup() {
		// Group for runs driven by an input file. FILE is mandatory and excludes IMPORTXLS, the
		// vault password is mandatory and tied to FILE, and the global options are added without
		// COMPANY_NAME.
		OptionGroup fileOptionGroup = new OptionGroup("File");
		Option file = new Option(Constants.LassoOption.FILE, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.FileHelp);
		setValidateListener(file);
		Option password = new Option(Constants.LassoOption.VAULT_PWD, true,
				false,Constants.InputType.INPUTSTREAM, Constants.Message.VaultPasswordInputStreamMessage,Constants.Message.Empty, Constants.UsageDescription.FileVaultPassword);
		setValidateListener(password);
		Option quite = buildQuietOption();
		
		// The spreadsheet group declares the mirror rule on IMPORTXLS against FILE, with the same
		// error text, so the conflict is recorded from both sides.
		Rule mutualExclusiveRule = new Rule();
		mutualExclusiveRule.setOptionType(OptionType.MANDATORY);
		mutualExclusiveRule.setMutuallyExclusive(true);
		mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.IMPORTXLS));
		mutualExclusiveRule.setMutuallyExclusiveErrorMsg("-IMPORT and -F Options can not be used together.");
		file.setOptionRule(mutualExclusiveRule);
		
		// The vault password is mandatory, and through setDependentOn it names FILE as the option
		// it depends on.
		Rule passwordRule = new Rule();
		passwordRule.setOptionType(OptionType.MANDATORY);
		passwordRule.setDependent(true);
		passwordRule.setDependentOn(LassoOption.FILE);
		password.setOptionRule(passwordRule);
		
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		quite.setOptionRule(mandatoryRule);
		
		fileOptionGroup.addOption(file);
		fileOptionGroup.addOption(password);
		fileOptionGroup.addOption(quite);
		
		// Passing true is what leaves COMPANY_NAME out of this group's global options. This
		// builder is the only caller that passes true.
		addGlobalOptions(fileOptionGroup, true);
		
		// The vault password comes first, then the proxy password. These are the group's two
		// INPUTSTREAM options.
		fileOptionGroup.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		// A null device type works here only because this group has no DEV_TYPE option. The
		// MANDATORY/KEY branch for DEV_TYPE in getOptionGroupHelpMessage would dereference
		// deviceType.
		getOptionGroupHelpMessage(fileOptionGroup, null);
		optionGroups.add(fileOptionGroup);
	}
	
	private void buildMSExcelImportOptionGroup() {
		// Spreadsheet-import group: a mandatory IMPORTXLS that excludes FILE, the quiet flag, and
		// the full global set including COMPANY_NAME.
		OptionGroup excelOptionGroup = new OptionGroup("MS-Excel");
		Option msExcelFile = new Option(Constants.LassoOption.IMPORTXLS, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ImportHelp);
		setValidateListener(msExcelFile);
		Option quite = buildQuietOption();
		
		Rule mutualExclusiveRule = new Rule();
		mutualExclusiveRule.setOptionType(OptionType.MANDATORY);
		mutualExclusiveRule.setMutuallyExclusive(true);
		mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.FILE));
		mutualExclusiveRule.setMutuallyExclusiveErrorMsg("-IMPORT and -F Options can not be used together.");
		msExcelFile.setOptionRule(mutualExclusiveRule);
		
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		quite.setOptionRule(mandatoryRule);
		
		excelOptionGroup.addOption(msExcelFile);
		excelOptionGroup.addOption(quite);
		
		// false keeps COMPANY_NAME in this group, unlike the input-file group.
		addGlobalOptions(excelOptionGroup,false);
		
		// Only the proxy password is read from the input stream here, since the group has no
		// credential options.
		excelOptionGroup.setInputStreamExecutionOrderList(Arrays.asList(LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(excelOptionGroup, null);
		optionGroups.add(excelOptionGroup);
	}

	/**
	 * Global options
	 * 
	 * @return
	 */
	private List<Option> buildGlobalOptions(boolean isFileOption) {
		// Each call creates new Option and Rule objects, so global options are never shared
		// between groups, unlike many device options. Within one call, the plain optional globals
		// share a single OPTIONAL rule.
		List<Option> globalOptions = new ArrayList<Option>();

		Option secured = new Option(LassoOption.SECURED, false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.Secured);

		Option deltaSR = new Option(LassoOption.DELTA_SR, true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeltaSRID);
		setValidateListener(deltaSR);

		Option outputFile = new Option(LassoOption.OUTPUT_FILE, true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.OutputFile);
		setValidateListener(outputFile);

		Option resultDir = new Option(LassoOption.RESULT_DIR, true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ResultDir);
		setValidateListener(resultDir);

		Option pmMailId = new Option(LassoOption.PM_MAILID,true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.PMMail);
		setValidateListener(pmMailId);

		Option noArchive = new Option(LassoOption.ARCHIVE_FLG,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.NoArchive);

		Option companyName = new Option(LassoOption.COMPANY_NAME,true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.CompanyName);
		setValidateListener(companyName);

		Option uploadZip = new Option(LassoOption.UPLOAD_ZIP,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.UploadZip);

		Option uploadXml = new Option(LassoOption.UPLOAD_XML,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.UploadXml);

		Option noUpload = new Option(LassoOption.NO_UPLOAD,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.NoUpload);

		Option proxyHost = new Option(LassoOption.PROXY_IP,true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ProxyHost);
		setValidateListener(proxyHost);

		Option proxyName = new Option(LassoOption.PROXY_PORT,true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ProxyPort);
		setValidateListener(proxyName);

		Option proxyUser = new Option(LassoOption.PROXY_USER,true,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ProxyUser);

		// The proxy password is the only global read from the input stream. That is why every
		// group's input-stream order in this class ends with PROXY_PWD.
		Option proxyPassword = new Option(LassoOption.PROXY_PWD,true,
				true,Constants.InputType.INPUTSTREAM, Constants.Message.ProxyPassordInputStreamMessage,Constants.Message.Empty, Constants.UsageDescription.ProxyPassword);
		
		Option deviceValidation = new Option(LassoOption.DEVICE_VALIDATION,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceValidation);
		
		Option showProgressInCLI = new Option(LassoOption.SHOW_PROGRESS,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.ShowProgress);

		// One OPTIONAL rule object is shared below by all the optional globals that have no
		// exclusion or dependency.
		Rule optionalRule = new Rule();
		optionalRule.setOptionType(OptionType.OPTIONAL);
		
		// SECURED and the three upload switches each get their own exclusion rule. These rules are
		// also OPTIONAL, so all four render in brackets in the usage text.
		secured.setOptionRule(buildMutuallyExclusiveRuleForUpload(LassoOption.SECURED));
		uploadZip.setOptionRule(buildMutuallyExclusiveRuleForUpload(LassoOption.UPLOAD_ZIP));
		uploadXml.setOptionRule(buildMutuallyExclusiveRuleForUpload(LassoOption.UPLOAD_XML));
		noUpload.setOptionRule(buildMutuallyExclusiveRuleForUpload(LassoOption.NO_UPLOAD));
		deltaSR.setOptionRule(optionalRule);
		outputFile.setOptionRule(optionalRule);
		resultDir.setOptionRule(optionalRule);
		pmMailId.setOptionRule(optionalRule);
		noArchive.setOptionRule(optionalRule);
		companyName.setOptionRule(optionalRule);
		deviceValidation.setOptionRule(optionalRule);
		showProgressInCLI.setOptionRule(optionalRule);
		// Each proxy option gets an OPTIONAL dependent rule. getDependentRuleForProxyOption
		// decides which other proxy options it names.
		proxyHost.setOptionRule(getDependentRuleForProxyOption(proxyHost.getLassoOpt()));
		proxyName.setOptionRule(getDependentRuleForProxyOption(proxyName.getLassoOpt()));
		proxyUser.setOptionRule(getDependentRuleForProxyOption(proxyUser.getLassoOpt()));
		proxyPassword.setOptionRule(getDependentRuleForProxyOption(proxyPassword.getLassoOpt()));

		globalOptions.add(secured);
		// COMPANY_NAME goes second, right after SECURED, except in the input-file group. The rest
		// of the order is the same for every group.
		if(!isFileOption){
			globalOptions.add(companyName);
		}
		globalOptions.add(deltaSR);
		globalOptions.add(outputFile);
		globalOptions.add(resultDir);
		globalOptions.add(pmMailId);
		globalOptions.add(noArchive);
		globalOptions.add(uploadZip);
		globalOptions.add(uploadXml);
		globalOptions.add(noUpload);
		globalOptions.add(proxyHost);
		globalOptions.add(proxyName);
		globalOptions.add(proxyUser);
		globalOptions.add(proxyPassword);
		globalOptions.add(deviceValidation);
		globalOptions.add(showProgressInCLI);

		return globalOptions;

	}

	/**
	 * Add Global options
	 * @param optionGroup
	 */
	private void addGlobalOptions(OptionGroup optionGroup, boolean isFileOption){
		// Globals are appended after whatever the caller has already added, so a group holds its
		// device options first. The usage text reorders options anyway through
		// arrangeOptionsInOrder.
		List<Option> glblOptions = buildGlobalOptions(isFileOption);
		for(Option glbOption:glblOptions){
			optionGroup.addOption(glbOption);
		}
	}

	/**
	 * build mutually exclusive rules for upload options
	 * @param optionType
	 * @return
	 */
	private Rule buildMutuallyExclusiveRuleForUpload(LassoOption optionType){
		// All four rules are OPTIONAL and mutually exclusive and share one message; only the
		// conflict list differs, plus the message for SECURED. Worked case: UPLOAD_ZIP lists
		// UPLOAD_XML, NO_UPLOAD and SECURED. UPLOAD_XML lists UPLOAD_ZIP and NO_UPLOAD. SECURED
		// lists only UPLOAD_ZIP. So SECURED together with UPLOAD_XML appears in neither rule's
		// list.
		Rule mutualExclusiveRule = new Rule();
		mutualExclusiveRule.setOptionType(OptionType.OPTIONAL);
		mutualExclusiveRule.setMutuallyExclusive(true);
		mutualExclusiveRule.setMutuallyExclusiveErrorMsg("-UX, -UZ and -NU options cannot be used together.");

		switch (optionType) {

		case UPLOAD_ZIP:
			mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.UPLOAD_XML,LassoOption.NO_UPLOAD,LassoOption.SECURED));
			break;
		case UPLOAD_XML:
			mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.UPLOAD_ZIP,LassoOption.NO_UPLOAD));
			break;
		case NO_UPLOAD:
			mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.UPLOAD_ZIP,LassoOption.UPLOAD_XML));
			break;
		case SECURED:
			mutualExclusiveRule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.UPLOAD_ZIP));
			mutualExclusiveRule.setMutuallyExclusiveErrorMsg("-UZ and -Secured options cannot be used together.");
			break;
		// Any other option type keeps the exclusive flag and the upload message but gets no
		// conflict list.
		default:
			break;
		}
		return mutualExclusiveRule;
	}

	/**
	 * @param lassoOption
	 * @return
	 */
	private Rule getDependentRuleForProxyOption(LassoOption lassoOption){
		// PROXY_IP falls to the default branch, so its rule is marked dependent without any
		// setDependentOn call. PROXY_USER and PROXY_PWD each call setDependentOn twice. Whether
		// the second call adds to or replaces the first is decided inside Rule.
		Rule dependentRule = new Rule();
		dependentRule.setOptionType(OptionType.OPTIONAL);
		dependentRule.setDependent(true);
		switch (lassoOption) {
		case PROXY_PORT:
			dependentRule.setDependentOn(LassoOption.PROXY_IP);
			break;

		case PROXY_USER:
			dependentRule.setDependentOn(LassoOption.PROXY_IP);
			dependentRule.setDependentOn(LassoOption.PROXY_PWD);
			break;

		case PROXY_PWD:
			dependentRule.setDependentOn(LassoOption.PROXY_IP);
			dependentRule.setDependentOn(LassoOption.PROXY_USER);
			break;

		default:
			break;
		}

		return dependentRule;
	}

	/**
	 * build quite option
	 * @return
	 */
	private Option buildQuietOption(){
		// A command-line flag that always carries a MANDATORY rule. getInlineOptionHelpMessage
		// gives it no placeholder, so it appears in usage text as a bare name without brackets.
		// Each call returns a new Option and Rule.
		Option quite = new Option(Constants.LassoOption.QUITEMODE, false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.QuiteHelp);
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		quite.setOptionRule(mandatoryRule);
		return quite;
	}
	
	/**
	 *build Sotrage Arrays Group including Compellent,Compellent FluidFS NAS,CLARiiON,celerra,EqualLogic,EQL FluidFS NAS,MD Series and PowerVault FluidFS NAS
	 */
	private void buildStorageArraysGroup() {
		// In this method, several groups receive the same ip, userName, password and quiet objects
		// and the same mandatoryRule and keyRule instances. Anything set on one of them, such as
		// the value delimiter, is seen by every group holding it.
		List<Option> options = createGenericOptions(
				false, false, false);

		Option ip = getOptionByType(options, LassoOption.IP);
		Option userName = getOptionByType(options, LassoOption.USERNAME);
		Option password = getOptionByType(options, LassoOption.PASSWORD);
		Option quite = getOptionByType(options, LassoOption.QUITEMODE);
		Option deviceTypeCelerra = getOptionByType(options,
				LassoOption.DEV_TYPE);
		// Limits this group's device-type option to the single string of its DeviceType.
		// getOptionGroupHelpMessage shows that same string as the placeholder.
		deviceTypeCelerra.setPossibleCommandLineValues(DeviceType.Celerra.getDeviceType());
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		Rule keyRule = new Rule();
		keyRule.setOptionType(OptionType.KEY);
		Rule optRule = new Rule();
		optRule.setOptionType(OptionType.OPTIONAL);
		// The device-type option gets KEY. In the usage text, KEY and MANDATORY options both
		// render without brackets.
		deviceTypeCelerra.setOptionRule(keyRule);
		ip.setOptionRule(mandatoryRule);
		userName.setOptionRule(mandatoryRule);
		password.setOptionRule(mandatoryRule);

		OptionGroup celerra = new OptionGroup("Celerra");
		celerra.addOption(deviceTypeCelerra);
		celerra.addOption(ip);
		celerra.addOption(userName);
		celerra.addOption(password);
		celerra.addOption(quite);

		addGlobalOptions(celerra,false);
		// Password first, then proxy password: the group's two INPUTSTREAM options.
		celerra.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(celerra, DeviceType.Celerra);
		optionGroups.add(celerra);

		// The next group takes only the DEV_TYPE option from this new list. It adds the earlier
		// ip, userName, password and quiet objects again, so those Option instances belong to both
		// groups.
		options = createGenericOptions(false, false, false);
		Option deviceTypeCompellent = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceTypeCompellent
		.setPossibleCommandLineValues(DeviceType.Compellent.getDeviceType());
		deviceTypeCompellent.setOptionRule(keyRule);
		deviceTypeCompellent.setKeyExist(true);
		OptionGroup compellent = new OptionGroup("Compellent");
		compellent.addOption(deviceTypeCompellent);
		compellent.addOption(ip);
		compellent.addOption(userName);
		compellent.addOption(password);
		compellent.addOption(quite);

		addGlobalOptions(compellent,false);
		
		compellent.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(compellent, DeviceType.Compellent);
		optionGroups.add(compellent);

		// Initialize For Compellent FluidFS NAS
		options = createGenericOptions(false, false, false);
		Option deviceTypeCompellentFS = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceTypeCompellentFS.setPossibleCommandLineValues(DeviceType.CompellentFSNAS
				.getDeviceType());
		deviceTypeCompellentFS.setOptionRule(keyRule);
		OptionGroup compellentFSNAS = new OptionGroup("Compellent FluidFS NAS");
		compellentFSNAS.addOption(deviceTypeCompellentFS);
		compellentFSNAS.addOption(ip);
		compellentFSNAS.addOption(userName);
		compellentFSNAS.addOption(password);
		compellentFSNAS.addOption(quite);
		addGlobalOptions(compellentFSNAS,false);
		compellentFSNAS.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(compellentFSNAS, DeviceType.CompellentFSNAS);
		optionGroups.add(compellentFSNAS);

		// init Clarrion
		options = createGenericOptions(false, false, false);
		Option deviceTypeClarrion = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceTypeClarrion.setPossibleCommandLineValues(DeviceType.CLARiiON
				.getDeviceType());
		deviceTypeClarrion.setOptionRule(keyRule);
		// The comma-delimited group gets a separate IP option with the advanced IP help text. Its
		// userName and password are still the ones shared with the earlier groups.
		ip = new Option(Constants.LassoOption.IP, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.IPAdvanceHelp);
		setValidateListener(ip);
		ip.setOptionRule(mandatoryRule);
		// setValueDelim acts on mandatoryRule itself, which userName, password and the first ip
		// also hold. The ',' delimiter therefore applies to all of them until the rule is changed
		// again.
		ip.getOptionRule().setValueDelim(",");
		OptionGroup clarrion = new OptionGroup("CLARiiON");
		clarrion.addOption(deviceTypeClarrion);
		clarrion.addOption(ip);
		clarrion.addOption(userName);
		clarrion.addOption(password);
		clarrion.addOption(quite);
		addGlobalOptions(clarrion,false);
		clarrion.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(clarrion, DeviceType.CLARiiON);
		optionGroups.add(clarrion);

		// init EqualLogic Options
		options = createGenericOptions(false, true, false);
		ip = new Option(Constants.LassoOption.IP, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.IPHelp);
		setValidateListener(ip);
		ip.setOptionRule(mandatoryRule);
		// This ip also holds mandatoryRule, so setting null here clears the ',' delimiter on the
		// rule that the previous group's options share.
		ip.getOptionRule().setValueDelim(null);
		Option communityString = getOptionByType(options, LassoOption.COMMUNITY_STR);
		Option deviceTypeEQL = getOptionByType(options, LassoOption.DEV_TYPE);
		deviceTypeEQL.setPossibleCommandLineValues(DeviceType.EqualLogic.getDeviceType());
		userName = getOptionByType(options, LassoOption.USERNAME);
		password = getOptionByType(options, LassoOption.PASSWORD);
		Option gdOption = new Option(LassoOption.DIAG_MODE,false,
				true,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.GatherDiagnostic);
		deviceTypeEQL.setOptionRule(keyRule);
		// In this group, user name and password are optional, and each names the other through
		// setDependentOn. The diagnostics flag names the user name. The community string is the
		// mandatory credential.
		Rule userNameRule = new Rule();
		userNameRule.setOptionType(OptionType.OPTIONAL);
		userNameRule.setDependent(true);
		userNameRule.setDependentOn(LassoOption.PASSWORD);
		Rule passwordRule = new Rule();
		passwordRule.setOptionType(OptionType.OPTIONAL);
		passwordRule.setDependent(true);
		passwordRule.setDependentOn(LassoOption.USERNAME);
		
		Rule gdRule = new Rule();
		gdRule.setOptionType(OptionType.OPTIONAL);
		gdRule.setDependent(true);
		gdRule.setDependentOn(LassoOption.USERNAME);
		
		userName.setOptionRule(userNameRule);
		password.setOptionRule(passwordRule);
		gdOption.setOptionRule(gdRule);
		
		communityString.setOptionRule(mandatoryRule);
		OptionGroup equalLogicWithGD = new OptionGroup("EqualLogic");
		equalLogicWithGD.addOption(deviceTypeEQL);
		equalLogicWithGD.addOption(ip);
		equalLogicWithGD.addOption(communityString);
		equalLogicWithGD.addOption(userName);
		equalLogicWithGD.addOption(password);
		equalLogicWithGD.addOption(quite);
		equalLogicWithGD.addOption(gdOption);
		addGlobalOptions(equalLogicWithGD,false);
		// Community string, then password, then proxy password is the order of this group's
		// INPUTSTREAM options.
		equalLogicWithGD.setInputStreamExecutionOrderList(Arrays.asList(communityString.getLassoOpt(),password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(equalLogicWithGD, DeviceType.EqualLogic);
		optionGroups.add(equalLogicWithGD);

		//init EqualLogicFSNAS
		options = createGenericOptions(false, false, false);
		// From here on, the credential groups take fresh user name, password and ip objects rather
		// than the ones shared by the earlier groups.
		userName = getOptionByType(options, LassoOption.USERNAME);
		password = getOptionByType(options, LassoOption.PASSWORD);
		ip = getOptionByType(options, LassoOption.IP);
		Option deviceTypeEQLFSNAS = getOptionByType(options, LassoOption.DEV_TYPE);
		deviceTypeEQLFSNAS.setPossibleCommandLineValues(DeviceType.EqualLogicFSNAS.getDeviceType());
		deviceTypeEQLFSNAS.setOptionRule(keyRule);
		userName.setOptionRule(mandatoryRule);
		password.setOptionRule(mandatoryRule);
		ip.setOptionRule(mandatoryRule);
		OptionGroup equalLogicFSNAS = new OptionGroup("EqualLogic FluidFS NAS");
		equalLogicFSNAS.addOption(deviceTypeEQLFSNAS);
		equalLogicFSNAS.addOption(ip);
		equalLogicFSNAS.addOption(userName);
		equalLogicFSNAS.addOption(password);
		equalLogicFSNAS.addOption(quite);
		addGlobalOptions(equalLogicFSNAS,false);
		equalLogicFSNAS.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(equalLogicFSNAS, DeviceType.EqualLogicFSNAS);
		optionGroups.add(equalLogicFSNAS);
		
		// init MDSeries
		ip = new Option(Constants.LassoOption.IP, true, false,
				Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.IPAdvanceHelp);
		// This group has no user name or password, only a comma-delimited IP on mandatoryRule, a
		// directly built device type and the shared quiet option. Setting ',' again reaches every
		// option holding mandatoryRule.
		setValidateListener(ip);
		ip.setOptionRule(mandatoryRule);
		ip.getOptionRule().setValueDelim(",");
		Option deviceTypeMDSeries = new Option(Constants.LassoOption.DEV_TYPE,
				true, false, Constants.InputType.COMMANDLINE, Constants.Message.Empty,
				Constants.Message.Empty,Constants.UsageDescription.DeviceTypeHelp);
		deviceTypeMDSeries
		.setPossibleCommandLineValues(DeviceType.MDSeries.getDeviceType());
		deviceTypeMDSeries.setOptionRule(keyRule);
		OptionGroup mdSeries = new OptionGroup("MD Series");
		mdSeries.addOption(ip);
		mdSeries.addOption(deviceTypeMDSeries);
		mdSeries.addOption(quite);
		addGlobalOptions(mdSeries,false);
		// With no password option present, only the proxy password is read from the input stream.
		mdSeries.setInputStreamExecutionOrderList(Arrays.asList(LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(mdSeries, DeviceType.MDSeries);
		optionGroups.add(mdSeries);
		
		//Initialize For PowerVault FluidFS NAS
		options = createGenericOptions(false, false, false);
		
		// Clears the delimiter on the previous group's ip rule, which is the shared mandatoryRule,
		// before ip is pointed at an option from the new list.
		ip.getOptionRule().setValueDelim(null);
		userName = getOptionByType(options, LassoOption.USERNAME);
		password = getOptionByType(options, LassoOption.PASSWORD);
		ip = getOptionByType(options, LassoOption.IP);
		userName.setOptionRule(mandatoryRule);
		password.setOptionRule(mandatoryRule);
		ip.setOptionRule(mandatoryRule);
		Option deviceTypePVFSNAS = getOptionByType(options, LassoOption.DEV_TYPE);
		deviceTypePVFSNAS.setPossibleCommandLineValues(DeviceType.PVFluidFSNAS.getDeviceType());
		deviceTypePVFSNAS.setOptionRule(keyRule);
		OptionGroup pvFluidFSNAS = new OptionGroup("PowerVault FluidFS NAS");
		pvFluidFSNAS.addOption(deviceTypePVFSNAS);
		pvFluidFSNAS.addOption(ip);
		pvFluidFSNAS.addOption(userName);
		pvFluidFSNAS.addOption(password);
		pvFluidFSNAS.addOption(quite);
		addGlobalOptions(pvFluidFSNAS,false);
		pvFluidFSNAS.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(pvFluidFSNAS, DeviceType.PVFluidFSNAS);
		optionGroups.add(pvFluidFSNAS);
	}
	
	/**
	 * build  Wireless Controller
	 */
	private void buildWireLessOptionGroup() {
		// The flags (true, true, false) give both the enable-password and the community-string
		// options, which are fetched right below. A single wireless group is built.
		List<Option> options = createGenericOptions(
				true, true, false);

		Option ip = getOptionByType(options, LassoOption.IP);
		Option userName = getOptionByType(options, LassoOption.USERNAME);
		Option password = getOptionByType(options, LassoOption.PASSWORD);
		Option enablePassword = getOptionByType(options, LassoOption.ENABLE_PWD);
		Option communityString = getOptionByType(options,
				LassoOption.COMMUNITY_STR);
		Option quite = getOptionByType(options, LassoOption.QUITEMODE);
		Option deviceType = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceType.setPossibleCommandLineValues(DeviceType.WirelessController
				.getDeviceType());
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		Rule keyRule = new Rule();
		keyRule.setOptionType(OptionType.KEY);
		// User name is optional and names both PASSWORD and ENABLE_PWD as dependencies. Password
		// and enable password each name USERNAME. IP and community string are mandatory.
		Rule userNameRule = new Rule();
		userNameRule.setOptionType(OptionType.OPTIONAL);
		userNameRule.setDependent(true);
		userNameRule.setDependentOn(LassoOption.PASSWORD);
		userNameRule.setDependentOn(LassoOption.ENABLE_PWD);
		Rule passwordRule = new Rule();
		passwordRule.setOptionType(OptionType.OPTIONAL);
		passwordRule.setDependent(true);
		passwordRule.setDependentOn(LassoOption.USERNAME);
		Rule enablePasswordRule = new Rule();
		enablePasswordRule.setOptionType(OptionType.OPTIONAL);
		enablePasswordRule.setDependent(true);
		enablePasswordRule.setDependentOn(LassoOption.USERNAME);
		deviceType.setOptionRule(keyRule);
		userName.setOptionRule(userNameRule);
		password.setOptionRule(passwordRule);
		enablePassword.setOptionRule(enablePasswordRule);
		ip.setOptionRule(mandatoryRule);
		communityString.setOptionRule(mandatoryRule);
		OptionGroup wirelessCtrlGroup1 = new OptionGroup(
				"PowerConnect Controller");
		wirelessCtrlGroup1.addOption(deviceType);
		wirelessCtrlGroup1.addOption(ip);
		wirelessCtrlGroup1.addOption(communityString);
		wirelessCtrlGroup1.addOption(userName);
		wirelessCtrlGroup1.addOption(password);
		wirelessCtrlGroup1.addOption(enablePassword);
		wirelessCtrlGroup1.addOption(quite);
		addGlobalOptions(wirelessCtrlGroup1,false);
		// Input-stream order: community string, password, enable password, proxy password; this
		// matches the four INPUTSTREAM options of this group.
		wirelessCtrlGroup1.setInputStreamExecutionOrderList(Arrays.asList(communityString.getLassoOpt(),password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(wirelessCtrlGroup1, DeviceType.WirelessController);
		optionGroups.add(wirelessCtrlGroup1);

	}
	
	/**
	 * build Ethernet and FCoE
	 */
	private void buildEthernetAndFCoEOptionGroup(){

		// Every option here is built directly rather than through createGenericOptions. One ip,
		// user name, password, enable password and quiet object is shared by all eight groups
		// below, and each group has its own DEV_TYPE option.
		Option userName = new Option(Constants.LassoOption.USERNAME, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.UserNameHelp);
		setValidateListener(userName);
		Option password = new Option(Constants.LassoOption.PASSWORD, true,
				false, Constants.InputType.INPUTSTREAM, Constants.Message.PasswordInputStreamMessage,Constants.Message.Empty,Constants.UsageDescription.PasswordHelp);
		setValidateListener(password);
		Option enablePassword = new Option(
				Constants.LassoOption.ENABLE_PWD, true, false, Constants.InputType.INPUTSTREAM, Constants.Message.EnablePasswowrdInputStreamMessage,Constants.Message.Empty,Constants.UsageDescription.EnablePasswordHelp);
		setValidateListener(enablePassword);
		Option ip = new Option(Constants.LassoOption.IP, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.IPHelp);
		setValidateListener(ip);
		// Eight device-type options, each limited to one DeviceType string. They differ only in
		// that value, and all eight later share one KEY rule.
		Option ciscoEthernetDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		ciscoEthernetDT.setPossibleCommandLineValues(Constants.DeviceType.CiscoEthernet.getDeviceType());
		Option ciscoFCoEDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		ciscoFCoEDT.setPossibleCommandLineValues(Constants.DeviceType.CiscoFCoE.getDeviceType());
		Option ciscoNexusDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		ciscoNexusDT.setPossibleCommandLineValues(Constants.DeviceType.CiscoNexus.getDeviceType());
		Option powerConnectDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		powerConnectDT.setPossibleCommandLineValues(Constants.DeviceType.PowerConnect.getDeviceType());
		Option brocadeEthernetDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		brocadeEthernetDT.setPossibleCommandLineValues(Constants.DeviceType.BrocadeEthernet.getDeviceType());
		Option force10DT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		force10DT.setPossibleCommandLineValues(Constants.DeviceType.Force10.getDeviceType());
		Option ethernetSwitchAutoDetectDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		ethernetSwitchAutoDetectDT.setPossibleCommandLineValues(Constants.DeviceType.EthernetSwitch.getDeviceType());
		Option dellNetworkingDT = new Option(Constants.LassoOption.DEV_TYPE,true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		dellNetworkingDT.setPossibleCommandLineValues(Constants.DeviceType.DellNetworking.getDeviceType());

		Option quite = buildQuietOption();

		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);

		Rule keyRule = new Rule();
		keyRule.setOptionType(OptionType.KEY);
		
		// The same credential dependencies as the wireless group: user name depends on password
		// and enable password, and each password depends on user name.
		Rule userNameRule = new Rule();
		userNameRule.setOptionType(OptionType.OPTIONAL);
		userNameRule.setDependent(true);
		userNameRule.setDependentOn(LassoOption.PASSWORD);
		userNameRule.setDependentOn(LassoOption.ENABLE_PWD);
		
		Rule passwordRule = new Rule();
		passwordRule.setOptionType(OptionType.OPTIONAL);
		passwordRule.setDependent(true);
		passwordRule.setDependentOn(LassoOption.USERNAME);
		
		Rule enablePasswordRule = new Rule();
		enablePasswordRule.setOptionType(OptionType.OPTIONAL);
		enablePasswordRule.setDependent(true);
		enablePasswordRule.setDependentOn(LassoOption.USERNAME);

		ciscoEthernetDT.setOptionRule(keyRule);
		powerConnectDT.setOptionRule(keyRule);
		force10DT.setOptionRule(keyRule);
		ciscoFCoEDT.setOptionRule(keyRule);
		ciscoNexusDT.setOptionRule(keyRule);
		brocadeEthernetDT.setOptionRule(keyRule);
		ethernetSwitchAutoDetectDT.setOptionRule(keyRule);
		dellNetworkingDT.setOptionRule(keyRule);
		userName.setOptionRule(userNameRule);
		password.setOptionRule(passwordRule);
		enablePassword.setOptionRule(enablePasswordRule);
		ip.setOptionRule(mandatoryRule);
		
		// Second Option objects built from userName and password carry mandatoryRule. The three
		// groups that use them require credentials and omit the enable password. The other five
		// groups use the optional originals.
		Option userNameMandatory = new Option(userName);
		userNameMandatory.setOptionRule(mandatoryRule);
		Option passwordMandatory = new Option(password);
		passwordMandatory.setOptionRule(mandatoryRule);

		OptionGroup ciscoEthernet = new OptionGroup("Cisco Ethernet");
		ciscoEthernet.addOption(ciscoEthernetDT);
		ciscoEthernet.addOption(ip);
		ciscoEthernet.addOption(userName);
		ciscoEthernet.addOption(password);
		ciscoEthernet.addOption(enablePassword);
		ciscoEthernet.addOption(quite);

		addGlobalOptions(ciscoEthernet,false);

		// Password, enable password, then proxy password: the three INPUTSTREAM options of each
		// group that includes the enable password.
		ciscoEthernet.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(ciscoEthernet, DeviceType.CiscoEthernet);

		OptionGroup powerConnect = new OptionGroup("Power Connect");
		powerConnect.addOption(powerConnectDT);
		powerConnect.addOption(ip);
		powerConnect.addOption(userName);
		powerConnect.addOption(password);
		powerConnect.addOption(enablePassword);
		powerConnect.addOption(quite);

		addGlobalOptions(powerConnect,false);

		powerConnect.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(powerConnect, DeviceType.PowerConnect);

		OptionGroup force10 = new OptionGroup("Force10");
		force10.addOption(force10DT);
		force10.addOption(ip);
		force10.addOption(userName);
		force10.addOption(password);
		force10.addOption(enablePassword);
		force10.addOption(quite);

		addGlobalOptions(force10,false);

		force10.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(force10, DeviceType.Force10);

		OptionGroup ciscoFCoE = new OptionGroup("Cisco FCoE");
		ciscoFCoE.addOption(ciscoFCoEDT);
		ciscoFCoE.addOption(ip);
		ciscoFCoE.addOption(userNameMandatory);
		ciscoFCoE.addOption(passwordMandatory);
		ciscoFCoE.addOption(quite);

		addGlobalOptions(ciscoFCoE,false);

		// Only two input-stream options here, because the enable password is not part of this
		// group.
		ciscoFCoE.setInputStreamExecutionOrderList(Arrays.asList(passwordMandatory.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(ciscoFCoE, DeviceType.CiscoFCoE);

		OptionGroup ciscoNexus = new OptionGroup("Cisco Nexus");
		ciscoNexus.addOption(ciscoNexusDT);
		ciscoNexus.addOption(ip);
		ciscoNexus.addOption(userNameMandatory);
		ciscoNexus.addOption(passwordMandatory);
		ciscoNexus.addOption(quite);

		addGlobalOptions(ciscoNexus,false);

		ciscoNexus.setInputStreamExecutionOrderList(Arrays.asList(passwordMandatory.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(ciscoNexus, DeviceType.CiscoNexus);

		OptionGroup brocadeEthernet = new OptionGroup("Brocade Ethernet");
		brocadeEthernet.addOption(brocadeEthernetDT);
		brocadeEthernet.addOption(ip);
		brocadeEthernet.addOption(userNameMandatory);
		brocadeEthernet.addOption(passwordMandatory);
		brocadeEthernet.addOption(quite);

		addGlobalOptions(brocadeEthernet,false);

		brocadeEthernet.setInputStreamExecutionOrderList(Arrays.asList(passwordMandatory.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(brocadeEthernet, DeviceType.BrocadeEthernet);
		
		OptionGroup ethernetSwitchAutoDetect = new OptionGroup("Ethernet Switch");
		ethernetSwitchAutoDetect.addOption(ethernetSwitchAutoDetectDT);
		ethernetSwitchAutoDetect.addOption(ip);
		ethernetSwitchAutoDetect.addOption(userName);
		ethernetSwitchAutoDetect.addOption(password);
		ethernetSwitchAutoDetect.addOption(enablePassword);
		ethernetSwitchAutoDetect.addOption(quite);

		addGlobalOptions(ethernetSwitchAutoDetect,false);

		ethernetSwitchAutoDetect.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(ethernetSwitchAutoDetect, DeviceType.EthernetSwitch);
		
		OptionGroup dellNetworking = new OptionGroup("Dell Networking");
		dellNetworking.addOption(dellNetworkingDT);
		dellNetworking.addOption(ip);
		dellNetworking.addOption(userName);
		dellNetworking.addOption(password);
		dellNetworking.addOption(enablePassword);
		dellNetworking.addOption(quite);

		addGlobalOptions(dellNetworking,false);

		dellNetworking.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),enablePassword.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(dellNetworking, DeviceType.DellNetworking);

		// The eight groups are appended only here, all together and in this order. Each one's help
		// text was already generated when it was built.
		optionGroups.add(ciscoEthernet);
		optionGroups.add(powerConnect);
		optionGroups.add(force10);
		optionGroups.add(ciscoFCoE);
		optionGroups.add(ciscoNexus);
		optionGroups.add(brocadeEthernet);
		optionGroups.add(ethernetSwitchAutoDetect);
		optionGroups.add(dellNetworking);
	}

	/**
	 *build Enclosure including M1000e, VRTX,PowerEdge FX2
	 */
	private void buildEnclosureOptionGroup() {
		// The three enclosure groups share the ip, userName, password and quiet options from this
		// first list, plus one KEY and one MANDATORY rule. The later generic lists supply only a
		// DEV_TYPE option each.
		List<Option> options = createGenericOptions(
				false, false, false);

		Option ip = getOptionByType(options, LassoOption.IP);
		Option userName = getOptionByType(options, LassoOption.USERNAME);
		Option password = getOptionByType(options, LassoOption.PASSWORD);
		Option quite = getOptionByType(options, LassoOption.QUITEMODE);
		Option deviceTypeM1000e = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceTypeM1000e.setPossibleCommandLineValues(DeviceType.M1000e
				.getDeviceType());
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);

		Rule keyRule = new Rule();
		keyRule.setOptionType(OptionType.KEY);

		userName.setOptionRule(mandatoryRule);
		password.setOptionRule(mandatoryRule);
		ip.setOptionRule(mandatoryRule);
		deviceTypeM1000e.setOptionRule(keyRule);
		
		OptionGroup M1000e = new OptionGroup("M1000e");
		M1000e.addOption(deviceTypeM1000e);
		M1000e.addOption(ip);
		M1000e.addOption(userName);
		M1000e.addOption(password);
		M1000e.addOption(quite);
		
		addGlobalOptions(M1000e, false);
		M1000e.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(M1000e, DeviceType.M1000e);
		optionGroups.add(M1000e);
		
		// Only DEV_TYPE is taken from this list; the other options added to the next group are the
		// first group's objects.
		options = createGenericOptions(
				false, false, false);
		Option deviceTypeVrtx = getOptionByType(options,
				LassoOption.DEV_TYPE);
		deviceTypeVrtx.setPossibleCommandLineValues(DeviceType.VRTX
				.getDeviceType());
		deviceTypeVrtx.setOptionRule(keyRule);
		
		OptionGroup Vrtx = new OptionGroup("VRTX");
		Vrtx.addOption(deviceTypeVrtx);
		Vrtx.addOption(ip);
		Vrtx.addOption(userName);
		Vrtx.addOption(password);
		Vrtx.addOption(quite);
		
		addGlobalOptions(Vrtx, false);
		Vrtx.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(Vrtx, DeviceType.VRTX);
		optionGroups.add(Vrtx);
		
		options = createGenericOptions(false, false, false);
		Option deviceTypepowerEdgeFX2 = getOptionByType(options, Constants.LassoOption.DEV_TYPE);
		deviceTypepowerEdgeFX2.setPossibleCommandLineValues(DeviceType.PowerEdgeFX2.getDeviceType());
		deviceTypepowerEdgeFX2.setOptionRule(keyRule);
		
		OptionGroup powerEdgeFX2 = new OptionGroup("PowerEdge FX2");
		powerEdgeFX2.addOption(deviceTypepowerEdgeFX2);
		powerEdgeFX2.addOption(ip);
		powerEdgeFX2.addOption(userName);
		powerEdgeFX2.addOption(password);
		powerEdgeFX2.addOption(quite);
		
		addGlobalOptions(powerEdgeFX2, false);
		powerEdgeFX2.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(powerEdgeFX2, DeviceType.PowerEdgeFX2);
		optionGroups.add(powerEdgeFX2);
	}
	
	/**
	 * build FCSwitches including Brocade, McData Blade, McData and Cisco
	 */
	private void buildFCSwitchOptionGroup() {
		// Brocade Option group
		optionGroups.add(buildOptionGroup(DeviceType.BrocadeFC, "Brocade",
				false, false, false, false, false, false));

		// McDataBlade Option group
		optionGroups.add(buildOptionGroup(DeviceType.McDataBladeFC,
				"McData Blade", false, false, false, false, false, false));

		// McData Option group
		optionGroups.add(buildOptionGroup(DeviceType.McDataFC,
				"McData", false, false, false, false, false, false));

		// Cisco Option group
		optionGroups.add(buildOptionGroup(DeviceType.CiscoFC, "Cisco",
				false, false, false, false, false, false));
	}

	/**
	 * build Hosts including AIX, HPUX, Linux, Solaris, VMware, Oracle VM Server and Windows 
	 */
	private void buildHostsOptionGroup() {
		
		//init AIX Options Group
		OptionGroup optionGroup = buildOptionGroup(DeviceType.AIX, "AIX",true, true, false, false,false,false);
		// Replaces the password-then-proxy order that buildOptionGroup set with password, root
		// password, proxy password, since this group includes a root-password option.
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);
		
		//init HPUX Options Group
		optionGroup = buildOptionGroup(DeviceType.HPUX, "HP-UX",true, true, false, false,false,false);
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);
		
		//init Linux Options Group
		optionGroup = buildOptionGroup(DeviceType.Linux, "Linux",true, true, true, false,false,false);
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);
		
		//init Solaris Options Group
		optionGroup = buildOptionGroup(DeviceType.Solaris, "Solaris",true, true, false, false,false,false);
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);
		
		//init VMWare Options Group
		optionGroup = buildOptionGroup(DeviceType.VMware, "VMWare",true, true, true, false,false,true);
		// This is the only host group whose last flag is true, which adds the advanced HITKIT
		// option alongside storage type, root password and sudo user.
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);
		
		//init Oracle VM Server Options Group
		optionGroup = buildOptionGroup(DeviceType.OracleVMServer, "Oracle VM Server",true, true, true, false,false,false);
		setInputStreamOrderForUnixFamilyHosts(optionGroup);
		optionGroups.add(optionGroup);

		// Windows Options Group
		optionGroup = buildOptionGroup(DeviceType.Windows, "Windows", true, false, false,true,false,false);
		// The last host group takes storage type and domain but no root password. It keeps
		// buildOptionGroup's password-then-proxy order and is not passed to
		// setInputStreamOrderForUnixFamilyHosts.
		optionGroups.add(optionGroup);
	}
	
	/**
	 * build Management and Monitoring including VCenter, SCVMM, SANHQ, HITKITVmWare
	 */
	private void buildMgmtMonitoringOptionGroup() {
		
		//HITKITVM Option
		OptionGroup optionGroup = buildOptionGroup(DeviceType.HITKITVM, "HITKIT VMWare",false, false,false,false,true,true);
		// This group gets both HITKIT options, and their rules name each other as conflicts.
		optionGroups.add(optionGroup);

		//SAN HQ 
		optionGroup = buildOptionGroup(DeviceType.SANHQ,"SAN HQ", false, false, false, true,false,false);
		// This group and the last one add the optional domain option; the group between them gets
		// only the common options.
		optionGroups.add(optionGroup);
		
		//vCenter
		optionGroup = buildOptionGroup(DeviceType.vCenter, "vCenter", false, false, false,false,false,false);
		optionGroups.add(optionGroup);
	
		//SCVMM
		optionGroup = buildOptionGroup(DeviceType.SCVMM, "SCVMM", false, false, false,true,false,false);
		optionGroups.add(optionGroup);
	}
	
	/**
	 * build TapeLibrary including PV132T, PV136T, TL2000, TL4000, ML6000
	 */
	private void buildTapeLibraryOptionGroup() {
		
		//ML6000 
		OptionGroup optionGroup = buildOptionGroup(DeviceType.ML6000,"ML6000", false, false, false, false,false,false);
		// The first three tape groups come from buildOptionGroup and so require ip, user name and
		// password. The last two come from getOptionGroupForTapeLibrary, which asks only for
		// device type and ip.
		optionGroups.add(optionGroup);
	
		//PV132T Option 
		optionGroup = buildOptionGroup(DeviceType.PV132T,"PV132T", false, false, false, false,false,false);
		optionGroups.add(optionGroup);
		
		//PV136T Option 
		optionGroup = buildOptionGroup(DeviceType.PV136T,"PV136T", false, false, false, false,false,false);
		optionGroups.add(optionGroup);
		
		//TL2000 Option 
		optionGroup = getOptionGroupForTapeLibrary(DeviceType.TL2000,DeviceType.TL2000.getDeviceType());
		// Here the group name is the device-type string itself, not a separate display name.
		optionGroups.add(optionGroup);
		
		//TL4000 Option 
		optionGroup = getOptionGroupForTapeLibrary(DeviceType.TL4000,DeviceType.TL4000.getDeviceType());
		optionGroups.add(optionGroup);
	}

	/**
	 * @param isCreateST create storage type option
	 * @param isCreateRP create root password option
	 * @param isCreateSU create sudo user option
	 * @param isCreateDomain create domain option
	 * @param isHITBasicMode create HITKIT basic mode option
	 * @param isHITAdvMode create HITKIT advanced mode option
	 * @return build Option group
	 */
	private OptionGroup buildOptionGroup(DeviceType deviceType, String deviceName, boolean isCreateST, 
			boolean isCreateRP,boolean isCreateSU, boolean isCreateDomain, boolean isHITBasicMode, boolean isHITAdvMode){
		
		// Only the storage-type flag goes to createGenericOptions. The root password, sudo user,
		// domain and HITKIT options are created below, each only when its flag is set.
		List<Option> options = createGenericOptions(false, false, isCreateST);

		Option ip = getOptionByType(options,Constants.LassoOption.IP);
		Option userName = getOptionByType(options, Constants.LassoOption.USERNAME);
		Option password = getOptionByType(options, Constants.LassoOption.PASSWORD);
		Option storageType = null;
		Option rootPassword = null;
		Option sudoUser = null;
		Option domain = null;
		Option hitBasicMode = null;
		Option hitAdvMode = null;
		
		Option quite = getOptionByType(options, Constants.LassoOption.QUITEMODE);
		if(isCreateST){
			storageType = getOptionByType(options, Constants.LassoOption.STORAGE_TYPE);
		}
		// The root password is an INPUTSTREAM option, but this method's input-stream order does
		// not include ROOT_PWD. A caller that sets this flag must set the order itself, as the
		// host builder does.
		if(isCreateRP){
			rootPassword = new Option(LassoOption.ROOT_PWD, true,
					false, Constants.InputType.INPUTSTREAM, Constants.Message.RootPasswordInputStreamMessage, Constants.Message.Empty, Constants.UsageDescription.RootPasswordHelp);
		}
		if (isCreateSU) {
			sudoUser = new Option(LassoOption.SUDO_USER, false,
					false, Constants.InputType.COMMANDLINE , Constants.Message.Empty, Constants.Message.Empty, Constants.UsageDescription.SudoUserHelp);
		}
		if (isCreateDomain) {
			domain = new Option(LassoOption.DOMAIN, true,
					false, Constants.InputType.COMMANDLINE , Constants.Message.Empty, Constants.Message.Empty, Constants.UsageDescription.DomainHelp);
			setValidateListener(domain);
		}
		// The HITKIT options get their rules from createMutuallyExclusiveRuleForHITKIT. When only
		// one is created, its rule still names the other as a conflict.
		if (isHITBasicMode) {
			hitBasicMode = new Option(LassoOption.HITKIT_B, false,
					false, Constants.InputType.COMMANDLINE , Constants.Message.Empty, Constants.Message.Empty, Constants.UsageDescription.HitBasicModeHelp);
			hitBasicMode.setOptionRule(createMutuallyExclusiveRuleForHITKIT(LassoOption.HITKIT_B));
		}
		if (isHITAdvMode) {
			hitAdvMode = new Option(LassoOption.HITKIT_A, false,
					false, Constants.InputType.COMMANDLINE , Constants.Message.Empty, Constants.Message.Empty, Constants.UsageDescription.HitAdvanceModeHelp);
			hitAdvMode.setOptionRule(createMutuallyExclusiveRuleForHITKIT(LassoOption.HITKIT_A));
		}
		
		
		Option deviceTypeOption = getOptionByType(options,LassoOption.DEV_TYPE);
		deviceTypeOption.setPossibleCommandLineValues(deviceType
				.getDeviceType());
		
		// These Rule objects are created per call, and so are the options. Groups built by this
		// method therefore never share rules or options with one another.
		Rule optionalRule = new Rule();
		optionalRule.setOptionType(OptionType.OPTIONAL);
		
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);

		Rule keyRule = new Rule();
		keyRule.setOptionType(OptionType.KEY);

		userName.setOptionRule(mandatoryRule);
		password.setOptionRule(mandatoryRule);
		ip.setOptionRule(mandatoryRule);
		deviceTypeOption.setOptionRule(keyRule);

		// Options go in as DEV_TYPE, ip, user name and password; then the extras in flag order;
		// then quiet and the globals.
		OptionGroup device = new OptionGroup(deviceName);
		device.addOption(deviceTypeOption);
		device.addOption(ip);
		device.addOption(userName);
		device.addOption(password);
		
		// Storage type, when present, is MANDATORY. Root password, sudo user and domain are
		// OPTIONAL and so render in brackets in the usage text.
		if(storageType != null){
			storageType.setOptionRule(mandatoryRule);
			device.addOption(storageType);
		}
		
		if(rootPassword != null){
			rootPassword.setOptionRule(optionalRule);
			device.addOption(rootPassword);
		}
		if (sudoUser != null) {
			sudoUser.setOptionRule(optionalRule);
			device.addOption(sudoUser);
		}
		if (domain != null) {
			domain.setOptionRule(optionalRule);
			device.addOption(domain);
		}
		// The HITKIT options already carry their exclusion rules, so no rule is set here.
		if (hitBasicMode != null) {
			device.addOption(hitBasicMode);
		}
		if (hitAdvMode != null) {
			device.addOption(hitAdvMode);
		}
		device.addOption(quite);
		addGlobalOptions(device,false);
		
		// This is the default input-stream order; host callers with a root password overwrite it
		// afterwards.
		device.setInputStreamExecutionOrderList(Arrays.asList(password.getLassoOpt(),LassoOption.PROXY_PWD));
		// The help text is built before any such overwrite. The order does not affect it, since
		// getOptionGroupHelpMessage orders options by Constants.inputStreamOrder, not by this
		// list.
		getOptionGroupHelpMessage(device, deviceType);
		
		return device;
	}

	/**
	 * @param deviceType
	 * @param deviceName
	 * @return
	 */
	private OptionGroup getOptionGroupForTapeLibrary(DeviceType deviceType,String deviceName){
		// One MANDATORY rule serves both options. Unlike the other device groups, the device type
		// here is MANDATORY rather than KEY, which renders the same way in the help text.
		Rule mandatoryRule = new Rule();
		mandatoryRule.setOptionType(OptionType.MANDATORY);
		
		Option deviceTypeOption = 
				new Option(Constants.LassoOption.DEV_TYPE,true,
						false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty, Constants.UsageDescription.DeviceTypeHelp);
		deviceTypeOption.setPossibleCommandLineValues(deviceType.getDeviceType());
		setValidateListener(deviceTypeOption);
		deviceTypeOption.setOptionRule(mandatoryRule);
		
		Option ip = new Option(Constants.LassoOption.IP, true,
				false,Constants.InputType.COMMANDLINE, Constants.Message.Empty,Constants.Message.Empty,Constants.UsageDescription.IPHelp);
		setValidateListener(ip);
		ip.setOptionRule(mandatoryRule);
		
		// The quiet option carries its own MANDATORY rule from buildQuietOption.
		Option quite = buildQuietOption();
		
		OptionGroup tlOptionGroup = new OptionGroup(deviceName);
		tlOptionGroup.addOption(deviceTypeOption);
		tlOptionGroup.addOption(ip);
		tlOptionGroup.addOption(quite);
		
		addGlobalOptions(tlOptionGroup,false);
		tlOptionGroup.setInputStreamExecutionOrderList(Arrays.asList(LassoOption.PROXY_PWD));
		getOptionGroupHelpMessage(tlOptionGroup, deviceType);
		return tlOptionGroup;
	}

	/**
	 * @param optionGroup
	 */
	private void getOptionGroupHelpMessage(OptionGroup optionGroup, DeviceType deviceType) {
		// Produces two parts: a synopsis made of a fixed prefix followed by every option, and a
		// block of the options' description texts, one per line. Every option needs a non-null
		// rule, because getOptionType is called on it directly.
		StringBuilder usageDescription = new StringBuilder();
		StringBuilder groupHelpMessage = new StringBuilder(
		"Usage : Lasso.cmd ");
		// The synopsis follows the reordered list from arrangeOptionsInOrder, not the order in
		// which the options were added.
		List<Option> options = arrangeOptionsInOrder(optionGroup.getOptions());
		
		for(Option option:options){
			Rule rule = option.getOptionRule();
			// OPTIONAL renders as "[ " + name + placeholder + " ]". MANDATORY falls through to KEY
			// and renders as name + placeholder without brackets. Any other rule type adds only
			// the trailing space and no description line.
			switch (rule.getOptionType()) {
			case OPTIONAL:
				// Example: an optional PROXY_PORT gives "[ ", the option's toString, " " plus
				// OpitonDesc.PN, " ]" and then the separating space. A flag such as SECURED has an
				// empty placeholder and gives "[ " name " ] ".
				groupHelpMessage.append("[ ");
				groupHelpMessage.append(option.getLassoOpt().toString());
				groupHelpMessage.append(getInlineOptionHelpMessage(option.getLassoOpt(), null));
				groupHelpMessage.append(" ]");
				usageDescription.append(option.getDescription().getDescription()+Constants.NEWLINE);
				break;
			case MANDATORY:
				// to execute logic common for mandatory and key options
			case KEY:
				String inlineHelpMsg="";
				// Only DEV_TYPE shows the group's own device-type string as its placeholder. This
				// is where a null deviceType would throw, so any group holding a MANDATORY or KEY
				// DEV_TYPE must be given its DeviceType.
				if(option.getLassoOpt() == LassoOption.DEV_TYPE){
					inlineHelpMsg = getInlineOptionHelpMessage(option.getLassoOpt(),deviceType.getDeviceType());
				}else{
					inlineHelpMsg = getInlineOptionHelpMessage(option.getLassoOpt(),null);
				}
				
				groupHelpMessage.append(option.getLassoOpt().toString());
				groupHelpMessage.append(inlineHelpMsg);
				usageDescription.append(option.getDescription().getDescription()+Constants.NEWLINE);
				break;
			}
			groupHelpMessage.append(" ");
			
		}
		// The group stores the synopsis, two NEWLINEs, then the descriptions. The synopsis keeps
		// the trailing space added after its last option.
		optionGroup.setOptionGroupHelpMessage(groupHelpMessage.toString()+Constants.NEWLINE + Constants.NEWLINE +usageDescription.toString());
	}

	/**
	 * @param option
	 * @param deviceType
	 * @return
	 */
	private String getInlineOptionHelpMessage(LassoOption option , String deviceType) {
		// Returns " " plus a placeholder for options that take a value, and an empty string for
		// everything else (the default branch). QUITEMODE, SECURED, the upload switches, SUDO_USER
		// and VAULT_PWD therefore appear as bare names.
		String inLineHelpMsg="";
		
		switch (option) {

		case PROXY_PORT:
			inLineHelpMsg = " "+OpitonDesc.PN.toString();
			break;
		case PROXY_USER:
			inLineHelpMsg = " "+OpitonDesc.PU.toString();
			break;
		case PROXY_PWD:
			inLineHelpMsg = " "+OpitonDesc.PP.toString();
			break;
		case DEV_TYPE:
			// The OPTIONAL branch passes null, but every DEV_TYPE option built in this class is
			// KEY or MANDATORY. So the FILE placeholder fallback is not reached from here.
			if(deviceType != null){
				inLineHelpMsg = " "+deviceType;
			}else{
				inLineHelpMsg = " "+OpitonDesc.FILE.toString();
			}
			
			break;
		case FILE:
			inLineHelpMsg = " "+OpitonDesc.FILE.toString();
			break;
		case IMPORTXLS:
			inLineHelpMsg = " "+OpitonDesc.XLS.toString();
			break;
		case IP:
			inLineHelpMsg = " "+OpitonDesc.IP.toString();
			break;
		case COMMUNITY_STR:
			inLineHelpMsg = " "+OpitonDesc.CS.toString();
			break;
		case STORAGE_TYPE:
			inLineHelpMsg = " "+OpitonDesc.ST.toString();
			break;
		case DOMAIN:
			inLineHelpMsg = " "+OpitonDesc.D.toString();
			break;
		case USERNAME:
			inLineHelpMsg = " "+OpitonDesc.UN.toString();
			break;
		case PASSWORD:
			inLineHelpMsg = " "+OpitonDesc.PD.toString();
			break;
		case ENABLE_PWD:
			inLineHelpMsg = " "+OpitonDesc.EP.toString();
			break;
		case ROOT_PWD:
			inLineHelpMsg = " "+OpitonDesc.RP.toString();
			break;
		case DELTA_SR:
			inLineHelpMsg = " "+OpitonDesc.DELTASR.toString();
			break;
		case OUTPUT_FILE:
			inLineHelpMsg = " "+OpitonDesc.OUTFILE.toString();
			break;
		case RESULT_DIR:
			inLineHelpMsg = " "+OpitonDesc.RD.toString();
			break;
		case PM_MAILID:
			inLineHelpMsg = " "+OpitonDesc.PMMAIL.toString();
			break;
		case COMPANY_NAME:
			inLineHelpMsg = " "+OpitonDesc.CN.toString();
			break;
		case PROXY_IP:
			inLineHelpMsg = " "+OpitonDesc.PI.toString();
			break;
		case DEVICE_VALIDATION:
			inLineHelpMsg = " "+OpitonDesc.VALIDATE.toString();
			break;
		case SHOW_PROGRESS:
			// String concatenation calls toString on the constant, so this yields the same form as
			// the other cases.
			inLineHelpMsg = " "+OpitonDesc.SP;
			break;
		default:
			break;

		}


		return inLineHelpMsg;
	}

	private List<Option> arrangeOptionsInOrder(List<Option> options){

		// Two passes. First, for each entry of Constants.inputStreamOrder in the map's iteration
		// order, every option whose name matches is appended. Then any options still unplaced
		// follow in their original order. Example: if the map held only PASSWORD then PROXY_PWD,
		// the list [DEV_TYPE, IP, PASSWORD, QUITEMODE, PROXY_PWD] would become [PASSWORD,
		// PROXY_PWD, DEV_TYPE, IP, QUITEMODE].
		List<Option> orderedOptions = new ArrayList<Option>();

		Set<Map.Entry<Integer, LassoOption>> orderedList = Constants.inputStreamOrder.entrySet();
		Iterator<Map.Entry<Integer, LassoOption>> iterator = orderedList.iterator();
		Map.Entry<Integer, LassoOption> orderMap;
		while(iterator.hasNext()){
			orderMap = iterator.next();
			for(Option option:options){
				// Matching compares toString text ignoring case, not enum identity. All options
				// sharing a name are appended under the same entry.
				if(orderMap.getValue().toString().equalsIgnoreCase(option.getLassoOpt().toString())){
					orderedOptions.add(option);
				}
			}
		}

		// When the sizes match, the first pass placed every option and the second pass is skipped.
		// contains relies on Option's equals to find the ones still missing.
		if(options.size() != orderedOptions.size()){
			for(Option option:options){
				if(!orderedOptions.contains(option)){
					orderedOptions.add(option);
				}
			}
		}

		return  orderedOptions;
	}
	
	/**
	 * @param lassoOption
	 * @return rule for HITKIT option
	 */
	private Rule createMutuallyExclusiveRuleForHITKIT(LassoOption lassoOption){
		// Each rule is OPTIONAL and carries the shared error message. Only the conflict list
		// differs: HITKIT_B names HITKIT_A and the reverse. Any other type gets the exclusive flag
		// with no list.
		Rule rule = new Rule();
		rule.setMutuallyExclusive(true);
		rule.setOptionType(OptionType.OPTIONAL);
		rule.setMutuallyExclusiveErrorMsg("-A and -B options cannot be used together.");
		switch (lassoOption) {
		case HITKIT_B:
			rule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.HITKIT_A));
			break;
		case HITKIT_A:
			rule.setMutuallyExclusiveTo(Arrays.asList(LassoOption.HITKIT_B));
			break;
		default:
			break;
		}
		return rule;
	}
	
	private void setInputStreamOrderForUnixFamilyHosts(OptionGroup optionGroup){
		// Password, root password, proxy password: the three INPUTSTREAM options of a host group
		// created with a root password.
		optionGroup.setInputStreamExecutionOrderList(Arrays.asList(LassoOption.PASSWORD,LassoOption.ROOT_PWD,LassoOption.PROXY_PWD));
	}
	
	
	private void setValidateListener(Option option) {
		// A new validator is bound to each option passed in. The listener field is overwritten
		// every time and ends up referring to the last option processed.
		listener = new OptionValidator(option);
		option.setValidationListener(listener);
	}
}
