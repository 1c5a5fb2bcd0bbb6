package com.selnenia.lasso.commandline;

import java.util.ArrayList;
import java.util.List;

/**
 * It has the properties of Rule pertaining to each individual option. These
 * rules are used to validate the option inputs provided by user
 */
public class Rule {
/**
 * Type of the option - Mandatory or Optional
 */
private Constants.OptionType optionType = null;
/**
 * Is the option Mutually Exclusive?
 */
private boolean isMutuallyExclusive = false;
/**
 * Mutually Exclusive List of the given option
 */
private List<Constants.LassoOption> mutuallyExclusiveTo = null;
/**
 * Error message to be logged when user input of this option is mutually
 * exclusive to another
 */
private String mutuallyExclusiveErrorMsg = null;
/**
 * How many no. of arguments does the given option allow?
 */
private int noOfArgsAllowed;
/**
 * Delimiter the option arguments allows
 */
private String valueDelim = ",";
/*
 * Dependent option Ex. IP and IP_PASSWORD. By default is false.
 */
private boolean isDependent = false;
/*
 * Error message to be logged when the given option is dependent and the
 * dependent option doesn't contain valid value
 */
private String dependentErrorMessage = null;
/*
 * Dependent on which option
 */
private List<Constants.LassoOption> dependentOn = null;

public Constants.OptionType getOptionType() {
	return optionType;
}

public void setOptionType(Constants.OptionType optionType) {
	this.optionType = optionType;
}

public boolean isMutuallyExclusive() {
	return isMutuallyExclusive;
}

public void setMutuallyExclusive(boolean isMutuallyExclusive) {
	this.isMutuallyExclusive = isMutuallyExclusive;
}

public List<Constants.LassoOption> getMutuallyExclusiveTo() {
	return mutuallyExclusiveTo;
}

public void setMutuallyExclusiveTo(List<Constants.LassoOption> mutuallyExclusiveTo) {
	this.mutuallyExclusiveTo = mutuallyExclusiveTo;
}

public String getMutuallyExclusiveErrorMsg() {
	return mutuallyExclusiveErrorMsg;
}

public void setMutuallyExclusiveErrorMsg(String mutuallyExclusiveErrorMsg) {
	this.mutuallyExclusiveErrorMsg = mutuallyExclusiveErrorMsg;
}

public int getNoOfArgsAllowed() {
	return noOfArgsAllowed;
}

public void setNoOfArgsAllowed(int noOfArgsAllowed) {
	this.noOfArgsAllowed = noOfArgsAllowed;
}

public String getValueDelim() {
	return valueDelim;
}

public void setValueDelim(String valueDelim) {
	this.valueDelim = valueDelim;
}

public boolean isDependent() {
	return isDependent;
}

public void setDependent(boolean isDependent) {
	this.isDependent = isDependent;
}

public List<Constants.LassoOption> getDependentOn() {
	return dependentOn;
}

public void setDependentOn(Constants.LassoOption dependentOn) {

	if (this.dependentOn == null) {
		this.dependentOn = new ArrayList<Constants.LassoOption>();
	}

	this.dependentOn.add(dependentOn);
}

public String getDependentErrorMessage() {
	return dependentErrorMessage;
}

public void setDependentErrorMessage(String dependentErrorMessage) {
	this.dependentErrorMessage = dependentErrorMessage;
}

}
