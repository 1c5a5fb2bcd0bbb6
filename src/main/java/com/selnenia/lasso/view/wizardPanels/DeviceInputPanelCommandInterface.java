package com.selnenia.lasso.view.wizardPanels;

/**
 * This interface is used by panels implementing a device input panel.
 * It allows the panel to define how it will provide the core
 * data management functions: (1) setting the navigation status of
 * the panel; and (2) adding device data through the panel to the
 * application object model.
 *
 */
public interface DeviceInputPanelCommandInterface {

    public void setNavigation();
    public void saveDeviceData();
}
