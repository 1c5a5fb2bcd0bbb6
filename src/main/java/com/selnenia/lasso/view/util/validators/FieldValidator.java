/*
 * Validates the text of Swing text fields against ValidationRule objects and marks each field with
 * a tooltip and a coloured border. validateField dispatches on the rule type to one private check
 * per type. Each check returns true for empty input unless the rule is required. After each check
 * the field gets a red warning border and reason, or its default border back. Output-file-name
 * checks read the static tokenChars array, which loadInvalidCharProperties fills from a properties
 * file, so that loader must run before any OutputFilename rule is used.
 */
package com.selnenia.lasso.view.util.validators;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * FieldValidator
 * <p>
 * This class can take in a JTextField and an ArrayList of ValidationRules and
 * determine if the field passes validation
 */
public class FieldValidator {

    /**
     * Colour of the 2-pixel rounded border that sendInvalidFieldWarning puts on a failing field.
     */
    private static Color warningColor = Color.RED;
    /**
     * Border that resetInvaildField restores on a field that passes, shared by every field.
     */
    private static Border defaultBorder = new LineBorder(Color.lightGray, 2,
            true);

    /**
     * Properties object replaced on each call to loadInvalidCharProperties.
     */
    private static Properties props;
    private static String propsFName;
    /**
     * Strings that validateOutputFileName rejects as substrings; null until
     * loadInvalidCharProperties has run.
     */
    public static String[] tokenChars;
    private static StringTokenizer sToken;

    /**
     * Empty Constructor
     */
    private FieldValidator() {

    }

    /**
     * @param field
     * @param rules ArrayList<ValidationRule>
     * @return boolean
     */
    public static boolean validateField(JTextField field,
            ArrayList<ValidationRule> rules) {
        // Starting at false means an empty rule list returns false.
        boolean isValid = false;
        ValidationRule ruleToTest;
        Iterator<ValidationRule> it = rules.iterator();
        // Stops at the first failing rule, so that rule's reason is left on the field. Each
        // earlier passing rule has already reset the border.
        while (it.hasNext()) {
            ruleToTest = it.next();
            isValid = validateField(field, ruleToTest, true);
            if (!isValid) {
                break;
            }
        }
        return isValid;
    }

    /**
     * @param field
     * @param rule
     * @param giveReason
     * @return boolean
     */
    public static boolean validateField(JTextField field, ValidationRule rule,
            boolean giveReason) {
        boolean isValid = false;
        String errMsg = "";
        // A null text returns before the switch, so the field's border and tooltip stay as they
        // were.
        if (field.getText() == null) {
            return false;
        }
        switch (rule.getType()) {
        case Undefined:
            isValid = false;
            errMsg = "Undefined field";
            break;

        case Email:
            // Each case passes the field's raw text; trimming, if any, happens inside the
            // individual check.
            isValid = validateEmailAddr(field.getText(), rule.isRequired());
            if (!isValid) {
                errMsg = "Invalid email address";
            }
            break;
        case Length:
            // Example with lengthToTest 3: "  ab " trims to "ab" (length 2) and fails, while "abc"
            // passes.
            isValid = validateLength(field.getText(), rule.isRequired(),
                    rule.getLengthToTest());
            if (!isValid) {
                errMsg = "Invalid field length, this field must be at least: ("
                        + rule.getLengthToTest() + ") characters long";
            }
            break;

        case LengthFixed:
            // Example with lengthToTest 5: "12345" passes and "123456" fails.
            isValid = validateLengthFixed(field.getText(), rule.isRequired(),
                    rule.getLengthToTest());
            if (!isValid) {
                errMsg = "Invalid field length, this field must be greater than 0 and less" +
                		"than or equal to : ("
                        + rule.getLengthToTest() + ") digits";
            }
            break;

        case AllAlpha:
            isValid = validateIsAllAlpha(field.getText(), rule.isRequired());
            if (!isValid) {
                errMsg = "This field only allows alpha";
            }
            break;

        case AllDigit:
            isValid = validateIsAllDigit(field.getText(), rule.isRequired());
            if (!isValid) {
                errMsg = "This field only allows numeric";
            }
            break;

        case Phone:
            isValid = validatePhoneNumber(field.getText(), rule.isRequired(),
                    rule.getPattern());
            if (!isValid) {
                errMsg = "Invalid or mis-formated Phone Number";
            }
            break;

        case HostName:
            isValid = validateHostName(field.getText(), rule.isRequired());
            if (!isValid) {
                errMsg = "Invalid IP/Hostname";
            }
            break;
        case OutputFilename:
            // No message is set here, so a failure leaves an empty tooltip beside the red border.
            isValid = validateOutputFileName(field.getText(), rule.isRequired());
            break;

        default:
            throw new IllegalArgumentException(
                    "Unexpected Validation Rule Type: "
                            + rule.getType().toString());
        }

        // Runs for every rule type, so a field that was marked earlier and now passes loses its
        // warning.
        if (!isValid) {
            sendInvalidFieldWarning(field, errMsg);
        } else {
            /**
             * reset field if neeeded
             */
            resetInvaildField(field);
        }

        return isValid;
    }

    /**
     * @param pField
     * @param pRequired
     * @return boolean
     */
    private static boolean validateEmailAddr(String pField, boolean pRequired) {
        // The text is trimmed first, so whitespace-only input counts as empty and passes unless
        // the rule is required.
        pField = pField.trim();
        if (pField.length() == 0) {
            return !pRequired;
        }
        if (!pField.contains("@")) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(pField, "@");
        if (st.countTokens() != 2) {
            return false;
        }

        String userName = st.nextToken();
        if (userName.length() == 0) {
            return false;
        }

        String domainName = st.nextToken();
        // The third argument true returns each '.' as its own token, so "b.c" yields "b", ".",
        // "c".
        StringTokenizer stDomain = new StringTokenizer(domainName, ".", true);
        // A valid domain yields at least three tokens (label, '.', label).
        if (stDomain.countTokens() < 3) {
            return false;
        }

        // Tokens must alternate label then '.'; expectDelim is true right after a label and false
        // right after a dot.
        boolean expectDelim = false;
        while (stDomain.hasMoreTokens()) {
            String part = stDomain.nextToken();
            if (expectDelim) {
                if (part.equals(".")) {
                    expectDelim = false;
                } else {
                    return false;
                }
            } else {
                if (part.equals(".")) {
                    return false;
                } else {
                    expectDelim = true;
                }
            }
        }
        if (!expectDelim) {
            return false;
        }
        return true;
    }

    /**
     * @param pHostName
     * @param pRequired
     * @return boolean
     */
    private static boolean validateHostName(String pHostName, boolean pRequired) {
        boolean isHostNameValid = true;
        boolean isDigit = false;

        // A single character is treated like an empty string: it passes unless the rule is
        // required.
        if (pHostName.length() == 0 || pHostName.length() == 1) {
            return !pRequired;
        }

        // StringTokenizer drops empty segments, so "a..b" gives two labels. The ".." check further
        // down is what rejects that form.
        StringTokenizer st = new StringTokenizer(pHostName, ".");
        String[] octets = new String[st.countTokens()];

        int numberOfOctets = 0;

        while (st.hasMoreTokens()) {
            String octets_Str = st.nextToken();

            octets[numberOfOctets] = octets_Str;
            // Each label must contain only letters, digits or the listed special characters; the
            // first bad label ends the check with false.
            isHostNameValid = isHostnameValid(octets[numberOfOctets]);

            // Exit incase of an invalid host name
            if (!isHostNameValid) {
                return isHostNameValid;
            }
            numberOfOctets++;

        }
        // These whole-string checks run only after every label has passed the character scan.
        if (pHostName.length() > 63) {
            return false;
        }

        if (pHostName.contains(" ")) {
            return false;
        }
        if (pHostName.contains("..")) {
            return false;
        }
        if (pHostName.endsWith(".")) {
            return false;
        }
        if (pHostName.startsWith(".")) {
            return false;
        }
        if (pHostName.endsWith("-")) {
            return false;
        }
        if (pHostName.startsWith("-")) {
            return false;
        }

        // Verify Host Name
        switch (numberOfOctets) {
        // A single label that passed the character scan is accepted here, e.g. "localhost".
        case 1: {
            if (isHostnameValid(pHostName)) {
                return true;
            }
            break;
        }
        case 4: {
            // If the test string is digits and 4th position contains a word
            // then return false
            if (pHostName.matches("(\\d+.\\d+.\\d+.[a-zA-Z]+)")) {
                return false;
            }

            // If the string contains alphabets then it is a valid host name.
            // Return true.
            isDigit = pHostName.matches("(.*)[a-zA-Z](.*)");
            if (isDigit) {
                return true;
            }

            // If the IP Address is not valid then return.
            boolean isIPAddress = isValidIPAddress(pHostName);
            if (!isIPAddress) {
                return false;
            }
            return true;
        }
        default:
            break;
        }

        // The input may contain digits at both places and if it is the case
        // then it is a invalid hostname.
        isDigit = pHostName.matches("(\\d+.\\d*\\w*)+");
        if (isDigit) {
            // the first octet must have words otherwise return false
            if (!octets[0].matches("(.*)[a-zA-Z](.*)")) {
                return false;
            }
        }

        return isHostNameValid;
    }

    /**
     * @param value
     * @return boolean
     */
    private static boolean isValidSmallInt(String value) {
        try {
            // Any text that does not parse as an int, including an empty string, returns false
            // through the catch. Otherwise only 0 to 255 is accepted.
            int i = Integer.parseInt(value);
            if (i < 0 || i > 255) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * @param pHostName
     * @return boolean
     */
    private static boolean isHostnameValid(String pHostName) {
        char[] testArray = pHostName.toCharArray();
        for (int i = 0; i < testArray.length; i++) {
            // The loop returns on the first disallowed character; an empty string passes.
            if (!isCharacterAllowedinHostName(testArray[i]))
                return false;
        }
        return true;
    }

    /**
     * @param c
     * @return boolean
     */
    private static boolean isCharacterAllowedinHostName(char c) {
        // Character.isLetter and isDigit also accept non-ASCII letters and digits.
        if (Character.isDigit(c) || Character.isLetter(c)
                || isValidSpecialCharacter(c))
            return true;
        return false;
    }

    /**
     * @param c
     * @return boolean
     */
    private static boolean isValidSpecialCharacter(char c) {
        // The list is built on every call. contains autoboxes c to a Character for the comparison.
        Character[] characters = { '-', '_', '$', '%', '#', '@', '!', '&', '*',
                '(', ')', '^' };
        List<Character> specialCharacters = Arrays.asList(characters);
        if (specialCharacters.contains(c))
            return true;
        return false;
    }

    /**
     * @param pField
     * @param pRequired
     * @param pLength
     * @return boolean
     */
    private static boolean validateLength(String pField, boolean pRequired,
            int pLength) {
        // The length is measured after trimming, so surrounding spaces never count towards the
        // minimum.
        if (pField.trim().length() == 0) {
            return !pRequired;
        }

        return pField.trim().length() >= pLength;
    }

    /**
     * @param pField
     * @param pRequired
     * @param pLength
     * @return boolean
     */
    private static boolean validateLengthFixed(String pField, boolean pRequired,
            int pLength) {
        // Whitespace-only input counts as empty. Otherwise the result is true exactly when the
        // trimmed length is at most pLength.
        if (pField.trim().length() == 0) {
            return !pRequired;
        }
        if (pField.trim().length() > pLength) {
            return pField.trim().length() == pLength;
        } else {
            return pField.trim().length() <= pLength;
        }
    }

    /**
     * @param pField
     * @param pRequired
     * @param pPattern
     * @return boolean
     */
    private static boolean validatePhoneNumber(String pField,
            boolean pRequired, String pPattern) {
        boolean isValid = true;

        /**
         * Only the presence of a value is checked; the pattern is not applied
         */
        if (pField.length() == 0) {
            return !pRequired;
        }

        return isValid;
    }

    /**
     * @param pField
     * @param pRequired
     * @return boolean
     */
    private static boolean validateIsAllDigit(String pField, boolean pRequired) {
        // The text is not trimmed, so " 12" fails because of the space.
        if (pField.length() == 0) {
            return !pRequired;
        }
        char[] testChars = pField.toCharArray();
        for (int i = 0; i < testChars.length; i++) {
            if (!Character.isDigit(testChars[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param pField
     * @param pRequired
     * @return boolean
     */
    private static boolean validateIsAllAlpha(String pField, boolean pRequired) {
        // Like the digit check, there is no trimming, so embedded or surrounding spaces fail.
        if (pField.length() == 0) {
            return !pRequired;
        }
        char[] testChars = pField.toCharArray();
        for (int i = 0; i < testChars.length; i++) {
            if (!Character.isLetter(testChars[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param field
     * @param msg
     */
    private static void sendInvalidFieldWarning(JTextField field, String msg) {
        // The reason text becomes the hover tooltip, and a new rounded 2-pixel border in
        // warningColor replaces the current one.
        field.setToolTipText(msg);
        field.setBorder(new LineBorder(warningColor, 2, true));

    }

    /**
     * @param field
     */
    private static void resetInvaildField(JTextField field) {
        // Setting the tooltip to null removes it.
        field.setToolTipText(null);
        field.setBorder(defaultBorder);

    }

    /**
     * @param pIPAddress
     * @return boolean
     */
    public static boolean isValidIPAddress(String pIPAddress) {
        // The tokenizer is read only after the regex has confirmed four dot-separated groups, so
        // each nextToken call below has a token.
        StringTokenizer st = new StringTokenizer(pIPAddress, ".");
        if (!pIPAddress.matches("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$")) {
            return false;
        }
        // These two addresses are rejected even though they fit the pattern and every part is in
        // range.
        if (pIPAddress.equals("255.255.255.255") || pIPAddress.equals("0.0.0.0")) {
            return false;
        }
        if (!isValidSmallInt(st.nextToken())) {
            return false;
        }
        if (!isValidSmallInt(st.nextToken())) {
            return false;
        }
        if (!isValidSmallInt(st.nextToken())) {
            return false;
        }
        if (!isValidSmallInt(st.nextToken())) {
            return false;
        }
        return true;
    }

    /**
     * Checks if the outputFileName contains any of the invalid characters
     * loaded by loadInvalidCharProperties.
     *
     * @param outputFileName
     * @param pRequired
     * @return boolean
     */
    private static boolean validateOutputFileName(String outputFileName,
            boolean pRequired) {
        // The text is not trimmed, and each configured string is matched as a plain substring
        // anywhere in the name.
        if (outputFileName.length() == 0) {
            return !pRequired;
        }
        // tokenChars must already be set by loadInvalidCharProperties before this loop runs.
        for (int i = 0; i < tokenChars.length; i++) {
            if (outputFileName.contains(tokenChars[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method for loading an invalid file name check. The values are in a tokne
     * delimited property file. This method loads the file, and assign the
     * individual tokens.
     *
     * @param propsFilename
     */
    public static void loadInvalidCharProperties(String propsFilename) {
        propsFName = propsFilename;

        FileInputStream fStream = null;
        try {
            int i = 0;
            // props is replaced before the file is opened, so a failed load still discards earlier
            // properties.
            props = new Properties();
            fStream = new FileInputStream(new File(propsFName));
            props.load(fStream);
            // The value is split on commas only, with no trimming. For example, "<,>,:" yields
            // "<", ">" and ":".
            sToken = new StringTokenizer(
                    props.getProperty("outputfilename.invalid.characters"), ",");
            // The array is sized from the token count, so the loop below fills it exactly.
            tokenChars = new String[sToken.countTokens()];

            while (sToken.hasMoreTokens()) {
                tokenChars[i] = sToken.nextToken();
                i++;
            }
        } catch (IOException ex) {

            // On a read failure the message goes to standard error. tokenChars keeps the last
            // successful load, or becomes an empty array so that every name passes.
            System.err.println(ex.getMessage());
            if (tokenChars == null) {
                tokenChars = new String[0];
            }

        } finally {
            // The stream is closed in every case, and any error from closing is ignored.
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (Exception ex) {
                }
            }
        }

    }
}
