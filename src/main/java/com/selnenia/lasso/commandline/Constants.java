package com.selnenia.lasso.commandline;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Constants used by the command line parser. */
public class Constants {
    public static final String DEVICENAME = "<devicename>";
    public static final String USAGE_FIXED_TEXT = "Usage : Lasso.cmd ";
    public static final String COPYRIGHT_MESSAGE = "Copyright (c) Example Corp. 2007 - 2015. All Rights Reserved.";
    public static final String NEWLINE = System.getProperty("line.separator");

    public static final String ROOT_USER = "root";

    public static final String INVALID_IP_FORMAT_MSG = "Invalid IP Address/Hostname provided.";
    public static final String NO_IP_HOSTNAME_MSG = "No IP Address/Hostname provided.";
    public static final String INVALID_CREDENTIALS_MSG = "Invalid Username or Password.";
    public static final String UX_UZ_NU_MUTUALLY_EXCLUSIVE_MSG = "-UX, -UZ and -NU options cannot be used together.";
    public static final String A_B_HIT_MUTUALLY_EXCLUSIVE_MSG = "-A and -B options cannot be used together.";
    public static final String UZ_SECURED_MUTUALLY_EXCLUSIVE_MSG =
            "-UZ and -Secured options cannot be used together.";
    public static final String IMPORT_FILE_MUTUALLY_EXCLUSIVE_MSG =
            "-IMPORT and -F Options can not be used together.";
    public static final String INVALID_DELTASR = "Invalid Delta SR# provided.";
    public static final String INVALID_PM_MAILID = "Invalid PM Mail ID provided.";
    public static final String INVALID_PROXY_PORT = "Invalid Proxy port value provided.";
    public static final String INVALID_OUTPUT_FILE = "Invalid Output File value provided.";
    public static final String INVALID_RESULT_DIR =
            "Invalid directory path or not enough permissions to create result directory.";
    public static final String INVALID_COMPANYNAME = "Invalid Company Name value provided.";
    public static final String INVALID_STORAGE_TYPE = "Invalid Storage Type value provided.";
    public static final String INVALID_DOMAIN = "Invalid Domain value provided.";
    public static final String RP_SU_OPTIONS_USED_WITH_ROOT =
            "-RP or -SU Options can not be used with root user.";

    /** Error Conditions. */
    public enum Error {
        /** Option Not Matched */
        ERR_OPTION_NOT_MATCHED("Invalid Option(s) provided."),
        /** Quite mode not found */
        ERR_QUITE_MODE_OPTION_NOT_FOUND("Quiet mode option not provided."),
        /** option for deviceType and CustomerConfigFileName provided. */
        ERR_BOTH_DT_F_PROVIDED("DT and -F options provided together."),
        /** either of -DT and -F options are not Found. */
        ERR_EITHER_DT_F_NOTPROVIDED("-DT and -F options are not found."),
        /** Mandatory Options is not Specified. */
        ERR_MANDATORY_OPTIONS_NOT_PROVIDED("Mandatory options must be provided"),
        /** Option not Support Value. */
        ERR_OPTION_NOT_SUPPORT_VALUE("Option <option> will not support value."),
        /** User Running collection Another context. */
        ERR_USER_RUNNING_COLLECTION_ANOTHER_CONTEXT(
                "Requires -RD as the user is running in different context."),
        /** Not able Resolve dependency. PARSER ERROR OPTION */
        ERR_UNABLE_TO_RESOLVE_TO_OPTIONGROUP(
                "Resolved to no or more than one OptionGroup, check DeviceType provided. Invalid Option(s) provided."),
        /** Invalid Configuration XML File. */
        ERR_INVALID_CUSTOMER_CONFIG_FILE("Invalid Customer Configuration File provided."),
        /** Invalid Configuration XLS File. */
        ERR_INVALID_DEVICE_CONFIG_FILE("Invalid Device configuration Ms-Excel file provided."),
        /** Invalid Excel Content XLS File. */
        ERR_INVALID_DEVICE_CONFIG_CONTENT(
                "Content Header(s) not matching for specified Device configuration file. Please refer to standard template."),
        /** EMC Plug-in not installed. */
        EMC_ADD_ON_NOT_INSTALLED("EMC Plug-in not istalled.");

        private String error = null;

        /**
         * Consturcts the Error Object
         * 
         * @param error Error Msgs to instance
         */
        private Error(String error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return error;
        }
    }

    /** Option Types. */
    public enum OptionType {
        /** KEY Options. */
        KEY,
        /** Mandatory Options. */
        MANDATORY,
        /** Optional Options */
        OPTIONAL,
        /** Global Options */
        GLOBAL;
    }

    /** Option Description. */
    public enum OpitonDesc {
        /** DeviceType Argument. */
        DT("<DeviceType>"),
        /** Storage Type Arguement. */
        ST("<StotageType>"),
        /** Domain Name. */
        D("<Domain>"),
        /** IP Address Argument */
        IP("<IP/Hostname>"),
        /** UserName Argument */
        UN("<Username>"),
        /** Password Argument */
        PD("<Password>"),
        /** Enable Password Argument */
        EP("<EnablePassword>"),
        /** Root Password Argument */
        RP("<RootPassword>"),
        /** CS Argument */
        CS("<CommunityString>"),
        /** Customer Configuration File Argument. */
        FILE("<ConfigXMLPath>"),
        /** Device Configuration Ms-Excel File Argument. */
        XLS("<Ms-ExcelFilePath>"),
        /** Delta SR# Argument */
        DELTASR("<DeltaSR#>"),
        /** Output Collection File Name Argument */
        OUTFILE("<OutputFile>"),
        /** Result Dir name Argument */
        RD("<ResultDir>"),
        /** PM Contact Mail ID Argument */
        PMMAIL("<MailID>"),
        /** Customer Company Name Argument */
        CN("<CompanyName>"),
        /** Proxy Host Argument */
        PI("<ProxyHost>"),
        /** Proxy Port arguemnt */
        PN("<ProxyPort>"),
        /** Proxy user Argument */
        PU("<ProxyUser>"),
        /** Proxy Password Arguement */
        PP("<ProxyPassword>"),
        /** Device Validation Description */
        VALIDATE("<DeviceValidation>"),
        /** Show Progress Description */
        SP("<ShowProgress>");

        private String desc = null;

        /**
         * Describes Option Descriptor.
         * 
         * @param desc Discriptor Name.
         */
        private OpitonDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }
    }

    /** Legacy Options. */
    public static final Map<Integer, LassoOption> inputStreamOrder;

    static {
        Map<Integer, LassoOption> orderMap = new HashMap<Integer, LassoOption>();

        /** Order of the LegacyOptions. (Do not change the Numbers) */
        orderMap.put(1, LassoOption.QUITEMODE);
        orderMap.put(2, LassoOption.DEV_TYPE);
        orderMap.put(3, LassoOption.IP);
        orderMap.put(4, LassoOption.COMMUNITY_STR);
        orderMap.put(5, LassoOption.USERNAME);
        orderMap.put(6, LassoOption.PASSWORD);
        orderMap.put(7, LassoOption.ENABLE_PWD);

        inputStreamOrder = Collections.unmodifiableMap(orderMap);
    }

    /** InputStream Types. */
    public enum InputType {
        /** InputType for Commandline Arguements. */
        COMMANDLINE,
        /** InputType for Lagacy Arguement from "InputStream". */
        INPUTSTREAM;
    }

    /** Lasso Options. */
    public enum LassoOption {
        QUITEMODE("-Q"),
        SECURED("-SECURED"),
        UPLOAD_ZIP("-UZ"),
        UPLOAD_XML("-UX"),
        NO_UPLOAD("-NU"),
        DELTA_SR("-DELTASR"),
        OUTPUT_FILE("-OF"),
        RESULT_DIR("-RD"),
        PM_MAILID("-PMMAIL"),
        ARCHIVE_FLG("-NA"),
        COMPANY_NAME("-CN"),
        PROXY_IP("-PI"),
        PROXY_PORT("-PN"),
        PROXY_USER("-PU"),
        PROXY_PWD("-PP"),
        DEVICE_VALIDATION("-VALIDATE"),
        SHOW_PROGRESS("-SP"),
        DEV_TYPE("-DT"),
        FILE("-F"),
        IMPORTXLS("-IMPORT"),
        VAULT_PWD("-P"),
        IP("-IP"),
        USERNAME("-UN"),
        PASSWORD("-PD"),
        COMMUNITY_STR("-CS"),
        ENABLE_PWD("-EP"),
        DOMAIN("-D"),
        STORAGE_TYPE("-ST"),
        HITKIT_A("-A"),
        HITKIT_B("-B"),
        SUDO_USER("-SU"),
        ROOT_PWD("-RP"),
        DIAG_MODE("-GD");

        private String argument = null;

        /**
         * Contructs the LassoOption Instance.
         * 
         * @param arg Argument Name
         */
        private LassoOption(String arg) {
            this.argument = arg;
        }

        @Override
        public String toString() {
            return argument;
        }
    }


    /** Message Details which can be used from Parser. */
    public enum Message {
        /** Password Message to be viewed in inputstream. */
        PasswordInputStreamMessage("Please enter the password for <devicename> : "),
        /** Enable Password Message to be viewed in inputstream. */
        EnablePasswowrdInputStreamMessage("Please enter the enable password for <devicename> : "),
        /** Root Password Message to be viewed in inputstream. */
        RootPasswordInputStreamMessage("Please enter the root password for <devicename> : "),
        /** Community String Message to be viewed in inputstream. */
        CSPasswordInputStreamMessage("Please enter the community string for <devicename> : "),
        /** Proxy Password Message to be viewed in inputstream. */
        ProxyPassordInputStreamMessage("Please enter proxy host password to upload : "),
        /** Vault Password Message to be viewed in inputstream. */
        VaultPasswordInputStreamMessage("Please enter Vault Password for Customer Configuration File : "),
        /** Empty Message. */
        Empty("");

        private String message = null;

        /**
         * Constructs the Message Instance.
         * 
         * @param msg CLI Message
         */
        private Message(String msg) {
            this.message = msg;
        }

        /**
         * Returns the Description Message.
         * 
         * @return String.
         */
        public String getMessage() {
            return message;
        }
    }

    /** Option Description Mapping with Lasso Options. */
    public enum UsageDescription {
        UserNameHelp("-UN <Username>                  (Device UserName )"),
        QuiteHelp("-Q                              (Quiet mode; no GUI)"),
        CustomerConfigFileNameHelp("-F <Filename>           (Customer configuration XML file)"),
        PasswordHelp("-PD <Password>                  (Device Password)"),
        IPHelp("-IP <IP/Hostname>               (IP Address or Hostname)"),
        IPAdvanceHelp(
                "-IP <IP/Hostname>               (IP Address or Hostname, IP should be IP1, IP2 where IP2 is Optional))"),
        RootPasswordHelp("-RP <Rootpassword>              (Host Root Password )"),
        DeviceTypeHelp("-DT <Devicetype>                (Device Type)"),
        CommunityStringHelp("-CS <CommunityString>           (Device Community String )"),
        EnablePasswordHelp("-EP <EnablePassword>            (Switch Enable Password)"),
        StorageTypeHelp("-ST <StorageType>               (Storage Type)"),
        GatherDiagnostic("-GD <GatherDiagnostic>          (Flag to collect Diagnostic data)"),
        HitBasicModeHelp("-B                              (Basic Mode Collection from HITKIT VM)"),
        HitAdvanceModeHelp("-A                              (Advance Mode Collection from HITKIT VM)"),
        SudoUserHelp("-SU                             (To enable sudo user with admin rights)"),
        DomainHelp("-D <DomainName>                 (Domain Name for Windows Host)"),
        FileHelp("-F <CustomerConfigFile>         (Customer Configuration File as XML)"),
        ImportHelp("-IMPORT <Ms-Excel ConfigFile>   (MS-Excel Device Configuration data file)"),
        FileVaultPassword("-P <VaultPassword>              (Customer Config File Vault Password)"),
        Secured("-SECURED                        (Secured option to tokenize sensitive data)"),
        UploadZip("-UZ                             (Upload Collection Zip)"),
        UploadXml("-UX                             (Upload Collection XML)"),
        NoUpload("-NU                             (No Collection Upload)"),
        DeltaSRID("-DELTASR <DeltaSR#>             (Delta SR Number)"),
        OutputFile("-OF <Output FilePath>           (Output Collection File Name)"),
        ResultDir("-RD <Result Dir>                (Result Directory Path)"),
        PMMail("-PMMAIL <MailID>                (Example Corp. Support Contact)"),
        NoArchive("-NA                             (No Archive Results Dir)"),
        CompanyName("-CN <Company Name>              (Company Name)"),
        ProxyHost("-PI <Proxy IP/Hostname>         (Upload Proxy IP/Hostname)"),
        ProxyPort("-PN <Proxy Port>                (Upload Proxy Port Number)"),
        ProxyUser("-PU <Proxy User>                (Upload Proxy UserName)"),
        ProxyPassword("-PP <Proxy Password>            (Upload Proxy Password)"),
        DeviceValidation("-VALIDATE                       (Device Validation)"),
        ShowProgress("-SP                             (Show Progress)");

        private String description = null;

        /**
         * Constructs the UsageDescription Instance.
         * 
         * @param desc Description of Options
         */
        private UsageDescription(String desc) {
            this.description = desc;
        }

        /**
         * Returns the Description of Usage Description.
         * 
         * @return String.
         */
        public String getDescription() {
            return description;
        }
    }

    /** Device Types. */
    public enum DeviceType {
        /** Chassis */
        M1000e("M1000e"),
        /** VRTX **/
        VRTX("VRTX"),
        /** PowerEdge FX2 **/
        PowerEdgeFX2("FX2"),
        /** Wireless Controller. */
        WirelessController("PowerConnectController"),
        /** Cisco Ethernet Device. */
        CiscoEthernet("CiscoEthernet"),
        /** Cisco FCoE Device. */
        CiscoFCoE("CiscoFCoE"),
        /** Cisco Nexus Device. */
        CiscoNexus("CiscoNexus"),
        /** Powerconnect Ethernet Device */
        PowerConnect("PowerConnect"),
        /** Brocade Ethernet Device. */
        BrocadeEthernet("BrocadeEthernet"),
        /** Auto detect Device. */
        AutoDetect("Auto-Detect"),
        /** Ethernet Switch. */
        EthernetSwitch("EthernetSwitch"),
        /** Force10 Device. */
        Force10("Force10"),
        /** DellNetworking Device. */
        DellNetworking("DellNetworking"),
        /** Celerra Device. */
        Celerra("Celerra"),
        /** Compellent Device. */
        Compellent("Compellent"),
        /** Compellent FLuidFS NAS Device. */
        CompellentFSNAS("CompellentFluidFSNAS"),
        /** Clarion Device. */
        CLARiiON("CLARiiON"),
        /** EqualLogic Device. */
        EqualLogic("EqualLogic"),
        /** EqualLogic FLuidFS NAS Device. */
        EqualLogicFSNAS("EQLFluidFSNAS"),
        /** MDSeries Device. */
        MDSeries("MDSeries"),
        /** PVFLuidFS NAS Device. */
        PVFluidFSNAS("PVFluidFSNAS"),
        /** Brocade FC Device. */
        BrocadeFC("Brocade"),
        /** McData brand FC Device. */
        McDataFC("McData"),
        /** McData blade FC Device. */
        McDataBladeFC("McDataBlade"),
        /** Cisco FC Device. */
        CiscoFC("Cisco"),
        /** Windows host */
        Windows("Windows"),
        /** Linux host */
        Linux("Linux"),
        /** Solaris host */
        Solaris("Solaris"),
        /** HPUX host */
        HPUX("HP-UX"),
        /** IBM Aix host */
        AIX("AIX"),
        /** VMWare host */
        VMware("VMware"),
        /** OracleVMServer host */
        OracleVMServer("OracleVmServer"),
        /** HITKITVM host */
        HITKITVM("HITKITVM"),
        /** SANHQ host */
        SANHQ("SANHQ"),
        /** vCenter host */
        vCenter("vCenter"),
        /** SCVMM host */
        SCVMM("SCVMM"),
        /** ML6000 device */
        ML6000("ML6000"),
        /** PV132T device */
        PV132T("PV132T"),
        /** PV136T device */
        PV136T("PV136T"),
        /** TL2000 device */
        TL2000("TL2000"),
        /** TL4000 device */
        TL4000("TL4000");

        private String deviceType = null;

        /**
         * Constructs the DeviceType Instance.
         * 
         * @param deviceType DeviceType.
         */
        private DeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Returns the Device Type.
         * 
         * @return String.
         */
        public String getDeviceType() {
            return deviceType;
        }
    }

    /** Storage Types available for Lasso. */
    public enum StorageType {
        Celerra("Celerra"),
        CLARiiON("CLARiiON"),
        EqualLogic("EqualLogic"),
        MDSeries("MDSeries"),
        Compellent("Compellent"),
        NoStorage("NoStorageArray");

        private String storageType = null;

        /**
         * Constructs the StorageType Instance.
         * 
         * @param storageType StorageType.
         */
        private StorageType(String storageType) {
            this.storageType = storageType;
        }

        @Override
        public String toString() {
            return storageType;
        }
    }

    /** Ms Excel File Header. */

    public enum ExcelFileHeader {
        IP_HOSTNAME("IP/Hostname"),
        DOMAIN("Domain"),
        USERNAME("Username"),
        PASSWORD("Password"),
        EP_ROOT_PWD("Enable/Root Password"),
        COMMNUNITY_STR("Community String"),
        DEV_TYPE("Device Type"),
        DEV_MODEL("Device Model"),
        STORAGE_TYPE("Storage Type");

        private String header = null;

        /**
         * Constructs the header.
         * 
         * @param header Column headers
         */
        private ExcelFileHeader(String header) {
            this.header = header;
        }

        /**
         * Returns the Excel Sheet Header.
         * 
         * @return String.
         */
        public String getFileHeader() {
            return header;
        }
    }
}
