/*
 * Swaps System.out for an in-memory buffer while one job runs and restores the console in finally,
 * even when the job throws. Autoflush sends each print straight to the buffer. Output to
 * System.err is not captured.
 */
package com.ibm.commerce.support.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a job and returns what it printed to System.out.
 */
final class Printed {

    static String by(Runnable job) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            job.run();
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }
}
