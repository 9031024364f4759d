/*
 * Holds the app's custom JPush message permission name as a constant string.
 */
package com.raldeno.chongdianzhuang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.raldeno.chongdianzhuang.permission.JPUSH_MESSAGE";
    }
}
