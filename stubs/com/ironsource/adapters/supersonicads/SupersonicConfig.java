/*
 * Stand-in for the IronSource mediation SDK (an ad service, not rebuilt here): only the members
 * the app calls. Client-side callbacks are the only kind this stand-in makes.
 */
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig config = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
