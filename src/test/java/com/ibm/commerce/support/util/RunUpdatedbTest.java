/*
 * Drives RunUpdatedb through init, executeCommand and runWinUpdateDB, and inspects the console
 * text captured by Printed. The scripts echo the arguments they receive. This lets the tests see
 * the order of the calls, the exact arguments, and that the password only ever appears masked.
 */
package com.ibm.commerce.support.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs the stand-in scripts of the sample's bin/, which print the arguments they got.
 */
public class RunUpdatedbTest {

    @Test
    public void initRunsBothUnixScriptsInTheirOrderWithThePasswordMasked() {
        // The nine arguments go in this order: database name, user, password, instance, database
        // type, host, staging flag, locale, path. The script's echo shows that ws is inserted
        // between the staging flag and the locale.
        String out = Printed.by(() -> new RunUpdatedb().init("SHOPDB", "shopuser", "s3cret", "shop",
                "Oracle", "www.shop.test", "Y", "fr_FR", "/ear"));
        String wc = new File(System.getProperty("user.dir")).getParent();

        assertTrue(out, out.contains("Command: updatedb.sh SHOPDB shopuser ******** shop Oracle"));
        assertTrue(out, out.contains("updatedb.sh got: [SHOPDB] [shopuser] [********] [shop] [Oracle]"
                + " [www.shop.test] [Y] [ws] [fr_FR] [/ear]"));
        // config_ant.sh runs second. It receives the updateInstances.xml build file under the
        // install root, updateCEP=no and the instance name.
        assertTrue(out, out.contains("config_ant.sh got: -buildfile " + wc
                + "/xml/config/updateInstances.xml -DupdateCEP=no -DinstName=shop"));
        // The mask is always eight asterisks, whatever the password's length; s3cret has six
        // characters.
        assertFalse(out, out.contains("s3cret"));
    }

    @Test
    public void aFailedUpdateStopsBeforeConfigAntAndIsReported() {
        // A one-element array lets the lambda store init's result. Starting it at true makes a
        // false result visible.
        boolean[] updated = { true };
        String out = Printed.by(() -> updated[0] = new RunUpdatedb().init("SHOPDB", "shopuser",
                "s3cret", "nosuch", "Oracle", "www.shop.test", "N", "en_US", "/ear"));

        // The script's failure for nosuch must make init return false and skip config_ant.sh.
        assertFalse(out, updated[0]);
        assertTrue(out, out.contains("Instance nosuch not found"));
        assertFalse(out, out.contains("config_ant.sh got"));
    }

    /**
     * The timeout turns a hang into a failure. 50000 lines of six bytes is about 300 KB, far more
     * than a typical pipe buffer. A child whose stderr is never drained would block writing it.
     */
    @Test(timeout = 20000)
    public void aCommandWritingMuchToStandardErrorRunsToItsEnd() throws Exception {
        File script = File.createTempFile("noisy", ".sh");
        script.deleteOnExit();
        Files.write(script.toPath(), "yes error | head -n 50000 >&2\n".getBytes());

        boolean[] ran = { false };
        Printed.by(() -> ran[0] = new RunUpdatedb().executeCommand("sh " + script.getPath()));
        assertTrue(ran[0]);
    }

    @Test
    public void runWinUpdateDBRunsTheWindowsScriptWithTheHeldValues() {
        // runWinUpdateDB takes its values from the public fields, not from arguments, so all nine
        // are set first. The path that contains a space must arrive as a single argument.
        RunUpdatedb run = new RunUpdatedb();
        run.DB_NAME = "DEMODB";
        run.USER_ID = "demouser";
        run.DB_PWD = "demopass";
        run.INST_NAME = "demo";
        run.DB_TYPE = "DB2";
        run.DB_HOST = "www.demo.test";
        run.STAGING = "N";
        run.LOCALE = "en_US";
        run.EARPATH = "/ear path";

        String out = Printed.by(run::runWinUpdateDB);

        assertTrue(out, out.contains("updatedbGUI.bat got: [DEMODB] [demouser] [********] [demo] [DB2]"
                + " [www.demo.test] [N] [en_US] [/ear path]"));
        assertFalse(out, out.contains("demopass"));
    }
}
