package com.zenlenex.distributor;

import org.junit.rules.ExternalResource;

import standin.BackendStandIn;

/** Starts the backend stand-in for a test; the JVM proxy setting points the app's URLs at it. */
class Backend extends ExternalResource {

    BackendStandIn standIn;

    @Override
    protected void before() throws Exception {
        standIn = new BackendStandIn(BackendStandIn.DATA);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + standIn.start(0));
    }

    @Override
    protected void after() {
        standIn.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
