package com.selnenia.util;

import java.util.ArrayList;

/**
 * <p>This class is used to verify if .NET Framework is installed on our client machine.
 * A list of Registry nodes corresponding to different versions of .NET Framework is created and verified if any of them is present.
 * 
 *
 */
public class DotNetFx {


	/**
	 * This method is used to check if .NET framework is installed on client machine
	 *
	 * @return boolean to indicate if .NET is installed or not
	 * @throws Exception 
	 */
	public boolean IsInstalled() throws Exception
	{
		//Declare an array list for storing registry nodes for each version of .NET Framework installed
		//true will be returned if any one of these nodes is found
		ArrayList<String> nodesList = new ArrayList<String>();

		//v2.0.50727 corresponds to .NET Framework V2
		nodesList.add("SOFTWARE\\Microsoft\\NET Framework Setup\\NDP\\" + "v2.0.50727");

		//v4 corresponds to .NET Framework V4
		nodesList.add("SOFTWARE\\Microsoft\\NET Framework Setup\\NDP\\" + "v4");
        // Any one of the listed keys is enough, and the first one found returns true.
        try
        {
            for(String node: nodesList){
              if(WinRegistry.keyExists(WinRegistry.HKEY_LOCAL_MACHINE, node)){
                return true;
              }
            }
        }
        catch(Exception e)
        {
           // The lookup failure's cause and message are not carried into this exception.
           throw new Exception("An exception was caught while checking whether .NET Framework is installed.");
        }
		

        // Reached only when none of the keys exists.
        return false;
	}


}
