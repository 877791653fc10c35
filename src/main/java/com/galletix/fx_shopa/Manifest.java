/*
 * Holds the app's push-message permission name as a compile-time string constant.
 */
package com.galletix.fx_shopa;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galletix.fx_shopa.permission.JPUSH_MESSAGE";
    }
}
