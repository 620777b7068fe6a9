/*
 * Runs the database update script and then config_ant for one instance, using .bat scripts when
 * os.name starts with "Win" and .sh scripts otherwise. init copies its arguments into the public
 * fields, then runs the two scripts in sequence through executeCommand. executeCommand waits for
 * each process and treats exit code 0 as success, so config_ant runs only after a successful
 * update. Each call also builds a command string that is printed with the password masked, while
 * the processes receive separate argument arrays.
 */
package com.ibm.commerce.support.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RunUpdatedb {

    /**
     * Empty until init overwrites them, so main below runs the Windows script with every argument
     * empty.
     */
    public String DB_NAME = "";
    public String USER_ID = "";
    public String DB_PWD = "";
    public String INST_NAME = "";
    public String DB_TYPE = "";
    public String STAGING = "";
    public String DB_HOST = "";
    public String LOCALE = "";
    /**
     * Holds the most recent display string. It is printed, but the process itself is started from
     * the argument array.
     */
    public String command = "";
    public String EARPATH = "";
	
    /**
     * Runs updatedbGUI.bat with the values this object holds; true if it exited with 0.
     */
    public boolean runWinUpdateDB() {
	// Used only for the printed line; the argument array below is what gets executed, so values
	// containing spaces stay single arguments.
	command = new StringBuffer("updatedbGUI.bat ").append(DB_NAME).append(" ")
	.append(USER_ID)
	.append(" ")
	.append(DB_PWD)
	.append(" ")
	.append(INST_NAME)
	.append(" ")
	.append(DB_TYPE)
	.append(" ")
	.append(DB_HOST)
	.append(" ")
	.append(STAGING)
	.append(" ")
	.append(LOCALE)
	.append(" ")
	.append(EARPATH)
	.toString();
	return executeCommand(command, new String[] { "updatedbGUI.bat", DB_NAME, USER_ID, DB_PWD,
	        INST_NAME, DB_TYPE, DB_HOST, STAGING, LOCALE, EARPATH }); 
    }
	
    /**
     * Runs the update script, then config_ant if it succeeded; true if both exited with 0.
     */
    public boolean init(String dbname, String userid, 
		     String pwd, String instancename, String dbtype, 
		     String dbhost, String staging, String locale, 
		     String earpath) {
	
	String binDir = System.getProperty("user.dir");
	// Drops the last four characters of the working directory, for example "/opt/wc/bin" becomes
	// "/opt/wc". The directory name must be at least four characters long.
	String WC_Dir = binDir.substring(0, binDir.length() - 4);
	// Backslashes become forward slashes, so "C:\wc\bin" yields
	// "C:/wc/xml/config/updateInstances.xml".
	String buildFile = new StringBuffer(WC_Dir.replace('\\', '/')).append("/xml/config/updateInstances.xml").toString();
	String configantCommand = new StringBuffer(buildFile).append(" -DupdateCEP=no").toString();
	DB_NAME     = dbname;
	USER_ID     = userid;
	DB_PWD      = pwd;
	INST_NAME   = instancename;
	DB_TYPE     = dbtype;
	DB_HOST     = dbhost;
	STAGING     = staging;
	LOCALE      = locale;
	EARPATH     = earpath;

	String osname = System.getProperty("os.name");
	System.out.println(new StringBuffer("os name: ").append(osname).toString());
	// These substring calls throw if os.name is shorter than two or three characters. The "Win"
	// test below is case-sensitive.
	System.out.println(new StringBuffer("subString:").append(osname.substring(0,2)).toString());
	
	if (osname.substring(0,3).equals("Win")) {
            System.out.println("window update");
            // config_ant starts only after updatedb has exited with 0, because executeCommand
            // waits for the process.
            if (!runWinUpdateDB()) {
                return false;
            }
            command = new StringBuffer("config_ant.bat -buildfile ").append(configantCommand).append(" -DinstName=").append(INST_NAME).toString(); 
            return executeCommand(command, new String[] { "config_ant.bat", "-buildfile", buildFile,
                    "-DupdateCEP=no", "-DinstName=" + INST_NAME }); 
	}
	else {
            System.out.println("unix update");
            // The Unix script receives a literal "ws" argument between the staging flag and the
            // locale, which the Windows script does not get.
            command = new StringBuffer("updatedb.sh ")
            .append(DB_NAME)
            .append(" ")
            .append(USER_ID)
            .append(" ")
            .append(DB_PWD)
            .append(" ")
            .append(INST_NAME)
            .append(" ")
            .append(DB_TYPE)            
            .append(" ")
            .append(DB_HOST)
            .append(" ")
            .append(STAGING)
            .append(" ")
            .append("ws")
            .append(" ")
            .append(LOCALE)
            .append(" ")
            .append(EARPATH)
            .toString();
            
            if (!executeCommand(command, new String[] { "updatedb.sh", DB_NAME, USER_ID, DB_PWD,
                    INST_NAME, DB_TYPE, DB_HOST, STAGING, "ws", LOCALE, EARPATH })) {
                return false;
            }
            command = new StringBuffer("config_ant.sh -buildfile ").append(configantCommand).append(" -DinstName=").append(INST_NAME).toString(); 
            // Same build file and properties as the Windows branch, run through the shell script.
            return executeCommand(command, new String[] { "config_ant.sh", "-buildfile", buildFile,
                    "-DupdateCEP=no", "-DinstName=" + INST_NAME });
	}
	
    }
	
    /**
     * Passing null makes executeCommand split the string on whitespace, so any argument containing
     * spaces becomes several arguments.
     */
    public boolean executeCommand(String command) {
	return executeCommand(command, null);
    }

    /**
     * Runs the command and prints its output; true if it exited with 0.
     */
    private boolean executeCommand(String command, String[] cmdarray) {
	try {
	    String line = "";
			
	    InputStreamReader isr = null;
	    BufferedReader br = null;
			
	    // keep the db password out of the console output
	    String shownCommand = command;
	    // Masking is skipped for an empty password, since replacing "" would insert asterisks
	    // between every character. Every occurrence of the password in the display string is
	    // hidden.
	    if (DB_PWD != null && DB_PWD.length() > 0) {
		shownCommand = command.replace(DB_PWD, "********");
	    }
	    System.out.println(new StringBuffer("Command: ").append(shownCommand).toString());
	    // Without an array, the command string is split on whitespace. Standard error is merged
	    // into standard output.
	    Process p = new ProcessBuilder((cmdarray == null) ? command.trim().split("\\s+") : cmdarray)
	            .redirectErrorStream(true).start();
			
	    isr = new InputStreamReader(p.getInputStream());
	    br = new BufferedReader(isr);
			
	    // The output is read to the end before waitFor, so the child does not stall on a full
	    // pipe.
	    while ((line = br.readLine()) != null) {
		System.out.println(line);
            }
	    br.close();
			
	    // A non-zero exit gives false. Any exception, including an interrupted wait or a failed
	    // start, is printed and also gives false.
	    return p.waitFor() == 0;
	    
	}catch (Exception e) {
	    e.printStackTrace();
	    return false;
        }
    }
	
    /**
     * Runs the Windows update script with the fields still at their empty defaults.
     */
    public static void main(String[] args) {
	RunUpdatedb test = new RunUpdatedb();
	test.runWinUpdateDB(); 
    }
}
