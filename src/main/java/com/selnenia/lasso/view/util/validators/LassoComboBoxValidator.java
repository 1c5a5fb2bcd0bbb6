package com.selnenia.lasso.view.util.validators;

import java.util.HashSet;

import javax.swing.JComboBox;

/**
 * LassoComboBoxValidator
 * <p>
 * Tests whether a value is absent from the String items of a combo box.
 *
 */
public class LassoComboBoxValidator {

    /**
     *
     * @param cb
     * @param target
     * @return boolean
     */
    public static boolean testContains(JComboBox cb, String target) {
        HashSet<String> values = null;

        /**
         * if not created, create an instance of this singleton
         */
        if (instance == null) {
            createInstance();
        }

        /**
         * build a HashSet for easy testing
         */
        if (cb != null) {
            int num = cb.getItemCount();
            values = new HashSet<String>(num);

            Object obj = null;
            for (int i = 0; i < num; i++) {
                obj = cb.getItemAt(i);
                if (obj != null && String.class.isInstance(obj)) {
                    values.add(String.class.cast(obj));
                }
            }
        }

        /**
         * true only if the HashSet was built (combo box not null) and does
         * not contain the target
         */
        return (values != null && !values.contains(target));
    }

    /**
     * instance of singleton LassoComboBoxValidator
     */
    static LassoComboBoxValidator instance = null;

    /**
     *
     */
    private static void createInstance() {
        instance = new LassoComboBoxValidator();
    }

    /**
     * Empty Constructor
     */
    private LassoComboBoxValidator() {
    }
}
