/*
 * Holds a constant permission name string for the app's use.
 */
package cn.com.mivotia.aus;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.tx.aus.permission.JPUSH_MESSAGE";
    }
}
