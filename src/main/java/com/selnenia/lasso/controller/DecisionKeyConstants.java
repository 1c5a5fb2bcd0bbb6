/*
 * Holds one public string constant naming a switch-model configuration key.
 */
package com.selnenia.lasso.controller;

public class DecisionKeyConstants {
                
        public static final String SWITCH_PWRCONNECT_MODELS = "switch.powerconnect.models";
}
