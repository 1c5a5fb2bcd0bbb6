package com.selnenia.lasso.view.util.list;

/**
 * For callback for items that use a popup or tab as
 * an alternate entry screen. The listEntryCompleted()
 * method is called to indicate that execution of that popup/tab has completed.
 */

public interface EntryListCallbackInterface {
	public void	listEntryCompleted(String InputString);

}
