package com.selnenia.lasso.commandline;

import java.util.ArrayList;
import java.util.List;

import com.selnenia.lasso.commandline.Constants.InputType;
import com.selnenia.lasso.commandline.Constants.LassoOption;
import com.selnenia.lasso.commandline.Constants.Message;
import com.selnenia.lasso.commandline.Constants.UsageDescription;

/**
 * Holds the fixed definition of one command line option, such as its name, whether it takes a
 * value and its messages, along with the state filled in from a given command line: the raw value,
 * the split values and whether the key was present.
 */
public class Option {
	
	// Input name of the option
	private LassoOption lassoOpt = null;
	
	// whether option has value or does not have value
	private boolean optionHasValue = true;
	
	private boolean isGlobalOption = false;
	
	// Listener to validate the option from command line
	private ValidationListener listener = null;
	
	// Input type of the option
	private InputType inputType = InputType.COMMANDLINE;
	
	// Message to print on console which take input using console
	private Message inputStreamMessage = null;
	
	// Message to show if validation error occurred for option 
	private Message validationErrorMessage = null;
	
	// Display description about option which we print on console if
	// command line option is wrong i.e. -h is written in command line
	private UsageDescription usageDescription = null;
	
	// value of option on command line
	private String commandLineValue = null;
	
	
	// if some command line option has more than one value e.g. "-a 12 34", here value of option "-a"
	// consist a value and 34 which are possible values
	private List<String> possibleCommandLineValues = null;
	
	// Will keep value which we parsed on command line after splitting i.e. the command line option value like
	// "-eid 12,13,14" will get splitted by "," and its values will be stored like below in commandLineParsedValue
	private List<String> commandLineParsedValue = null;
	
	// Rule to validate the option before storing the value
	private Rule optionRule = null;
	
	// whether option key exist or not
	private boolean requiredKey = false;

	/**
	 * @param lassoOption
	 * @param optionHasValue
	 * @param isGlobalOption
	 * @param inputType
	 * @param inputStreamMessage
	 * @param validationErrorMessage
	 * @param usageDescription
	 */
	Option(LassoOption lassoOption, boolean optionHasValue,
			boolean isGlobalOption, InputType inputType, Message inputStreamMessage, 
			Message validationErrorMessage, UsageDescription usageDescription) {
		super();
		this.lassoOpt = lassoOption;
		this.optionHasValue = optionHasValue;
		this.isGlobalOption = isGlobalOption;
		this.inputType = inputType;
		this.inputStreamMessage = inputStreamMessage;
		this.validationErrorMessage = validationErrorMessage;
		this.usageDescription = usageDescription;
	}
	
	/**
	 * Copy Constructor
	 * @param option
	 */
	Option (Option option){
		this.commandLineValue = option.commandLineValue;
		this.inputStreamMessage = option.inputStreamMessage;
		this.inputType = option.inputType;
		this.isGlobalOption = option.isGlobalOption;
		this.lassoOpt = option.lassoOpt;
		this.listener = option.listener;
		this.optionHasValue = option.optionHasValue;
		// The copy shares the same Rule object as the source, and gets a new empty Rule when the
		// source has none, so a copy never holds a null rule even though the source can.
		this.optionRule = option.optionRule != null ? option.optionRule : new Rule();
		this.usageDescription = option.usageDescription;
		this.validationErrorMessage = option.validationErrorMessage;
				
		// Both lists are copied into new ArrayLists so that adding values to the copy leaves the
		// source untouched; the String elements themselves are shared. A null or empty source list
		// leaves the copy's field null, not empty.
		if (option.possibleCommandLineValues != null &&
				option.possibleCommandLineValues.size() > 0){
			this.possibleCommandLineValues = new ArrayList<String>();
			for (String value : option.possibleCommandLineValues){
				this.possibleCommandLineValues.add(value);
			}
		}
		
		if (option.commandLineParsedValue != null &&
				option.commandLineParsedValue.size() > 0){
			this.commandLineParsedValue = new ArrayList<String>();
			for (String value : option.commandLineParsedValue){
				this.commandLineParsedValue.add(value);
			}
		}
	}

	/**
	 * @return lassoOpt
	 */
	public LassoOption getLassoOpt() {
		return lassoOpt;
	}

	/**
	 * @param lassoOpt
	 */
	public void setLassoOpt(LassoOption lassoOpt) {
		this.lassoOpt = lassoOpt;
	}

	/**
	 * @return optionHasValue
	 */
	public boolean isOptionHasValue() {
		return optionHasValue;
	}

	/**
	 * @param optionHasValue
	 */
	public void setOptionHasValue(boolean optionHasValue) {
		this.optionHasValue = optionHasValue;
	}

	/**
	 * @return isGlobalOption
	 */
	public boolean isGlobalOption() {
		return isGlobalOption;
	}

	/**
	 * @param isGlobalOption
	 */
	public void setGlobalOption(boolean isGlobalOption) {
		this.isGlobalOption = isGlobalOption;
	}

	/**
	 * @return inputType
	 */
	public InputType getInputType() {
		return inputType;
	}

	/**
	 * @param inputType
	 */
	public void setInputType(InputType inputType) {
		this.inputType = inputType;
	}

	/**
	 * @return inputStreamMessage
	 */
	public Message getInputStreamMessage() {
		return inputStreamMessage;
	}

	/**
	 * @param inputStreamMessage
	 */
	public void setInputStreamMessage(Message inputStreamMessage) {
		this.inputStreamMessage = inputStreamMessage;
	}

	/**
	 * @return validationErrorMessage
	 */
	public Message getValidationErrorMessage() {
		return validationErrorMessage;
	}

	/**
	 * @param validationErrorMessage
	 */
	public void setValidationErrorMessage(Message validationErrorMessage) {
		this.validationErrorMessage = validationErrorMessage;
	}

	/**
	 * @return usageDescription
	 */
	public UsageDescription getDescription() {
		return usageDescription;
	}

	/**
	 * @param usageDescription
	 */
	public void setDescription(UsageDescription usageDescription) {
		this.usageDescription = usageDescription;
	}

	/**
	 * @return commandLineValue
	 */
	public String getCommandLineValue() {
		return commandLineValue;
	}

	/**
	 * @param commandLineValue
	 */
	public void setCommandLineValue(String commandLineValue) {
		this.commandLineValue = commandLineValue;
	}

	/**
	 * @return possibleCommandLineValues
	 */
	public List<String> getPossibleCommandLineValues() {
		// Returns the internal list or null, and changes made through it alter this option.
		return possibleCommandLineValues;
	}

	/**
	 * @param possibleCmdLineValue
	 */
	public void setPossibleCommandLineValues(String possibleCmdLineValue) {
		// Despite its name, this appends one value per call instead of replacing the list, and
		// keeps duplicates. The list is created on first use, so the getter returns null until the
		// first call.
		if (this.possibleCommandLineValues == null){
			this.possibleCommandLineValues = new ArrayList<String>();
		}
		this.possibleCommandLineValues.add(possibleCmdLineValue);
	}

	/**
	 * @return commandLineParsedValue
	 */
	public List<String> getCommandLineParsedValue() {
		// May be null, and is null in a copy whose source list was empty.
		return commandLineParsedValue;
	}

	/**
	 * @param commandLineParsedValue
	 */
	public void setCommandLineParsedValue(List<String> commandLineParsedValue) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up in
		// this option.
		this.commandLineParsedValue = commandLineParsedValue;
	}

	/**
	 * @return listener
	 */
	public ValidationListener getValidationListener() {
		return listener;
	}

	/**
	 * @param listener
	 */
	public void setValidationListener(ValidationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * @return optionRule
	 */
	public Rule getOptionRule() {
		return optionRule;
	}

	/**
	 * @param optionRule
	 */
	public void setOptionRule(Rule optionRule) {
		this.optionRule = optionRule;
	}

	/**
	 * @return requiredKey
	 */
	public boolean isKeyExist() {
		// Reports the requiredKey field, which only setKeyExist changes.
		return requiredKey;
	}

	/**
	 * @param isKeyExist
	 */
	public void setKeyExist(boolean isKeyExist) {
		this.requiredKey = isKeyExist;
	}

}
