/*
 * Groups command-line options under a name, keeping a list of Option objects, a list of
 * LassoOption values giving input execution order, and a help message. The option list can be
 * supplied whole with setOptions or built up one entry at a time with addOption, which creates the
 * list on first use.
 */
package com.selnenia.lasso.commandline;

import java.util.ArrayList;
import java.util.List;

import com.selnenia.lasso.commandline.Constants.LassoOption;

public class OptionGroup {
	
	private List<LassoOption> inputStreamExecutionOrderList = null;
	private List<Option> options = null;
	private String optionGroupErrorMessage = null;
	private String groupName = null;
	
	
	/**
	 * @param groupName
	 */
	OptionGroup(String groupName) {
		super();
		this.groupName = groupName;
	}

	/**
	 * @return groupName
	 */
	public String getDeviceName() {
		// The device name accessors read and write the same groupName that the constructor
		// receives.
		return groupName;
	}

	/**
	 * @param groupName
	 */
	public void setDeviceName(String groupName) {
		this.groupName = groupName;
	}
	
	
	
	
	public void addOptionRule(Rule rule){
	}
	
	public List<LassoOption> getMandatoryOptions(){
		return null;
	}
	
	public List<LassoOption> getOptionalOptions(){
		return null;
	}
	
	public List<LassoOption> getMutuallyExclusiveOptions(){
		return null;
	}
	
	
	/**
	 * @return inputStreamExecutionOrderList
	 */
	public List<LassoOption> getInputStreamExecutionOrderList() {
		return inputStreamExecutionOrderList;
	}

	/**
	 * @param inputStreamExecutionOrderList
	 */
	public void setInputStreamExecutionOrderList(
			List<LassoOption> inputStreamExecutionOrderList) {
		this.inputStreamExecutionOrderList = inputStreamExecutionOrderList;
	}

	/**
	 * @return options
	 */
	public List<Option> getOptions() {
		return options;
	}

	/**
	 * @param options
	 */
	public void setOptions(List<Option> options) {
		this.options = options;
	}
	
	/**
	 * @param option
	 */
	public void addOption(Option option){
		// options starts null, so the first add creates the list; after setOptions with a non-null
		// list, adds go into that passed-in list.
		if (this.options == null){
			this.options = new ArrayList<Option>();
		}
		this.options.add(option);
	}

	/**
	 * @return optionGroupErrorMessage
	 */
	public String getOptionGroupHelpMessage() {
		// The help message is kept in optionGroupErrorMessage, so both names refer to this one
		// value.
		return optionGroupErrorMessage;
	}

	/**
	 * @param optionGroupErrorMessage
	 */
	public void setOptionGroupHelpMessage(String optionGroupErrorMessage) {
		this.optionGroupErrorMessage = optionGroupErrorMessage;
	}
	

}
