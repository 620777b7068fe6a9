/*
 * Finds commerce and payment instances by reading an instance list file, and resolves paths tied
 * to a named instance. getInstances parses one bracketed section of that list into String arrays.
 * The Exist and list methods cache its result in commercev or paymentv, which the two getters then
 * return. getInstanceTree takes a different route: it finds the list under the user install
 * directory through ConfigInitFile and loads the matching instance's XML into a CMTreeNode, which
 * getWASInstance and getWorkspacePath query. The version-directory and fix-pack log methods derive
 * directories from the working directory by cutting characters off its end.
 */
package com.ibm.commerce.support.util;

import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.components.ConfigManagerString;
import com.ibm.commerce.config.components.JNIAccess;
import com.ibm.commerce.config.server.CMSysException;
import com.ibm.commerce.config.server.CMTreeNode;
import com.ibm.commerce.config.server.ConfigInitFile;
import com.ibm.commerce.config.server.ConfigXMLFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Updatedb
{
	/**
	 * The flags are distinct powers of two, so they can be combined with bitwise OR and tested
	 * with AND.
	 */
	public static final int MODE_IS_FILE = 1;
	public static final int MODE_IS_DIR = 2;
	public static final int MODE_MK_DIRS = 4;
	public static final int MODE_EXISTS = 8;
	public static final int MODE_CAN_READ = 16;
	public static final int MODE_CREATE_NEW_FILE = 32;
	public static final int MODE_CAN_WRITE = 64;
	private final String PFX_COMMENT = "#";
	private static final int TIME_FACTOR = 1000;
	private static String osName = null;
	private static String fileSeparator = null;
	private static String pathSeparator = null;
	private static String webPathSeparator = null;
	private static String lineSeparator = null;
	private static String currentUser = null;
	/**
	 * Last path segment of the list file read by getInstances; initFilename holds the full path
	 * built on the most recent call.
	 */
	private String instancesList = "wcs_instances";
	private String initFilename = "";
	private static String gSep = File.separator;
	public static final String HEADER_INSTANCE = "[instance]";
	public static final String HEADER_WPM_INSTANCE = "[wpm_instance]";
	private Vector commercev = null;
	private Vector paymentv = null;

	/**
	 * Exceptions are caught inside each list method, so a missing list file prints a stack trace
	 * instead of ending the run.
	 */
	public static void main(String args[]){

		Updatedb listinstances = new Updatedb();
		listinstances.listCommerceInstances();
		listinstances.listPaymentInstances();
	}


	/**
	 * Returns 1 when the [instance] section has at least one entry, else 0, and stores the entries
	 * so getCommerceInstanceList returns them afterwards.
	 */
	public int commerceInstanceExist() throws IOException{
		commercev = getInstances(HEADER_INSTANCE);
		if (commercev.size() != 0){
			return 1;
		}
		else{
			return 0;
		}
	}

	/**
	 * Null until commerceInstanceExist or listCommerceInstances has run; each of those rereads the
	 * file and replaces the vector.
	 */
	public Vector getCommerceInstanceList(){
		return commercev;
	}

	public Vector getPaymentInstanceList(){
		return paymentv;
	}

	/**
	 * Same contract as commerceInstanceExist, for the [wpm_instance] section and paymentv.
	 */
	public int paymentInstanceExist() throws IOException{
		paymentv = getInstances(HEADER_WPM_INSTANCE);
		if (paymentv.size() != 0){
			return 1;
		}
		else {
			return 0;
		}
	}

	public void listCommerceInstances(){

		try {
			commercev = getInstances(HEADER_INSTANCE);
			if (commercev.size() != 0){
			   System.out.println("Commerce Instance");
			   System.out.println("============================");
			   for (int i=0 ; i < commercev.size(); i++) {
				   // Each element is the three-slot array built by getInstances: the name, then
				   // the text after '=' of the second and third fields.
				   String[] token = (String[])commercev.elementAt(i);
				   System.out.println("Instance name: " + token[0]);
				   System.out.println("Instance XML path:" + token[1]);
			   }
		    }
		} catch (FileNotFoundException e) {
			   e.printStackTrace();
		} catch (IOException e) {
			   e.printStackTrace();
		}

	}

	public void listPaymentInstances(){
   		try {
   			paymentv = getInstances(HEADER_WPM_INSTANCE);
 		    if (paymentv.size() != 0){
 			    System.out.println("Payment Instance");
			    System.out.println("============================");
	 		    for (int i=0 ; i < paymentv.size(); i++) {
			         String[] token = (String[])paymentv.elementAt(i);
			         System.out.println("Instance name: " + token[0]);
			         System.out.println("Instance XML path:" + token[1]);
			    }
  		    }
   		} catch (FileNotFoundException e) {
  			 e.printStackTrace();
   		} catch (IOException e) {
  			e.printStackTrace();
  		}
  	}

	private Vector getInstances(String strInstHeader) throws FileNotFoundException, IOException {
		String commercepath = System.getProperty("user.dir");
		// Drops the last four characters of the working directory, for example "/opt/wc/bin"
		// becomes "/opt/wc", then appends "/instances/wcs_instances".
		initFilename = commercepath.substring(0, commercepath.length() - 4 ) + gSep + "instances" + gSep + instancesList ;
		// Converting to forward slashes gives one form on every platform, and Java file APIs also
		// accept '/' on Windows.
		initFilename = initFilename.replace('\\', '/');
		BufferedReader br = new BufferedReader(new FileReader(new File(initFilename)));

		boolean sectionFound = false;
		Vector v = new Vector();

		for (String entry = br.readLine(); entry != null; entry = br.readLine()) {
		  entry = entry.trim();
		  if (!entry.startsWith(PFX_COMMENT) && !entry.equals("")) {
		    // The header match ignores case, and a repeated header simply reopens collection.
		    if (entry.equalsIgnoreCase(strInstHeader))
			  sectionFound = true;
		    else {
		      // Any other bracketed header ends the wanted section, so only lines between the
		      // matching header and the next header are collected.
		      if (entry.startsWith("[") && entry.endsWith("]")) {
			    sectionFound = false;
		      } 
		      if (sectionFound) {
			    String token = null;
			    StringTokenizer st = new StringTokenizer(entry, ";");
			    int count = 0;
			    // Lines with fewer than three fields leave the trailing slots null, and fields
			    // after the third are skipped by the default case.
			    String[] instInfo = new String[3];
			    while (st.hasMoreTokens()) {
				  token = st.nextToken();
				  switch (count) {
				    case 0:
					  // instance name
					  instInfo[count] = token;
					  break;
				    case 1:
				    case 2:
					  // instance workspace directory
					  // wcs.ear folder
		              instInfo[count] = token.substring((token.indexOf('=')+1));
					  break;
		   			default:
						  break;
				   }
				   count++;
			    }
			    v.add(instInfo);
		      }
		    }
		  }
        }
	    br.close();
	    return v;
	}

	public String getWASLogPath(String instName)
	{
		String installHostName = JNIAccess.GetHostName();
		int dotIndex = installHostName.indexOf(".");
		String nodeName = dotIndex >= 0 ? installHostName.substring(0, dotIndex) : installHostName;
		String strWASPath = "";


		if ( CMUtil.isOS400() )
		{
			// On OS/400 the log path sits under a per-instance server directory, so an unknown
			// instance or missing attribute returns null here.
			String strWASInstance = getWASInstance(instName);
			if (strWASInstance == null)
				return strWASInstance;

			strWASPath = JNIAccess.GetWebsphereUserPath() + CMUtil.getFileSeparator() + strWASInstance;

			if (!strWASInstance.equalsIgnoreCase("default"))
			{
				nodeName += "_" + strWASInstance;
			}
		}
		else
		{
			strWASPath = JNIAccess.GetWebspherePath();
		}
		// For example a server path "/opt/srv" and instance "demo" give "/opt/srv/logs/WC_demo";
		// the path is printed as well as returned.
		System.out.println( strWASPath + gSep + "logs" + gSep + "WC_" + instName );
		return( strWASPath + gSep + "logs" + gSep + "WC_" + instName );
	}

	public String getWASInstance(String strInstName)
	{
		// Reads the AdminServer attribute of the subtree named below, or returns null when
		// getInstanceTree finds no instance or fails to load it.
		CMTreeNode instTree = getInstanceTree(strInstName);
		if ( instTree == null )
			return null;

		CMTreeNode wasNode = instTree.findSubTree("Websphere");

		return (String)wasNode.getAttrs().get("AdminServer");
	}

	/**
	 * Returns the WorkspacePath attribute of the "Instance" subtree, or null when getInstanceTree
	 * fails.
	 */
	public static String getWorkspacePath(String instance){
   		// get the document from the instance XML
   		CMTreeNode instanceTree = getInstanceTree(instance);
   		if ( instanceTree == null )
   			return null;
   		CMTreeNode instNode = instanceTree.findSubTree("Instance");
		return (String)instNode.getAttrs().get( "WorkspacePath" );

	}

	/**
	 * Matches the name against the list under the user install directory, ignoring case, and the
	 * first match wins. It then parses the XML file whose path is in slot 1. An unknown name
	 * prints a localized error and returns null, and so does a CMSysException while loading.
	 */
	public static CMTreeNode getInstanceTree( String strInstName )
	{
		CMTreeNode instanceTree = null;
		String strConfigFile = JNIAccess.GetUserInstallDir() + CMUtil.getFileSeparator()
			+ "instances" + CMUtil.getFileSeparator() + "wcs_instances";
		ConfigInitFile configFile = new ConfigInitFile( strConfigFile );
		java.util.Vector vInstances = configFile.getInstanceList();
		String strInstXMLFilePath = "";
		String [] instInfo = null;
		boolean bExist = false;

		for ( int i = 0; i < vInstances.size(); i++ ) {
			instInfo = (String []) vInstances.get( i );
			if ( strInstName.equalsIgnoreCase( instInfo[0] ) ) {
				bExist = true;
				strInstXMLFilePath = instInfo[1];
				break;
			}
		}

		if ( !bExist ) {
			System.err.println( ConfigManagerString.get( "wsadmin_err_InstNotFound", strInstName) );
			return null;
		}

		try {
			ConfigXMLFile file = new ConfigXMLFile( strInstXMLFilePath );
			instanceTree = file.getTree();

		} catch ( CMSysException cse ) {
			cse.printStackTrace();
			return null;
		}

		return instanceTree;
	}

	public String getWCSVersionDir(){
		String binDir = System.getProperty("user.dir");

        // Strips the last three characters, for example "/opt/wc/bin" becomes "/opt/wc/". The
        // separator before "property" is the trailing slash that is kept.
        String versionDir = binDir.substring(0, binDir.length() -3) + "property" + gSep + "version";
		return versionDir;
	}

	public String getFPInstallLog(){
		String binDir = System.getProperty("user.dir");

        // Same three-character cut as getWCSVersionDir, giving for example "/opt/wc/logs/update".
        String fpLogDir = binDir.substring(0, binDir.length() -3) + "logs" + gSep + "update";
		return fpLogDir;
	}

}
