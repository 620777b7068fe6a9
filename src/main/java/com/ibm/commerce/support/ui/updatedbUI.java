/*
 * Builds a Swing window that lists the commerce instances found by Updatedb and shows the database
 * details of the chosen one. Clicking Update passes the chosen instance's values to
 * RunUpdatedb.init, along with the locale, the staging flag and the EAR path, then reports the
 * result in a dialog. Instance names and database values sit in parallel arrays. Slot 0 of the
 * name array is a placeholder prompt, so name index i pairs with database index i-1. Combo events
 * record the selection, and the Update handler later reads it.
 */
package com.ibm.commerce.support.ui;

import com.ibm.commerce.support.util.CollectDBInfor;
import com.ibm.commerce.support.util.RunUpdatedb;
import com.ibm.commerce.support.util.Updatedb;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class
 * creates the user interface
 */

public class updatedbUI implements ActionListener, ItemListener {
    
    /**
     * Index 0 is the placeholder prompt in the instance combo and en_US in the locale combo.
     */
    static final int INITIAL_INDEX = 0;   
    
    private JPanel mainPanel;
    private JPanel instanceSelectPanel;
    private JPanel clusterPanel;
    private JPanel dbINFORPanel;
    private JPanel dbUpperPanel;
    private JPanel dbLowerPanel;
    private JComboBox instancesList = null;
    private JComboBox localeList = null;
    private JTextArea dbInfor = null;
    private JButton updateB = null;
    private JButton cancelB = null;
    private JButton browseB = null;
    private JTextField earPath = null;
    private JLabel earPathlabel = null;
    private JCheckBox stagingCheckBox = null;
    private JCheckBox cluster = null;
    private Updatedb update = null;
    /**
     * Stays a one-element array holding only the prompt unless getInstanceDBInfor finds instances.
     * In that case it is rebuilt with one more slot than there are instances.
     */
    private String[] instancesname = { "select update intance" };
    private String[] localeNames = {"en_US", "fr_FR", "es_ES", "de_DE", 
		"it_IT", "pt_BR", "ko_KR", "ja_JP", "zh_CN", "zh_TW" };
    /**
     * These five arrays run parallel to instancesname, shifted by one: entry i describes
     * instancesname[i+1].
     */
    private String[] dbType = null;
    private String[] dbUserID = null;
    private String[] dbUserPwd = null;
    private String[] dbName = null;
    private String[] dbHost = null;
    /**
     * Set only by combo events and starts at 0, so Update refuses to run until a real instance has
     * been picked.
     */
    private int selectionIndex;
    /**
     * Holds "Y" or "N" and is passed as-is to RunUpdatedb.init as its staging argument.
     */
    private String stagingFlag = "N";
	
    /**
     * Creates a new updatedbUI panel, which lets the user run the scripts
     * that update the db and the config ant scripts.
     */
    public updatedbUI()
    {

	instanceSelectPanel = new JPanel();
	dbINFORPanel = new JPanel();
	dbUpperPanel = new JPanel();
	dbLowerPanel = new JPanel();
	clusterPanel = new JPanel();
		
	mainPanel = new JPanel();
	// X_AXIS places the instance panel to the left of the database panel, in the order they are
	// added below.
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
	mainPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ));
	mainPanel.setPreferredSize(new Dimension(740, 180));
	
	// Must run before addComponent, because the instance combo is built from instancesname. If an
	// IOException occurs, the prompt-only array remains and the db arrays stay null.
	try {
	    getInstanceDBInfor();
	} catch (IOException e) { 
	    e.printStackTrace();		
        }
	addComponent();
	mainPanel.add(instanceSelectPanel);
        mainPanel.add(dbINFORPanel);
    }
	    
    
    public void getInstanceDBInfor() throws IOException
    {	 
		
	// Each vector element is a String[] whose slot 0 is the instance name. For two instances A and
	// B, instancesname becomes {prompt, A, B} and each db array has length 2.
	update = new Updatedb();
		
	// The name and db arrays are only built when an instance exists. Otherwise the name array
	// holds only the placeholder prompt and the db arrays stay null.
	if ( update.commerceInstanceExist() == 1 ) {
	    Vector v = update.getCommerceInstanceList();
	    CollectDBInfor collect = new CollectDBInfor();
	    collect.setVInstanceList(v);
	    int size = v.size();

	    instancesname = new String[size+1];
	    instancesname[0] = "select update intance";

	    dbType = new String[size];
	    dbUserID = new String[size];
	    dbUserPwd = new String[size];
	    dbName = new String[size];
	    dbHost = new String[size];
			
	    // The same collect object is reused for every instance; setting its instance name drops
	    // the tree read for the one before.
	    for ( int i = 0; i < v.size(); i++ ) {

		String[] instance = (String[])v.elementAt(i);
		collect.setInstanceName(instance[0]);
		// Fills the collector's fields from the current instance's configuration tree, so it must
		// come before the getters below.
		collect.getDBUserInfoHostname();
		instancesname[i+1] = instance[0];
		dbType[i] = collect.getDBType();
		dbUserID[i] = collect.getDBUserID();
		dbUserPwd[i] = collect.getDBPwd();
		dbName[i] = collect.getDBName();
		// getDBHost returns the web server host name read from the instance tree, and that is what
		// ends up in dbHost.
		dbHost[i] = collect.getDBHost();
			
            }
			
	}
    }
	
    private void addComponent()
    {

        // Built from instancesname as it stands now, so the combo reflects whatever
        // getInstanceDBInfor produced.
        instancesList = new JComboBox(instancesname);
        instancesList.setSelectedIndex(INITIAL_INDEX);

	localeList = new JComboBox(localeNames);
	localeList.setSelectedIndex(INITIAL_INDEX);
	
	instanceSelectPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Instance Information"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
        dbInfor = new JTextArea();
	dbInfor.setEditable(false);
        stagingCheckBox = new JCheckBox("Staging DB");
	
	updateB = new JButton("Update");
	updateB.setActionCommand("update");
	
	cancelB = new JButton("Cancel");
	cancelB.setActionCommand("cancel");
	
	earPathlabel = new JLabel("EAR path");
	earPath = new JTextField(20);
	clusterPanel.add(earPathlabel);
	clusterPanel.add(earPath);
	
	dbINFORPanel.setLayout(new BoxLayout(dbINFORPanel, BoxLayout.Y_AXIS));
	dbINFORPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));		
						    
	dbLowerPanel.setLayout(new BoxLayout(dbLowerPanel, BoxLayout.X_AXIS));
	dbLowerPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));		
		    
	instanceSelectPanel.add(instancesList);
	instanceSelectPanel.add(stagingCheckBox);
	instanceSelectPanel.add(localeList);
	instanceSelectPanel.add(clusterPanel);
	
	dbUpperPanel.add(dbInfor);
	dbLowerPanel.add(updateB);
	dbLowerPanel.add(cancelB);
	
	dbINFORPanel.add(dbUpperPanel);
	dbINFORPanel.add(dbLowerPanel);
		    
	// A JComboBox fires its events with the default action command "comboBoxChanged", which
	// actionPerformed checks for.
	instancesList.addActionListener(this);
	updateB.addActionListener(this);
	cancelB.addActionListener(this);
	stagingCheckBox.addItemListener(this);
		
    }
	
    /**
     * Tracks the staging checkbox, mapping checked to "Y" and unchecked to "N".
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
		
        if (source == stagingCheckBox) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                    stagingFlag = "Y";
                } else {
                    stagingFlag = "N";
                }
            }
    }
	
    /**
     * Dispatches on the action command: selection changes from the instance combo, then Update or
     * Cancel from the buttons.
     */
    public void actionPerformed(ActionEvent event)
    {
	
	if ("comboBoxChanged".equals(event.getActionCommand()))
        {
	    // Recorded here so the Update branch can index the arrays without reading the combo again.
	    selectionIndex = instancesList.getSelectedIndex();
						
	    if ( selectionIndex != INITIAL_INDEX ) {
		// For selection 2, this shows instancesname[2] and dbType[1], dbName[1] and dbUserID[1].
		// The password and host are not displayed.
		dbInfor.setText(new StringBuffer("Instance Name:   ").append(instancesname[selectionIndex]).append("\n")
				.append("DB Type:         ").append(dbType[selectionIndex-1]).append("\n")
				.append("DB Name:         ").append(dbName[selectionIndex-1]).append("\n")
				.append("DB User ID:      ").append(dbUserID[selectionIndex-1]).append("  \n")
				.toString());	
	    } else dbInfor.setText("");
			
        }
	
	if ("update".equals(event.getActionCommand()))
        {
	    
	    String locale = (String)localeList.getSelectedItem();
	    String wasEARPath = earPath.getText();
	    // Serves only as the parent of the message dialogs and is never made visible.
	    JFrame frame = new JFrame("Dialog");
			
	    // Checked first, so an empty path is reported even when no instance is chosen. A path of
	    // only spaces passes.
	    if ( wasEARPath.equals("") ) {
                JOptionPane.showMessageDialog(frame, 
					      "EAR path can not be empty",
					      "Empty field",
					      JOptionPane.ERROR_MESSAGE);
	    }
	    else if ( selectionIndex == INITIAL_INDEX ) {
                JOptionPane.showMessageDialog(frame, 
					      "Select an instance to update",
					      "No instance",
					      JOptionPane.ERROR_MESSAGE);
	    }
	    else {
                RunUpdatedb updatedb = new RunUpdatedb();
		
		// Arguments follow init's parameter order. The name uses selectionIndex and every db value
		// uses selectionIndex-1. init returns only after the scripts it starts have exited.
		boolean updated = updatedb.init(dbName[selectionIndex-1],
			      dbUserID[selectionIndex-1], 
			      dbUserPwd[selectionIndex-1], 
			      instancesname[selectionIndex], 
			      dbType[selectionIndex-1], 
			      dbHost[selectionIndex-1], 
			      stagingFlag,
			      locale,
			      wasEARPath);
	
                // Shown once init returns, as a success only if both scripts exited with 0.
                JFrame frame2 = new JFrame("Dialog");
						
                if ( updated ) {
                    JOptionPane.showMessageDialog(frame2, "Complete Update DB and Config_ant");
                }
                else {
                    JOptionPane.showMessageDialog(frame2, 
						  "Update DB and Config_ant failed",
						  "Update failed",
						  JOptionPane.ERROR_MESSAGE);
                }

		
	    }
        }
		
	else if ("cancel".equals(event.getActionCommand()))
        {
	    // Ends the whole JVM at once, the same as closing the window.
	    System.exit(0);
        }
	
    }
	
    /**
     * Creates the panel, which loads instance data in its constructor, and makes its mainPanel the
     * window's content.
     */
    private static void displayUI() {
        updatedbUI instances = new updatedbUI();
        JFrame instanceListFrame = new JFrame("Update DB & Config Ant");
        instanceListFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	instanceListFrame.setContentPane(instances.mainPanel);
	
        instanceListFrame.pack();
        instanceListFrame.setVisible(true);
    }
	
    public static void main(String[] args) {
        // Defers window construction to the Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    displayUI();
                }
            });
    }
	
}
