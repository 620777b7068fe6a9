/*
 * Serves two purposes. main writes CommerceService.xml in the working directory, listing for each
 * instance its file and WAS log directory, plus the fix pack install log and version directories.
 * It then has Collector read that list back and ZipCreator pack the listed files into output.zip
 * in the fix pack log directory. Separately, getDBUserInfoHostname reads the DB and WebServer
 * nodes of the instance tree that ConfigureWCTask loads for the current instance name and stores
 * them in fields that the getters return. Callers must set the instance name and call that method
 * before using the getters.
 */
package com.ibm.commerce.support.util;

import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.components.JNIAccess;
import com.ibm.commerce.config.server.CMTreeNode;
import com.ibm.commerce.config.server.XMLFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;

/**
    * This class gathers DB Information from each commerce instance
    */

public class CollectDBInfor extends ConfigureWCTask {
    
    private final static String CLASS_ID = 
	"com.ibm.commerce.config.ant.tasks.ModifyPortlets";
    private String hostname;
    private String storeType;
    private Document doc;
    private XMLFile file;
    private String catalog_id = null;
    private String store_id = null;

    private static final String PORTLET_TAG = "concrete-portlet";
    private static final String LANG_TAG = "language";
    private static final String TITLE_TAG = "title";
    private static final String CONFIG_PARAM_TAG = "config-param";
    private static final String PARAM_NAME_TAG = "param-name";
    private static final String PARAM_VALUE_TAG = "param-value";
    private static final String URL_TAG = "InitialRemoteURL";
    private static final String SLAVE_URL_TAG = "_slave_action_url";
    private static final String HOST_DOMAIN = "hostname.domain";
    private static final String CATALOG_ID = "CATALOG_ID";
    private static final String STORE_ID = "STORE_ID";
    private static final String CATEGORY_ID = "CATEGORYID";
    private static final String PRODUCT_ID = "PRODUCTID";
    private static final String CATEGORY_ID_MAP = "CATGROUP_ID";
    private static final String PRODUCT_ID_MAP = "CATENTRY_ID";
    private static final String ACCOUNT_ID = "ACCOUNTID";
    private static final String ACCOUNT_ID_MAP = "ACCOUNT_ID";
    private static final String PARENT_CAT = "PARENT_CATEGORY_RN";
    private static final String DOT = ".";
    
    //portlet tables mapping
    private static final String CATALOG = "CATALOG";
    private static final String STORE = "STORE";
    private static final String CATGROUP = "CATGROUP";
    private static final String CATENTDESC = "CATENTDESC";
    private static final String ACCOUNT = "ACCOUNT";
    
    //portlet query statement mapping
    private static final String CATALOGID = "catalogId";
    private static final String STOREID = "storeId";
        
    //store names
    private static final String B2C_STORE = "Winstons";
    private static final String B2B_STORE = "ToolTech";
    
    //ad names
    private static final String TOOLS_AD = "Hammer Drill";
    private static final String FASHION_AD = "Cargo pants";
    private static final String MUSIC_AD = "Dela Sharp";
    private static final String SPORT_AD = "Retro-style helmet";
    private static final String MOVIE_AD = "The Beyonders";
    
    //store type
    private static final String B2C = "B2C";
    private static final String B2B = "B2B";
    
    //war file path
    private static final String B2C_DIR = "B2CPortal";
    private static final String B2B_DIR = "B2BDirectPortal";
    private static final String B2C_WAR = "B2CWARFolder";
    private static final String B2B_WAR = "B2BWARFolder";
    private static final String WEB_INF = "WEB-INF";
    private static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
    private static final String DB2_DRIVER = "COM.ibm.db2.jdbc.app.DB2Driver";
    private static final String OS400_DB2_DRIVER = "com.ibm.db2.jdbc.app.DB2Driver";

    static final String FILE_HEADER = "<File name=\"";
    static final String DIRECTORY_HEADER = "<Directory name=\"";
    static final String END_TAG = "\"/>";
    private static final String INSTANCE_END_TAG = "</Instance>";
    private static final String MAIN_END_TAG = "</ServiceFiles>";

    private static final String DEFAULT_ORACLE_JDBCURL_PFX = "jdbc:oracle:thin:@";
 
    private Connection conn;
    private Statement stmt;
    private String dbUserID;
    private String dbUserPwd;
    private String dbType;
    private String dbName;
    private String remoteDB;
    private String dbServer;
    private String dbPort;
    /**
     * Shared only by main; it supplies the instance list and the log and version directories.
     */
    private static Updatedb update = null;
    private static String gSep = File.separator;
    private static String logFileName = "CommerceService.xml";
    /**
     * Opened by main and closed before Collector reads the file back.
     */
    private static PrintWriter writeToLogFile;
    private String portletXMLfile;
    private String tempPortletXMLfile;

    /**
     * Produces the list file, then zips everything it names.
     */
    public static void main(String[] args) {
	    
	try {    

	    // Each run replaces CommerceService.xml in the working directory.
	    writeToLogFile = new PrintWriter ( new BufferedWriter (
					       new FileWriter ( new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(gSep).append(logFileName).toString(), false ) ) );
	    //write xml header into log file
            
	    update = new Updatedb();
            
	    // The root element is opened before the instance check and closed after it, so the file
	    // stays well-formed even when no instance exists.
	    writeToLogFile.println ( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" );
	    writeToLogFile.println ( "<ServiceFiles>" );

	    // A return value of 1 means at least one instance is registered.
	    if ( update.commerceInstanceExist() == 1 ) {

		Vector v = update.getCommerceInstanceList();

		CollectDBInfor collect = new CollectDBInfor();
		// Supplying the list means getInstanceList does not read the wcs_instances file itself.
		collect.setVInstanceList(v);
                
		for ( int i = 0; i < v.size(); i++ ) {
		    
		    String[] instance = (String[])v.elementAt(i);
		    collect.setInstanceName(instance[0]);
		    // Each instance gets its own element: slot 0 is the name, slot 1 is written as a File
		    // entry, and its WAS log path as a Directory entry.
		    writeToLogFile.println ( new StringBuffer("<Instance name=\"").append(instance[0]).append("\">").toString() );
		    writeToLogFile.println ( new StringBuffer("\t<File name=\"").append(instance[1]).append("\"/>").toString() );
		    writeToLogFile.println ( new StringBuffer("\t<Directory name=\"").append(update.getWASLogPath(instance[0])).append("\"/>").toString() );
		    writeToLogFile.println ( "</Instance>" );
                    
		}

		// These two Directory entries sit directly under the root, outside any Instance element.
		writeToLogFile.println ( new StringBuffer("<Directory name=\"").append(update.getFPInstallLog()).append("\"/>").toString() );
		writeToLogFile.println ( new StringBuffer("<Directory name=\"").append(update.getWCSVersionDir()).append("\"/>").toString() );
	    }
	    writeToLogFile.println ( "</ServiceFiles>" );
            
	} catch ( IOException e ) {
            
	    // If the writer had already opened, execution falls through to the close and the
	    // collection. In that case the file may lack its closing root tag.
	    e.printStackTrace();
	    // Without the list file there is nothing to collect.
	    if ( writeToLogFile == null ) {
		return;
	    }
            
	}

	// Flushes the buffered writer, so Collector must run after this to see the full contents.
	writeToLogFile.close();
        
	Collector col = new Collector();
	// Reads back the same path the writer was built on, in the working directory.
	Enumeration files = col.getFilesToCollect(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(gSep).append(logFileName).toString()).elements();
        
	// The archive is created as output.zip in the directory returned by getFPInstallLog.
	ZipCreator myZip = new ZipCreator(new StringBuffer(String.valueOf(update.getFPInstallLog())).append(gSep).append("output.zip").toString());
	myZip.populateZip(files);
        
        
    }
    
    /**
       * This method collects DB Type, DB Name, UserID and Host Name
       */
    public void getDBUserInfoHostname()
    {
        CMTreeNode wsNode; 	
            
	CMTreeNode dbNode;
        
	CMTreeNode instanceTree;
	
	// getInstanceTree returns null when the current name is not in the instance list. The tree is
	// dereferenced directly here, so the name must be a listed one.
	instanceTree = getInstanceTree();
				
	dbNode = instanceTree.findSubTree("DB");
                    
	dbUserID = dbNode.getAttrValue("DBUserID");
                    
	// The stored value is decrypted, so getDBPwd returns the plain password.
	dbUserPwd = CMUtil.decrypt(dbNode.getAttrValue("DBUserPwd"));
			
	dbType = dbNode.getAttrValue("DBMSName");
            
	remoteDB = dbNode.getAttrValue("RemoteDB");

	dbName = dbNode.getAttrValue("name");
	
	// When the RemoteDB attribute equals "true" in any case, DBHost is used. Otherwise the local
	// machine's host name comes from JNIAccess.
	if (remoteDB.equalsIgnoreCase("true")) {
	    dbServer = dbNode.getAttrValue("DBHost");
        } else {
            dbServer = JNIAccess.GetHostName();
        }

	dbPort = dbNode.getAttrValue("DBServerPort");
      
	wsNode = instanceTree.findSubTree("WebServer");
                    
	// The WebServer node's HostName, not the database server, is what getDBHost returns.
	hostname = wsNode.getAttrValue("HostName");
			
    }
    
   
    /**
     * This and the getters below return null until getDBUserInfoHostname has run for the current
     * instance.
     */
    public String getDBType() {
	return dbType;
    }

    public String getDBName() {
    	return dbName;
    }
    
    public String getDBUserID() {
	return dbUserID;
    }
    
    public String getDBPwd() {
	return dbUserPwd;
    }
    
    public String getDBHost() {
	return hostname;
    }

}
