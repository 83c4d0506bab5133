/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package net.bralerio.appdiy.st;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE =
                "net.bralerio.appdiy.st.permission.C2D_MESSAGE";
    }
}
