package com.ibm.commerce.support.util;

import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.server.CMSysException;
import com.ibm.commerce.config.server.CMTreeNode;
import com.ibm.commerce.config.server.ConfigInitFile;
import com.ibm.commerce.config.server.ConfigXMLFile;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.ant.Task;

/**
 * This is a base class for tasks.
 * <BR>
 * This class provides the basic methods for holding
 * the config arguments and building the XML tree for
 * the instance that is to be configured.
 *
 */
public class ConfigureWCTask extends Task {

    private String installDir;
    private String userInstallDir;
    private String instanceName;
    private Vector vInstanceList;
    private boolean bLogInitialized = false;
    private String instanceXMLFile;
    private CMTreeNode instanceTree = null;

    /**
     * A list set here stops getInstanceList from reading wcs_instances.
     */
    public void setVInstanceList( Vector list ) {
    	vInstanceList = list;
    }

    /**
     * Check whether the instance is in the instance list and, if so,
     * remember the location of its instance XML file.
     */
    public boolean instanceExists() {
        String[] instanceInfo;
        boolean bExists = false;
        Enumeration e = getInstanceList().elements();
      
	// Each entry is a String[] with the name at [0] and the XML path at [1]. The loop never stops
	// early, so the last match wins.
	while( e.hasMoreElements() ) {
            instanceInfo = (String[]) e.nextElement();
            // Compares the untrimmed name, while getInstanceName returns it trimmed.
            if ( instanceName.equals( instanceInfo[0] ) ) {
                	instanceXMLFile = instanceInfo[1];
                	bExists = true;
            }
        }
        return bExists;
    }

    public Vector getInstanceList() {
    	if( vInstanceList == null ) {
	    // Loaded only when no list was set, from userInstallDir/instances/wcs_instances.
	    ConfigInitFile wcsInstances = new ConfigInitFile(userInstallDir + CMUtil.getFileSeparator() + "instances" + CMUtil.getFileSeparator() + "wcs_instances");
	    vInstanceList = wcsInstances.getInstanceList();
    	}
    	
    	return vInstanceList;
    	
    }

    public CMTreeNode getInstanceTree() {
    	
    	if( !instanceExists() )
    	  return null;
	
	// The tree is parsed once and kept until the next setInstanceName. A parse
	// failure leaves it null, and the next call tries again.
	if( instanceTree == null ) {
	   try {
	       ConfigXMLFile configXMLFile = new ConfigXMLFile(instanceXMLFile);
	       instanceTree = configXMLFile.getTree();
	    }
	    catch( CMSysException cmse ) {
	      cmse.printStackTrace();
	    }
	}

	return instanceTree;
    }

    /**
     * Return the name of the instance XML file
     */
    public String getInstanceXMLFile() {
       return instanceXMLFile;
    }

    /**
     * Write the instance XML file with the contents of the instance tree
     * currently in memory - note that the instance needs to have been
     * loaded in order to execute this method
     */
    public void writeXMLFile() {
        // Writes to the path recorded by the instanceExists call inside getInstanceTree.
        ConfigXMLFile newFile = new ConfigXMLFile(getInstanceTree());
        newFile.print(instanceXMLFile);
    }

    public void setInstanceName(String instName) {
        instanceName = instName;
        instanceTree = null;
    }

    public void setInstallDir(String dir) {
        installDir = dir;
    }

    public String getInstanceName() {
        return instanceName.trim();
    }

    public String getInstallDir() {
      return installDir;
    }

    public String getUserInstallDir() {
    	return userInstallDir;
    }

    public void setUserInstallDir( String dir ) {
    	userInstallDir = dir;
    }


}
