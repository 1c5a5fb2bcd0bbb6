package com.selnenia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * This Utility class used to get the pattern matched value.
 * 
 */

public class LassoMatchUtility {

	/**
	 * This method is used to identify a single pattern match based on flags option.
	 * 
	 * @param content String
	 * @param regexPattern String
	 * @param regexGroupID int
	 * @param flags int
	 * @return matchValue String
	 */
	public String getSingleMatch(final String content, final String regexPattern, final int regexGroupID,
			final int flags) {

		String matchValue = new String();

		// Compile regular expression
		Pattern lassoPattern = Pattern.compile(regexPattern, flags);

		// Match the given input against regular expression
		Matcher matcher = lassoPattern.matcher(content);

		// Process only the first occurrence and ignore rest.
		if (matcher.find()) {
			matchValue = matcher.group(regexGroupID).toString();
		}
		return matchValue;

	}

	/**
	 * This method is used get the match based on the pattern group id.
	 * 
	 * @param content String
	 * @param regexPattern String
	 * @param regexGroupID int
	 * @return	matchValue String
	 */
	public String getMatch(final String content, final String regexPattern, final int regexGroupID) {

		return getSingleMatch(content, regexPattern, regexGroupID, 0);
	}

	/**
	 * This method is used to get the count of matching pattern.
	 * 
	 * @param content	String
	 * @param regexPattern	 String
	 * @return count	int
	 */
	public int getMatchCount(final String content, final String regexPattern) {

		int count = 0;

		// Compile regular expression
		Pattern lassoPattern = Pattern.compile(regexPattern, Pattern.MULTILINE
				| Pattern.CASE_INSENSITIVE);

		// Match the given input against regular expression
		Matcher matcher = lassoPattern.matcher(content);

		// Process the occurrences of each match and add.
		while (matcher.find()) {
			count++;
		}

		return count;
	}
}
