/*
 * Declares what a manager of an entity list offers: saving or updating credential data, deleting a
 * selected item and choosing a default credential; save and update may throw
 * MalformedWizardPanelStateException.
 */
package com.selnenia.lasso.view.util.list;

import com.selnenia.lasso.view.wizardPanels.MalformedWizardPanelStateException;

/**
 * EntityListMgrInterface
 */
public interface EntityListMgrInterface {


    void save(String costlyCredentialId, String user) throws MalformedWizardPanelStateException;

    void update(String newCredentialId, String credentialId, String data) throws MalformedWizardPanelStateException;

    void requestDelete(EntityListItem selectedItem);

    void useCredentialAsDefault(boolean evtCheck);

    void setSaveOption(SaveOp save);

    /**
     * The two values are passed to setSaveOption to choose between adding and updating.
     */
    enum SaveOp {
        Add, Update
    }
}
