package com.selnenia.lasso.commandline;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.commandline.Constants.Error;
import com.selnenia.lasso.commandline.Constants.InputType;
import com.selnenia.lasso.commandline.Constants.LassoOption;
import com.selnenia.lasso.commandline.Constants.OptionType;
import com.selnenia.lasso.commandline.LassoCommandLine.IConsole;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class deals with the all responsibilities of creating Lasso Option groups, 
 * build options values from string arguments, validates the option values and finally build
 * the exact Lasso Option group from given arguments. 
 *
 * It also executes the Option Group outputs after populating all the Option values that 
 * belongs to specific Option groups and reviews the existing Option values.
 * 
 *
 */
public class OptionGroupManager {
	
	/*
	 * Logger instance.
	 */
	private static final LassoLogger logger = new LassoLogger(OptionGroupManager.class);
	
	/*
	 * Map of LassoOption key and its value. After passing the command line arguments, this variable
	 * holds the all options and its values as passed by user. If there is no value for any option, 
	 * its value is null.  
	 */
	private Map<LassoOption, String> givenOptions = null;
	
	/*
	 * List of Option Group objects. 
	 */
	private List<OptionGroup> optionGroups = null;

	/*
	 * List of arguments passed through command line.  
	 */
	private List<String> argList = null;

	/*
	 * Any application having graphical interface to access CLI interface of LASSO need to use of this member.   
	 */
	private IConsole console = null;
	
	/*
	 * OptionGroup Builder object with pre-built Option Groups.
	 */
	private OptionGroupBuilder optionGrpBuilder = null;
	
	/**
	 * The console may be null; prompts then read from standard input instead.
	 */
	public OptionGroupManager(IConsole console){
		givenOptions = new HashMap<LassoOption, String>();
		optionGroups = new ArrayList<OptionGroup>();
		optionGrpBuilder = new OptionGroupBuilder();
		argList = new ArrayList<String>();
		this.console = console;
	}
	
	/**
	 * This method must be called after preparing optionGroupBuilder.
	 * This fills optionGroups member with Option Group object built in OptionGroupBuilder class</br>
	 */
	public void createOptionGroups(){
		// Appends rather than replaces, so calling this twice lists every group twice.
		optionGroups.addAll(optionGrpBuilder.getOptionGroups());
	}
	
	/**
	 * Builds the given Lasso options with its values if any in givenOptions member variable from the command line arguments</br>
	 * @param args Arguments passed through command line
	 * @return N/A
	 * @throws DellIOException
	 */
	public void buildGivenOptions(String[] args) throws DellIOException, LassoDataException{
		// Option names match case-insensitively against the enum names. An unknown token or a
		// repeated option throws. A token is taken as a value only when it is not itself an option
		// name. For example, with A and B option names, {A, x, B} gives A=x and B=null.
		if (args.length > 0){
			initArgList(args);
			for (int index=0; index < args.length; index++){
				String argument = args[index].trim();
				LassoOption lassoOption = getLassoOptionKey(argument.toUpperCase());
				if (lassoOption == null || givenOptions.containsKey(lassoOption)){
					logger.error(Error.ERR_OPTION_NOT_MATCHED.toString());
					throw new LassoDataException(Error.ERR_OPTION_NOT_MATCHED.toString());
				} else{
					// The last token has nothing after it, so it is recorded without a value.
					if ((index+1) == args.length){
						givenOptions.put(lassoOption, null);
					} else{
						String value = args[index+1].trim();
						if (value != null){
							LassoOption lassoNextOption = getLassoOptionKey(value.toUpperCase());
							if (lassoNextOption == null){
								givenOptions.put(lassoOption, value);
								// Skips the consumed value so it is not read as an option name.
								index++;
							} else{
								givenOptions.put(lassoOption, null);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the LassoOption object by passing the string that represents particular LassoOption object.</br>
	 * @param argument String representation of LassoOption enumerations constant.     
	 * @return LassoOption object if mapped by given string otherwise null
	 */
	private LassoOption getLassoOptionKey(String argument){
		LassoOption lassoOption = null;
		for (LassoOption option : Constants.LassoOption.values()){
			if (option.toString().equals(argument)){
				lassoOption = option;
				break;
			}
		}
		return lassoOption;
	}

	/**
	 * Builds the help messages for each Lasso Option Groups</br>
	 * @return N/A
	 */
	public void buildHelpMessages(){
		
	}
	
	/**
	 * Maps the correct Option Group object from the given Option list of keys 
	 * @return OptionGroup object
	 * @throws LassoDataException
	 * @throws DellIOException
	 */
	public OptionGroup resolveToOptionGroup() throws DellIOException, LassoDataException{
			
		OptionGroup lassoOptionGroup = null;
		
		// True only when all three keys are given; no group is resolved then and null is returned
		// without validation.
		boolean isContainOneOfKey = this.givenOptions.containsKey(LassoOption.DEV_TYPE) && this.givenOptions.containsKey(LassoOption.FILE) && this.givenOptions.containsKey(LassoOption.IMPORTXLS);
		
		if (!isContainOneOfKey){
			// Precedence is DEV_TYPE, then FILE, then IMPORTXLS; when several are given the first
			// one decides.
			if (this.givenOptions.containsKey(LassoOption.DEV_TYPE)){
				
				List<OptionGroup> optionGroupsByDevType = getOptionGroupByType(LassoOption.DEV_TYPE);
			
				// With no matching group the loop does nothing and the result stays null.
				if (optionGroupsByDevType.size() != 1){
					
					boolean isMandatoryGroupFound = false;
					
					for (OptionGroup optionGroup : optionGroupsByDevType){
					
						List<Option> options = optionGroup.getOptions();
						
						String groupHelpMsg = optionGroup.getOptionGroupHelpMessage();
						
						boolean isMandatoryMatched = isKeyAndMandatoryOptionsMatched(options, groupHelpMsg);
						
						// Without a full match the first group whose mandatory options match is kept, else the last group examined
						if (!isMandatoryGroupFound){
							lassoOptionGroup = optionGroup;
							isMandatoryGroupFound = isMandatoryMatched;
						}
			    		
			    		// A full match needs the mandatory options and every optional option too;
			    		// the first full match wins.
			    		if (isMandatoryMatched && isOptionalOptionsMatched(options)){
			    			lassoOptionGroup = optionGroup;
			    			break;
			    		}
					}
				} else{
					lassoOptionGroup = optionGroupsByDevType.get(0);
				}
			} else if (this.givenOptions.containsKey(LassoOption.FILE)){
				
				List<OptionGroup> optionGroupsByFile = getOptionGroupByType(LassoOption.FILE);
				
				// FILE and IMPORTXLS resolve only when exactly one group carries the option;
				// otherwise the result is null.
				if (optionGroupsByFile.size() == 1){
					lassoOptionGroup = optionGroupsByFile.get(0);
				}
			} else if (this.givenOptions.containsKey(LassoOption.IMPORTXLS)){
				
				List<OptionGroup> optionGroupsByXLSFile = getOptionGroupByType(LassoOption.IMPORTXLS);
				
				if (optionGroupsByXLSFile.size() == 1){
					lassoOptionGroup = optionGroupsByXLSFile.get(0);
				}
			}
			
			if (lassoOptionGroup != null){
				
				String groupHelpMsg = lassoOptionGroup.getOptionGroupHelpMessage();
				
				// Throws with the group help message when a command-line mandatory option is
				// missing.
				validateGivenOptions(lassoOptionGroup, groupHelpMsg);
			}
		}
		
		return lassoOptionGroup;
	}
	
	/**
	 * Returns true if given options contains all mandatory options
	 * @param options List of Optio object
	 * @param groupHelpMsg Help message
	 * @return boolean
	 * @throws LassoDataException
	 */
	private boolean isKeyAndMandatoryOptionsMatched(List<Option> options, String groupHelpMsg) throws LassoDataException {
		
		// KEY and MANDATORY are treated alike. A group with no such options always matches.
		boolean isOptionsMet = true;
		
		for (Option option: options){
			
    		Rule rule = option.getOptionRule();
    		
    		switch(rule.getOptionType()){
    		case KEY:
    		case MANDATORY:
    			if (!this.givenOptions.containsKey(option.getLassoOpt())){
    				isOptionsMet = false;
    			}
    			break;
    		}
		}
		return isOptionsMet;
	}
	
	/**
	 * Return true all of the optional options exists in given options list.
	 * @param options List of Option object
	 * @return boolean
	 */
	private boolean isOptionalOptionsMatched(List<Option> options) {
		
		// True when the group has no OPTIONAL options at all.
		boolean isOptionsMet = true;
		
		for (Option option: options){
			
    		Rule rule = option.getOptionRule();
    		
    		switch(rule.getOptionType()){
    		case OPTIONAL:
    			if (!this.givenOptions.containsKey(option.getLassoOpt())){
    				isOptionsMet = false;
    			}
    			break;
    		}
		}
		return isOptionsMet;
	}
	
	private void validateGivenOptions(OptionGroup optionGroup, String groupHelpMsg) throws LassoDataException {
    	
    	List<Option> options = optionGroup.getOptions();
    	
    	for (Option option: options){
			
    		Rule rule = option.getOptionRule();
    		
    		switch(rule.getOptionType()){
    		case KEY:
    		case MANDATORY:
    			if (!this.givenOptions.containsKey(option.getLassoOpt())){
    				// Missing INPUTSTREAM options pass here, since they can be prompted for later.
    				if (option.getInputType() == InputType.COMMANDLINE) throw new LassoDataException(groupHelpMsg);
    			}
    			break;
    		}
		}
    	
    	// Check for arguments not belong to option
    	if (argList.size() > 0){
    		
    		// Removing one occurrence of each distinct argument leaves only repeats. For example,
    		// {-A, X, -A} leaves {-A}. A repeated token starting with "-" is rejected; repeated
    		// plain values pass.
    		List<String> copyArgs = new ArrayList<String>(argList);
    		
    		for (String arg: new HashSet<String>(argList)){
    			copyArgs.remove(arg);
    		}
    		
    		if (copyArgs.size() > 0){
    			for (String arg: copyArgs){
    				if (arg.startsWith("-")){
    					throw new LassoDataException(groupHelpMsg);
    				}
    			}
    		}
    	}
    }
	/**
	 * Maps the values of options and sets to OptionGroup object
	 * @param optionGroup Option Group to fill with the given values</br>
	 * @return N/A
	 */
	public void fillOptionGroup(OptionGroup optionGroup){
		
		// Options given without a value stay unset.
		List<Option> options = optionGroup.getOptions();
		
		for (Option option : options){
			if (this.givenOptions.containsKey(option.getLassoOpt())){
				String value = this.givenOptions.get(option.getLassoOpt());
				
				String delim = option.getOptionRule().getValueDelim();
				
				if (delim == null || delim.isEmpty()) {
					// Comma is the default when the rule has no delimiter.
					delim = ",";
				}
				
				if (value != null) {
				
					if (delim != null && value.indexOf(delim) != -1){
						// Only IP values are split into a list; any other option keeps the whole
						// string, delimiters included. split reads delim as a regular expression.
						if (option.getLassoOpt() == LassoOption.IP){
							option.setCommandLineParsedValue(Arrays.asList(value.split(delim)));
						} else{
							option.setCommandLineValue(value);
						}
					} else{
						option.setCommandLineValue(value);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the list of OptionGroup object matches with given Lasso Option</br>
	 * @param lassoOption LassoOption option</br>
	 * @return List of OptionGroup object
	 */
	private List<OptionGroup> getOptionGroupByType(LassoOption lassoOption){
		
		// A group is added once per matching possible value or option, so the list size counts
		// matches, not distinct groups.
		List<OptionGroup> optionsGroup = new ArrayList<OptionGroup>();
		
		for (OptionGroup optionGroup : optionGroups){
			for (Option option : optionGroup.getOptions()){
				switch (lassoOption){
				case DEV_TYPE:
					if (option.getLassoOpt() == LassoOption.DEV_TYPE){
						String givenDeviceType = this.givenOptions.get(lassoOption);
						List<String> possibleValuesList = option.getPossibleCommandLineValues();
						
						if (givenDeviceType != null && possibleValuesList != null && possibleValuesList.size() > 0){
							for (String commandLineValue : possibleValuesList){
								// Compared case-insensitively after removing spaces, so "Power
								// Edge" matches "poweredge".
								if ( commandLineValue.equalsIgnoreCase(removeSpaces(givenDeviceType)) ){
									optionsGroup.add(optionGroup);
								}
							}
						}
					}
					break;
				case FILE:
					if (option.getLassoOpt() == LassoOption.FILE){
						optionsGroup.add(optionGroup);
					}
					break;
				case IMPORTXLS:
					if (option.getLassoOpt() == LassoOption.IMPORTXLS){
						optionsGroup.add(optionGroup);
					}
					break;
				}
			}
		}
		return optionsGroup;
	}
	
	/**
	 * This Executes the request based on the all of the options value which belongs to 
	 * recognized OptionGroup.</br>
	 * @param optionGroup Option Group object matches the specified Lasso Option
	 * @return N/A
	 */
	public void executeOptionGroup(OptionGroup optionGroup) throws DellIOException, LassoDataException{
		
		Map<LassoOption, Option> dependentOptionMap = new HashMap<LassoOption, Option>();
		
		// This must run before the loop, because it replaces the ROOT_PWD rule that the loop
		// reads.
		validateRuleSetForUnixFamilyHosts(optionGroup);

		// FILE and COMPANY_NAME may not be given together.
		validateFileOptions(optionGroup.getOptionGroupHelpMessage());
		
		for (Option option: optionGroup.getOptions()){
			Rule rule = option.getOptionRule();
			ValidationListener listener = option.getValidationListener();
			boolean optionHasValue = option.isOptionHasValue();
			String value = option.getCommandLineValue();

			// A value given to an option that takes none is an error.
			if (value != null && optionHasValue == false){
				throw new LassoDataException(buildNoValueForOptionErrorMessage(option.getLassoOpt(), optionGroup.getOptionGroupHelpMessage()));
			}
			
			// IP ADDRESS
			if ((value == null || value.isEmpty()) && option.getLassoOpt() == LassoOption.IP && optionHasValue != false){
				// Split IP values are folded back into value, so the required-value checks below
				// see it as non-empty.
				List<String> parsedValues = option.getCommandLineParsedValue();
					if (parsedValues != null && parsedValues.size() > 0){
					for (String pVal : parsedValues){
						value += (rule.getValueDelim() + pVal);
					}
				}
			}
			
			// Only STORAGE_TYPE and DEV_TYPE values are checked against their allowed values.
			if (value != null) validatePossibleValuesByOption(option, optionGroup.getOptionGroupHelpMessage());
			
			switch(rule.getOptionType()){
    		case KEY:
    		case MANDATORY:
    			if ((value == null || value.isEmpty()) && optionHasValue && 
    					(option.getInputType() == InputType.COMMANDLINE)){
    				throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
    			}
    			else{
    				
    				// An INPUTSTREAM option that was not typed is queued for prompting. Typing its
    				// name without a value is an error.
    				if (option.getInputType() == InputType.INPUTSTREAM && (value == null || value.isEmpty()) && optionHasValue){
    					if (!this.givenOptions.containsKey(option.getLassoOpt())) {
	    					dependentOptionMap.put(option.getLassoOpt(), option);
    					} else {
    						throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
    					}
    				}
	       			else 
    					// KEY case
    					if (this.givenOptions.containsKey(option.getLassoOpt())){
    					// A typed KEY or MANDATORY option must have its value and must not clash
    					// with an excluded option.
    					if (option.getInputType() == InputType.COMMANDLINE){
				    		if (((value == null || value.isEmpty()) && optionHasValue)){
				    			throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
				    		} else{
				    			executeMutuallyExclusiveOptions(optionGroup, rule);
				    		}
				    	}
    				}
    			}
    			break;
    		case OPTIONAL:
    			if (option.getInputType() == InputType.COMMANDLINE){
					if (this.givenOptions.containsKey(option.getLassoOpt())){
						
						if ((value == null || value.isEmpty()) && optionHasValue){
			    			throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
			    		} else {
			    			// A given optional option queues any dependency that is missing or
			    			// empty, so it is prompted for.
			    			executeDependentOptions(optionGroup, rule, dependentOptionMap);
		        			executeMutuallyExclusiveOptions(optionGroup, rule);
			    		}
					}
    			}
    			
    			// A typed INPUTSTREAM option needs every option it depends on to be typed as well.
    			if (option.getInputType() == InputType.INPUTSTREAM && this.givenOptions.containsKey(option.getLassoOpt()) && rule.isDependent()){
    				for(LassoOption lassoOption : rule.getDependentOn()){
    					if(!this.givenOptions.containsKey(lassoOption)){
    						throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
    					}
    				}
    				
    				if ((value == null || value.isEmpty()) && optionHasValue){
		    			throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
		    		} 
    			}
    			break;
    		}
			
			// The listener runs only after this option's rule checks have passed.
			if (listener != null){
				listener.validate();
			}
    	}
		
		// Prompting comes last, so every command-line error is reported before the user is asked
		// anything.
		executeInputStreamByOrder(dependentOptionMap, optionGroup);
	 }
	
	/**
	 * Called by executeOptionGroup
	 * @param dependentOptionMap </br>
	 * @param optionGroup Group of Option object</br>
	 * @return N/A
	 * @throws DellIOException
	 */
	private void executeInputStreamByOrder(Map<LassoOption, Option> dependentOptionMap, OptionGroup optionGroup) throws DellIOException, LassoDataException{
		
		if (dependentOptionMap.size() > 0){
		
			// A queued option that can only come from the command line cannot be prompted, so the
			// group help is shown.
			if (isDependentMapContainsCommandLineInput(dependentOptionMap)){
				throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
			} 
			else {
				BufferedReader br = getBufferedReader();
				List<LassoOption> lassoOptionsList = optionGroup.getInputStreamExecutionOrderList();
				
				try{
					// Prompt order follows the group's execution-order list. Queued options not in
					// that list are never asked for.
					for (LassoOption lassoOption : lassoOptionsList){
						if (dependentOptionMap.containsKey(lassoOption)){
							// The root password is not asked when the user name is root.
							if (lassoOption == LassoOption.ROOT_PWD && "root".equals(getUserNameByOptionGroup(optionGroup).toLowerCase())){
								continue;
							}
							
							// The message text has its <devicename> placeholder replaced with the
							// device name. replaceAll treats "$" and "\" in the device name as
							// special.
							System.out.print(dependentOptionMap.get(lassoOption).getInputStreamMessage().getMessage().replaceAll("<devicename>", optionGroup.getDeviceName()));
							String value = null;
							// The console is used when one is set; the reader is still opened and
							// closed either way.
							if (console != null){
								value = console.readLine();
							} else{
								value = br.readLine();
							}
							
							dependentOptionMap.get(lassoOption).setCommandLineValue(value);
						}
					}
				} catch (IOException ioexp){
					throw new DellIOException(ioexp.getMessage());
				} finally{
					if (br != null){
						try {
							// Closing this reader also closes System.in, so standard input cannot
							// be read again in this process.
							br.close();
						} catch (IOException ioexp) {
							throw new DellIOException(ioexp.getMessage());
						}
					}
				}
			}
		}
	}
	
	private void validatePossibleValuesByOption(Option option, String groupHelpMessage) throws LassoDataException{
		boolean isTypeExist = false;
		
		switch(option.getLassoOpt()){
		case STORAGE_TYPE:
		case DEV_TYPE:
			String cmdLineValue = option.getCommandLineValue();
			List<String> possibleCommandLineValues = option.getPossibleCommandLineValues();			
			// An empty possible-values list always fails. Spaces are removed and case is ignored
			// before comparing.
			if (possibleCommandLineValues.size() > 0 && cmdLineValue != null){
				for (String possibleValue : possibleCommandLineValues){
					if (possibleValue.toUpperCase().equals(removeSpaces(cmdLineValue).toUpperCase())){
						isTypeExist = true;
						break;
					}
				}
			}
			
			if (isTypeExist == false){
				throw new LassoDataException(groupHelpMessage);
			}
			break;
			
		}
		
	}
	
	/**
	 * Called by executeOptionGroup
	 * @param optionGroup Group of Option object
	 * @param rule Rule object
	 * @param dependentOptionMap
	 * @return N/A
	 */
	private void executeDependentOptions(OptionGroup optionGroup, Rule rule, Map<LassoOption, Option> dependentOptionMap){
		List<LassoOption> dependentOn = rule.getDependentOn();
		
		if (dependentOn != null && rule.isDependent()){
			
			for(LassoOption lassoOption : rule.getDependentOn()){
				String optionValue = this.givenOptions.get(lassoOption);
				// A dependency that is absent or given without a value is queued for prompting.
				if (!this.givenOptions.containsKey(lassoOption) || (optionValue == null || optionValue.isEmpty())){
					dependentOptionMap.put(lassoOption, getOptionByLassoOptionKey(optionGroup, lassoOption));
				}
    		}
		}
	}
	
	/**
	 * Validates the Option and its value to check any mutually exclusive options exists within the Option Group</br>
	 * @param optionGroup Group of Option object
	 * @param rule Rule object
	 * @return N/A
	 */
	private void executeMutuallyExclusiveOptions(OptionGroup optionGroup, Rule rule) throws LassoDataException{
		List<LassoOption> mutuallyExclusiveTo = rule.getMutuallyExclusiveTo();
		
		if (mutuallyExclusiveTo != null && rule.isMutuallyExclusive()){
    		
    		for(LassoOption lassoOption : rule.getMutuallyExclusiveTo()){
    			// Presence alone is enough to fail; the value of the excluded option is not looked
    			// at.
    			if(this.givenOptions.containsKey(lassoOption)){
    				throw new LassoDataException(buildMutuallyExclusiveErrorMsg(rule.getMutuallyExclusiveErrorMsg(), optionGroup.getOptionGroupHelpMessage()));
    			}
    		}
    	}
	}

	/**
	 * Called by executeOptionGroup
	 * @param dependentOptionMap
	 * @return boolean
	 */
	private boolean isDependentMapContainsCommandLineInput(Map<LassoOption, Option> dependentOptionMap){
		boolean hasCommandLineInput = false;
		
		for (Option option : dependentOptionMap.values()){
			if (option.getInputType() == InputType.COMMANDLINE){
				hasCommandLineInput = true;
				break;
			}
		}
		
		return hasCommandLineInput;
	}
	
	/**
	 * Return Option object by specific LassoOption
	 * @param optionGroup Group of Option object
	 * @param optionKey LassoOption
	 * @return Option object
	 */
	private Option getOptionByLassoOptionKey(OptionGroup optionGroup, LassoOption optionKey){
		Option lassoOption = null;
		// With no break, a group holding the key twice returns the last match. Null when absent.
		for (Option option : optionGroup.getOptions()){
			if (option.getLassoOpt() == optionKey){
				lassoOption = option;
			}
		}
		return lassoOption;
	}
	
	/**
	 * Called by executeOptionGroup
	 * @param option LassoOption
	 * @param groupHelpMessage
	 * @return String message
	 */
	private String buildNoValueForOptionErrorMessage(LassoOption option, String groupHelpMessage){
		StringBuilder errorMsg = new StringBuilder(Error.ERR_OPTION_NOT_SUPPORT_VALUE.toString().replaceAll("<option>", option.toString()));
		errorMsg.append(Constants.NEWLINE);
		errorMsg.append(groupHelpMessage);
		return errorMsg.toString();
	}
	
	/**
	 * Called by executeOptionGroup
	 * @param mutuallyExclusiveErrMsg mutual error message
	 * @param groupHelpMsg
	 * @return String message
	 */
	private String buildMutuallyExclusiveErrorMsg(String mutuallyExclusiveErrMsg, String groupHelpMsg){
		StringBuilder errorMsg = new StringBuilder(mutuallyExclusiveErrMsg);
		errorMsg.append(Constants.NEWLINE);
		errorMsg.append(groupHelpMsg);
		return errorMsg.toString();
	}
	
	private void validateRuleSetForUnixFamilyHosts(OptionGroup optionGroup) throws LassoDataException {
		if (isDeviceTypeInUnixFamily(optionGroup.getOptions())){
			setRootPasswordOptionRule(optionGroup);
		}
	}
	
	/**
	 * Checks if specified device type in unix family
	 * 
	 * @param options
	 * @return <code>true</code> if the device type is in the unix family, otherwise <code>false</code>
	 */
	private boolean isDeviceTypeInUnixFamily(List<Option> options){
		boolean isUnixFamily = false;
		
		String deviceType = null;
		
		for (Option option : options){
			LassoOption lassoOpt = option.getLassoOpt();
			if(lassoOpt == LassoOption.DEV_TYPE){
				deviceType = option.getCommandLineValue();
				// Unlike elsewhere, spaces are not removed before this comparison.
				deviceType = deviceType.toLowerCase();
				break;
			}
		}
		
		if (deviceType != null && (Constants.DeviceType.Linux.toString().toLowerCase().equals(deviceType) || 
									Constants.DeviceType.AIX.toString().toLowerCase().equals(deviceType) ||
									Constants.DeviceType.HPUX.toString().toLowerCase().equals(deviceType) ||
									Constants.DeviceType.Solaris.toString().toLowerCase().equals(deviceType) ||
									Constants.DeviceType.VMware.toString().toLowerCase().equals(deviceType) ||
									Constants.DeviceType.OracleVMServer.toString().toLowerCase().equals(deviceType))){
			isUnixFamily = true;
		}
		return isUnixFamily;
	}
	
	/**
	 * Gives the root password option a new Rule: optional when a sudo user is given, otherwise mandatory</br>
	 * @param optionGroup Group of Option object
	 * @return N/A
	 */
	private void setRootPasswordOptionRule(OptionGroup optionGroup) throws LassoDataException{
		List<Option> options = optionGroup.getOptions();
		List<Option> newOptions = new ArrayList<Option>();
		boolean isSudoUser = givenOptions.containsKey(LassoOption.SUDO_USER);
		boolean isRPProvided = givenOptions.containsKey(LassoOption.ROOT_PWD);
		// The whole Rule is replaced, so nothing else the old ROOT_PWD rule held is kept. The root
		// password is optional with a sudo user and mandatory otherwise.
		Rule rule = new Rule();
		
		String username = getUserNameByOptionGroup(optionGroup);
		
		// A root user may not be combined with -RP or -SU.
		if("root".equals(username.toLowerCase()) && (isSudoUser || isRPProvided)){
			throw new LassoDataException ("-RP or -SU Options can not be used with root user."+Constants.NEWLINE+optionGroup.getOptionGroupHelpMessage());
		}
		
		for (Option option: options){
			if (option.getLassoOpt() == LassoOption.ROOT_PWD){
				if (isSudoUser){
					rule.setOptionType(OptionType.OPTIONAL);
				} else{
					rule.setOptionType(OptionType.MANDATORY);
				}
				option.setOptionRule(rule);
			}
			newOptions.add(option);
		}
		
		optionGroup.setOptions(newOptions);
	}
	
	/**
	 * Return String by Username.
	 * @param optionGroup Group of Option object
	 * @return String
	 * @throws LassoDataException 
	 */
	private String getUserNameByOptionGroup(OptionGroup optionGroup) throws LassoDataException {
		String userName = null;
		List<Option> options = optionGroup.getOptions();
		
		for (Option option : options){
			if (option.getLassoOpt() == LassoOption.USERNAME){
				userName = option.getCommandLineValue();
				break;
			}
		}
		
		// Throws when the group has no USERNAME option or it has no value. Unix-family groups
		// therefore need a user name before any prompting.
		if (userName == null){
			throw new LassoDataException(optionGroup.getOptionGroupHelpMessage());
		}
		
		return userName.trim();
	}
	
	/**
	 * Validates the File options. 
	 * @param optionGroupHelpMsg
	 * @return N/A
	 */
	private void validateFileOptions(String optionGroupHelpMsg) throws LassoDataException {
		if (givenOptions.containsKey(LassoOption.FILE) && givenOptions.containsKey(LassoOption.COMPANY_NAME)){
			throw new LassoDataException(optionGroupHelpMsg);
		}
	}
	
	/**
	 * Selects the device type from given optionGroup parameter</br>
	 * @param optionGroup Group of Option object
	 * @return Constants.DeviceType
	 */
	public Constants.DeviceType getDeviceTypeByOptionGroup(OptionGroup optionGroup){
		Constants.DeviceType deviceType = null;
    	List<Option> options = optionGroup.getOptions();
    	
    	for (Option option : options){
    		if (option.getLassoOpt() == LassoOption.DEV_TYPE){
        		for (Constants.DeviceType deviceT : Constants.DeviceType.values()){
        			// Spaces are removed and case is ignored. Null is returned when nothing
        			// matches.
        			if (deviceT.getDeviceType().toLowerCase().equals(removeSpaces(option.getCommandLineValue()).trim().toLowerCase())){
        				deviceType = deviceT;
        				break;
        			}
        		}
        	}
    	}
    	
        return deviceType;
    }

	private BufferedReader getBufferedReader(){
		return new BufferedReader(new InputStreamReader(System.in));
	}
	
	/**
    *
    * @return Last preapring Map contains all given lasso Options and it's value </br>
    */
	public Map<LassoOption, String> getGivenOptions() {
		return givenOptions;
	}

	public List<OptionGroup> getOptionsGroups() {
		return optionGroups;
	}

	public void setOptionsGroups(List<OptionGroup> optionsGroups) {
		this.optionGroups = optionsGroups;
	}
	
	/**
	 * Converts String to upper case and adds an ArrayList</br>
	 * @param args Arguments passed through command line</br>
	 * @return N/A
	 */
	private void initArgList(String[] args){
		for (String arg : args){
			// These upper-cased copies are used only for the repeat check in validateGivenOptions.
			argList.add(arg.trim().toUpperCase());
		}
	}
	
	/**
	 * Replaces white space by empty value</br>
	 * @param input</br>
	 * @return String
	 */
	private String removeSpaces(String input){
		// Only the space character is removed; tabs and other whitespace stay.
		return input.replaceAll(" ", "");
	}
}
