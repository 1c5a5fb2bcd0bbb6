/*
 * Holds fixed label strings for storage arrays, switches, chassis, host tools and operating
 * systems, plus placeholder credential values. Fields declared in an interface are implicitly
 * public, static and final, so any class can read them as DeviceConstants.NAME without
 * implementing the interface.
 */
package com.selnenia.lasso.controller;

public interface DeviceConstants {

    static final String CLARRIION = "CLARiiON";
    static final String CELERRA = "Celerra";
    static final String MDSERIES = "MD Series";
    static final String EQUALLOGIC = "EqualLogic";
    static final String PVFluidFSNAS = "PV FluidFS NAS";
    static final String EQLFluidFSNAS = "EQL FluidFS NAS";
    static final String CompellentFluidFSNAS = "Compellent FluidFS NAS";
    static final String COMPELLENT = "Compellent";
    static final String CISCOETHERNET = "Cisco Ethernet";
    static final String POWERCONNECTBSERIES = "PowerConnect B-Series";
    static final String CISCOFCOE = "Cisco FCoE";
    static final String CISCOFCOE_FOR_GUI = "Cisco Nexus";
    static final String POWERCONNECTETHERNET = "PowerConnect Ethernet";
    static final String FORCE10 = "Force10";
    static final String POWERCONNECT = "PowerConnect";
    static final String BROCADEETHERNET = "Brocade Ethernet";
    static final String M1000E = "M1000e";
    static final String VRTX = "VRTX";
    static final String POWERCONNECT_M8428K = "PowerConnect M8428-k";
    static final String BROCADE_8000 = "Brocade 8000";
    /**
     * PC_M8428K equals the tail of POWERCONNECT_M8428K, the model text without its family prefix.
     */
    static final String PC_M8428K = "M8428-k";    
    static final String AUTO_DETECT = "Auto-Detect";
    static final String ETHERNETSWITCH = "EthernetSwitch";
    static final String POWERCONNECT_NSERIES = "Dell Networking N";
    static final String DELL_NETWORKING = "Dell Networking";
    /**
     * Both derived values are built from DELL_NETWORKING at compile time, giving "Dell
     * Networking_PowerConnect" here and "Dell Networking_Force10" on the next line, and they
     * remain compile-time constants.
     */
    static final String DELL_NETWORKING_PCT = DELL_NETWORKING + "_PowerConnect";
    static final String DELL_NETWORKING_F10 = DELL_NETWORKING + "_Force10";
    static final String HITKIT_FOR_VMWARE = "HIT Kit for VMware";
    static final String SAN_HQ = "SAN HQ";
    /**
     * A space-free token, distinct from the display string held in HITKIT_FOR_VMWARE.
     */
    static final String HITKIT_VMWARE_FOR_CLI = "HITKITVM";
    static final String VCENTER = "vCenter";
    static final String SCVMM = "SCVMM";   
    static final String WINDOWS = "Windows";
    static final String LINUX = "Linux";
    static final String SOLARIS = "Solaris";
    static final String HPUX = "HP-UX";
    static final String AIX = "AIX";
    static final String VMWARE = "VMware";
    static final String BROCADE = "Brocade";
    static final String MCDATA = "McData";
    static final String MCDATABLADE = "McDataBlade";
    static final String CISCO = "Cisco";   
    static final String IDRAC = "iDRAC";   
    static final String POWERCONNECTCONTROLLER = "PowerConnect Controller";  
    
    // Dummy credential values
    static final String DUMMY_DOMAIN = "LassoDummyDomain";
    static final String DUMMY_USER = "LassoDummyUserName";
    static final String DUMMY_CREDENTIAL = "LassoDummyPassword";
    
    /**
     * A chassis name kept alongside M1000E and VRTX, declared after the credential values.
     */
    static final String POWEREDGE_FX2 ="FX2";
}
