package com.pelvobex.cn.run;

import standin.server.StandInServer;

/** Starts the servers' stand-in (stubs/standin) for tests and the start command. */
public final class StandIn {
    private StandIn() {
    }

    public static void start() {
        StandInServer.start();
    }
}
