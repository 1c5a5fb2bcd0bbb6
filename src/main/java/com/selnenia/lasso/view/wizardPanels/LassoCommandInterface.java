package com.selnenia.lasso.view.wizardPanels;

/**
 * Simple interface for components to get UI to execute command requests.
 */
public interface LassoCommandInterface
{
	/*
	 * Type of commands that can be requested.
	 */
	public enum Command {EDIT, DELETE, STATUS, CHECK, UNCHECK, SCAN};

	
	/**
	 * Request a command be executed.
	 * @param pCommand Command to be executed.
	 * @param pArgument Argument for the command.
	 */
	public void execCommand(Command pCommand, String pArgument);
	
}
