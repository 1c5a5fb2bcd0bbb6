package com.selnenia.lasso.view.util.validators;

/**
 * ValidationRule
 * <p>
 * an list of these is used by the FieldValidator class to test a field. You
 * should use the most restrictive rule possible to validate all fields
 *
 */
public class ValidationRule {
	/**
	 * the types of validations that are supported
	 *
	 */
	public enum ValidationRuleType {
		Undefined,  // always fails validation
		Email,      // validate that field only contains an email addr
		Length,     // validate that field is at least a certain length
		AllAlpha,   // validate that field only contains alpha chars
		AllDigit,   // validate that field only contains digits
		Phone,      // validate that a phone number is present when required
		HostName,   //validate field only contains either hostname or IP address
    	OutputFilename, // validate that field contains none of the configured invalid characters
		LengthFixed // validate that field is not longer than a given length
	};

	private ValidationRuleType myType;

	private int lengthToTest = 0;
	private String pattern = "";
	private boolean required = false;

	/**
	 *
	 * @param pType
	 * @param pRequired
	 */
	public ValidationRule(ValidationRuleType pType, boolean pRequired) {
		myType = pType;
		required = pRequired;
	}

	/**
	 *
	 * @param pType
	 * @param pRequired
	 * @param pLength
	 */
	public ValidationRule(ValidationRuleType pType, boolean pRequired, int pLength) {
		myType = pType;
		required = pRequired;
		lengthToTest = pLength;
	}

	/**
	 *
	 * @param pType
	 * @param pRequired
	 * @param pPattern
	 */
	public ValidationRule(ValidationRuleType pType, boolean pRequired, String pPattern) {
		myType = pType;
		required = pRequired;
		pattern = pPattern;
	}

	/**
	 * @return the myType
	 */
	public ValidationRuleType getType() {
		return myType;
	}

	/**
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @return the lengthToTest
	 */
	public int getLengthToTest() {
		return lengthToTest;
	}

	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}
}
