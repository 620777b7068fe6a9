/*
 * Configuration task that holds what is needed to edit portlet XML against a commerce database:
 * connection settings, host name, store and catalog ids, and XML file paths. getDBUserInfoHostname
 * fills the database fields and the web server host name from the instance tree supplied by
 * ConfigureWCTask. It has to run before any of those fields is read, because they are null until
 * then. The string constants name portlet XML elements, database tables and columns, store types
 * and JDBC drivers.
 */
package com.ibm.commerce.updatedb;

import com.ibm.commerce.config.components.CMUtil;
import com.ibm.commerce.config.components.JNIAccess;
import com.ibm.commerce.config.server.CMTreeNode;
import com.ibm.commerce.config.server.XMLFile;
import com.ibm.commerce.support.util.ConfigureWCTask;

import java.sql.Connection;
import java.sql.Statement;

import org.w3c.dom.Document;

public class ModifyPortlets extends ConfigureWCTask {
	private static final String CLASS_ID = "com.ibm.commerce.config.ant.tasks.ModifyPortlets";
	private String hostname;
	private String storeType;
    /**
     * The parsed DOM document and its XMLFile loader; getDBUserInfoHostname does not set either
     * one.
     */
    private Document doc;
    private XMLFile file;

	/**
	 * Both ids start null, and getDBUserInfoHostname does not fill them.
	 */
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
	
	private static final String CATALOG = "CATALOG";	
	private static final String STORE = "STORE";
	private static final String CATGROUP = "CATGROUP";
	private static final String CATENTDESC = "CATENTDESC";
	private static final String ACCOUNT = "ACCOUNT";
	
	private static final String CATALOGID = "catalogId";
	private static final String STOREID = "storeId";
	
	private static final String B2C_STORE = "Winstons";
	private static final String B2B_STORE = "ToolTech";
	private static final String TOOLS_AD = "Hammer Drill";
	private static final String FASHION_AD = "Cargo pants";
	private static final String MUSIC_AD = "Dela Sharp";
	private static final String SPORT_AD = "Retro-style helmet";
	private static final String MOVIE_AD = "The Beyonders";
	private static final String B2C = "B2C";
	private static final String B2B = "B2B";
	private static final String B2B_DIR = "B2BDirectPortal";
	private static final String B2C_DIR = "B2CPortal";
	private static final String B2C_WAR = "B2CWARFolder";
	private static final String B2B_WAR = "B2BWARFolder";
	private static final String WEB_INF = "WEB-INF";
	
	/**
	 * Fully qualified JDBC driver class names, one per database type, with a separate class for
	 * OS/400.
	 */
	private static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	private static final String DB2_DRIVER = "COM.ibm.db2.jdbc.app.DB2Driver";
	private static final String OS400_DB2_DRIVER = "com.ibm.db2.jdbc.app.DB2Driver";
	
	/**
	 * Prefix of a thin-driver JDBC URL; in that URL form the server, port and database name follow
	 * the '@'.
	 */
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
    private String portletXMLfile;
    private String tempPortletXMLfile;
    
    public void getDBUserInfoHostname(){
		// get instance tree
		CMTreeNode instanceTree = getInstanceTree();
 
        // get db information
		CMTreeNode dbNode = instanceTree.findSubTree("DB");
		dbUserID = dbNode.getAttrValue("DBUserID");
		// The password is stored encrypted in the instance XML and is decrypted here, so dbUserPwd
		// holds plain text from this point on.
		dbUserPwd = CMUtil.decrypt(dbNode.getAttrValue("DBUserPwd"));
		
		dbType = dbNode.getAttrValue("DBMSName");
		remoteDB = dbNode.getAttrValue("RemoteDB");
		dbName = dbNode.getAttrValue("name");
		// Any value other than "true", in any case, counts as a local database, whose server is
		// this machine's host name from JNIAccess.
		if ( remoteDB.equalsIgnoreCase("true") )
		{
			dbServer = dbNode.getAttrValue("DBHost");
		}
		else
		{
			dbServer = JNIAccess.GetHostName();
		}
		// The port comes from the instance XML whether the database is remote or local.
		dbPort = dbNode.getAttrValue("DBServerPort");

        // get hostname
		CMTreeNode wsNode = instanceTree.findSubTree ("WebServer");
		// Taken from the WebServer subtree, separate from the database server chosen above.
		hostname = wsNode.getAttrValue("HostName");
	}
		
}
