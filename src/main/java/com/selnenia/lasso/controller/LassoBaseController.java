/*
 * Declares an empty public controller class with no fields or behavior.
 */
package com.selnenia.lasso.controller;

public class LassoBaseController {
}
