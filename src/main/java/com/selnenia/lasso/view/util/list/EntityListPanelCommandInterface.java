package com.selnenia.lasso.view.util.list;

/**
 * This defines a list of commands one can execute in various entity types on the
 * list-based UI screen, such as the collection screen list, the devicesToScan list, etc
 */

public interface EntityListPanelCommandInterface {
	
	enum	Command { EDIT, DELETE, STATUS, CHECK, UNCHECK, SCAN }
	
	public void	execCommand(Command type, String Id);

}
