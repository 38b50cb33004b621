package com.pelvobex.cn.run;

/** Starts the servers' stand-in (stubs/standin) once per JVM, for tests and the start command. */
public final class StandIn {
    private StandIn() {
    }

    public static void start() {
        try {
            Class.forName("standin.server.StandInServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException notYet) {
            // the stand-in is not in the build yet
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
