/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.ixnovel.tiantianlianche;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.ixnovel.tiantianlianche.permission.JPUSH_MESSAGE";
    }

}
