/*
 * Starts one CalcServer per JVM and publishes its URL as the calc.server system property.
 */
package com.bellatia.calc;

import com.bellatia.calc.server.CalcServer;

import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the server replacement once for the whole test run, on a free loopback port, and points
 * the app at it (calc.server) before any test creates CalcApi. The calls it records go to
 * target/calc-server-calls.txt.
 */
public class ServerRunListener extends RunListener {

    private static CalcServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // The static field stops a second run start in the same JVM from starting another server.
        if (server == null) {
            // Port 0 lets the system pick the port, so the URL has to be read back from the
            // server.
            server = new CalcServer(0, CalcServer.RATES, Paths.get("target/calc-server-calls.txt")).start();
            System.setProperty("calc.server", server.url());
        }
    }
}
