/*
 * Collects field text from an incoming SOAP request through SAX callbacks and builds the SOAP or
 * HTML replies the service sends back. startElement and endElement raise and lower one boolean
 * flag per element of interest, and characters appends text into the matching string field only
 * while an operation flag is up. After a parse, getFileData turns the send-chunk fields into
 * XStream's XML form and unmarshals them, while getCommitFileData parses the commit fields
 * directly and renames the stored chunk file. The static build methods use no parse state and
 * assemble fixed envelopes by string concatenation.
 */
package com.selnenia.lasso.controller;

import com.selnenia.lasso.logger.LassoLogger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LassoSOAPHandler extends DefaultHandler
{
    private static final LassoLogger logger = new LassoLogger(LassoSOAPHandler.class);

    /**
     * Static, so it is shared by every handler instance; it is only taken around the log call in
     * buildInitChunkTransferResponse.
     */
    private static Object lockObject = new Object();

    /**
     * Each string field pairs with a flag that is true only between the opening and closing tag of
     * its element.
     */
    String strSystemSN = "";
    boolean startSystemSNFlag = false;

    String strActualSize = "";
    boolean startActualSizeFlag = false;

    String strFileData = "";
    boolean startFileDataFlag = false;

    String strFileID = "";
    boolean startFileIDFlag = false;

    String strCommand = "";

    boolean startInitChunkFlag = false;
    boolean startSendFileChunkFlag = false;
    boolean startCommitChunkFileFlag = false;

    String strDataType = "";
    boolean startDataTypeFlag = false;

    String strHardwareSN = "";
    boolean startHardwareSNFlag = false;

    String strSwVersion = "";
    boolean startSwVersionFlag = false;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Tests use contains, so a prefixed name such as ns:fileData or a longer one such as
        // SendFileChunkResponse also raises a flag. Every test runs, so one name can raise several
        // flags.
        if (qName.contains("fileData"))
        {
            startFileDataFlag = true;
        }

        if (qName.contains("fileID"))
        {
            startFileIDFlag = true;
        }
        if (qName.contains("systemSN"))
        {
            startSystemSNFlag = true;
        }
        if (qName.contains("actualSize"))
        {
            startActualSizeFlag = true;
        }
        if (qName.contains("InitChunkTransfer"))
        {
            startInitChunkFlag = true;
        }
        if (qName.contains("SendFileChunk"))
        {
            startSendFileChunkFlag = true;
        }
        if (qName.contains("CommitChunkFileSWVer"))
        {
            startCommitChunkFileFlag = true;
        }
        if (qName.contains("dataType"))
        {
            startDataTypeFlag = true;
        }
        if (qName.contains("hardwareSN"))
        {
            startHardwareSNFlag = true;
        }
        if (qName.contains("swVersion"))
        {
            startSwVersionFlag = true;
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Lowering the flag at the closing tag stops whitespace or text after the element from
        // being appended to its field.
        if (qName.contains("fileData"))
        {
            startFileDataFlag = false;
        }

        if (qName.contains("fileID"))
        {
            startFileIDFlag = false;
        }
        if (qName.contains("systemSN"))
        {
            startSystemSNFlag = false;
        }
        if (qName.contains("actualSize"))
        {
            startActualSizeFlag = false;
        }
        if (qName.contains("InitChunkTransfer"))
        {
            startInitChunkFlag = false;
        }
        if (qName.contains("SendFileChunk"))
        {
            startSendFileChunkFlag = false;
        }
        if (qName.contains("CommitChunkFileSWVer"))
        {
            startCommitChunkFileFlag = false;
        }
        if (qName.contains("dataType"))
        {
            startDataTypeFlag = false;
        }
        if (qName.contains("hardwareSN"))
        {
            startHardwareSNFlag = false;
        }
        if (qName.contains("swVersion"))
        {
            startSwVersionFlag = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SendFileChunk takes precedence through the else-if: if both operation flags are up, only
        // this branch collects. fileData is gathered only here, and dataType, hardwareSN and
        // swVersion only under CommitChunkFileSWVer.
        if (startSendFileChunkFlag == true)
        {
            if (startFileDataFlag == true)
            {
                // SAX may deliver one element's text over several calls, so text is appended
                // rather than assigned. The fields are never cleared, so a second parse on the
                // same instance would extend the earlier values.
                strFileData += new String(ch, start, length);
            }
            if (startFileIDFlag == true)
            {
                strFileID += new String(ch, start, length);
            }
            if (startSystemSNFlag == true)
            {
                strSystemSN += new String(ch, start, length);
            }
            if (startActualSizeFlag == true)
            {
                strActualSize += new String(ch, start, length);
            }
        }
        else if (startCommitChunkFileFlag == true)
        {
            if (startFileIDFlag == true)
            {
                strFileID += new String(ch, start, length);
            }
            if (startSystemSNFlag == true)
            {
                strSystemSN += new String(ch, start, length);
            }
            if (startActualSizeFlag == true)
            {
                strActualSize += new String(ch, start, length);
            }
            if (startDataTypeFlag == true)
            {
                strDataType += new String(ch, start, length);
            }
            if (startHardwareSNFlag == true)
            {
                strHardwareSN += new String(ch, start, length);
            }
            if (startSwVersionFlag == true)
            {
                strSwVersion += new String(ch, start, length);
            }
        }
    }

    public SendFileChunkData getFileData()
    {
        // The XML built below uses the same element names as the SendFileChunkData fields, so
        // XStream can fill the given object as the root.
        XStream xs = new XStream(new DomDriver());
        String msg = CreateFileDataXMLString();

        SendFileChunkData fd = new SendFileChunkData();
        xs.fromXML(msg, fd);
        return fd;
    }

    public CommitChunkFileSWVerData getCommitFileData()
    {
        CommitChunkFileSWVerData cd = new CommitChunkFileSWVerData();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, for example
        // when fileID was never seen. These calls sit outside the try, so such an exception leaves
        // the method before any rename.
        cd.fileID = Integer.parseInt(strFileID);
        cd.dataType = strDataType;
        cd.systemSN = Integer.parseInt(strSystemSN);
        cd.hardwareSN = Integer.parseInt(strHardwareSN);
        cd.swVersion = strSwVersion;

        String outputPath = null;
        synchronized (this)
        {
            logger.info("CommitChunkFileSWVerData ");
            try
            {
                // If the lookup throws, the exception is logged and outputPath stays null.
                outputPath = LassoMgr.Dir_PHHome.get(Integer.parseInt(strSystemSN));
            }
            catch (NumberFormatException ex)
            {
                logger.info("System Serial Number is not a number: ", ex);
            }
        }

        // the data type goes into the file name, so it must not leave the output directory
        if (!strDataType.contains("\\") && !strDataType.contains("/"))
        {
            // Example: with fileID 42 and dataType Config, Comp42.xml in the serial number's
            // directory is renamed to Comp42_Config.xml, using a backslash as separator.
            File fr = new File(outputPath + "\\" + "Comp" + strFileID + ".xml");
            File to = new File(outputPath + "\\" + "Comp" + strFileID + "_" + strDataType + ".xml");
            fr.renameTo(to);
        }

        return cd;
    }

    public String CreateFileDataXMLString()
    {

        // The root element is the fully qualified class name, which XStream maps to a class when
        // no alias has been registered.
        String msg = "<com.selnenia.lasso.controller.SendFileChunkData>";
        msg += "<fileID>" + escapeXml(strFileID) + "</fileID>";
        msg += "<systemSN>" + escapeXml(strSystemSN) + "</systemSN>";
        msg += "<fileData>" + escapeXml(strFileData) + "</fileData>";
        msg += "<actualSize>" + escapeXml(strActualSize) + "</actualSize>";
        msg += "</com.selnenia.lasso.controller.SendFileChunkData>";
        return msg;
    }

    // parsed text is decoded by SAX, so it has to be escaped again before being put back into XML
    private static String escapeXml(String value)
    {
        // The ampersand must be replaced first, or the entities added for angle brackets would be
        // escaped a second time. Example: a<b&c becomes a&amp;... no, a&lt;b&amp;c, whereas
        // replacing < first would yield a&amp;lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String buildInitChunkTransferResponse()
    {
        // The returned ID is written unescaped as the text of InitChunkTransferResult.
        int fileID = PhFileHandler.getFileID();
        String strFileID = Integer.toString(fileID);
        synchronized (lockObject)
        {
            logger.info("InitChunkTransfer : " + strFileID);
        }
        String msg = "<?xml version=\"1.0\"?>";
        msg += "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        msg += "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">";
        msg += "<InitChunkTransferResponse xmlns=\"http://ws.compellent.com/\">";
        msg += "<InitChunkTransferResult>" + strFileID + "</InitChunkTransferResult>";
        msg += "</InitChunkTransferResponse>";
        msg += "</s:Body>";
        msg += "</s:Envelope>";

        return msg;
    }

    public static String buildSendFileChunkResponse(Boolean result)
    {
        String msg = "<?xml version=\"1.0\"?>\n";
        msg += "\n";
        msg += "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
        msg += "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n";
        msg += "<SendFileChunkResponse xmlns=\"http://ws.compellent.com/\">\n";
        // Only an explicit false reports failure: false gives false, while true and null both give
        // true.
        msg += "<SendFileChunkResult>" + !Boolean.FALSE.equals(result) + "</SendFileChunkResult>\n";
        msg += "</SendFileChunkResponse>\n";
        msg += "</s:Body>\n";
        msg += "</s:Envelope>\n";

        return msg;
    }

    public static String buildCommitChunkFileSWVerResponse(Boolean result)
    {
        String msg = "<?xml version=\"1.0\"?>\n";
        msg += "\n";
        msg += "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
        msg += "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n";
        msg += "<CommitChunkFileSWVerResponse xmlns=\"http://ws.compellent.com/\">\n";
        // Same mapping as the send-chunk reply: false gives false, while true and null give true.
        msg += "<CommitChunkFileSWVerResult>" + !Boolean.FALSE.equals(result) + "</CommitChunkFileSWVerResult>\n";
        msg += "</CommitChunkFileSWVerResponse>\n";
        msg += "</s:Body>\n";
        msg += "</s:Envelope>\n";

        return msg;
    }

    public static String buildUnsupportedResponse(String strSoapAction)
    {
        String msg = "<?xml version=\"1.0\"?>\n";
        msg += "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n";
        msg += "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n";
        msg += "<s:Fault><faultcode>s:Server</faultcode>";
        // The SOAP action is appended directly after the period with no separator, so an action
        // Foo reads "...Lasso Web Service.Foo".
        msg += "<faultstring>Unsupported Method in Lasso Web Service." + strSoapAction + "</faultstring>";
        msg += "</s:Fault>";
        msg += "</s:Body>\n";
        msg += "</s:Envelope>\n";

        return msg;
    }

    /**
     * Static page that needs no parse state, unlike the SOAP replies.
     */
    public static String buildHTMLResponse()
    {
        String msg = "";
        msg += "<html>\n";
        msg += "<body>\n";
        msg += "<h1>Lasso PhoneHome WebService</h1>\n";
        msg += "</body>\n";
        msg += "</html>\n";
        return msg;
    }
}
