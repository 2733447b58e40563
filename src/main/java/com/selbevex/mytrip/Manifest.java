/*
 * Holds one custom permission name as a constant, nested the way the platform's
 * Manifest.permission is.
 */
package com.selbevex.mytrip;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.selbevex.mytrip.permission.C2D_MESSAGE";
    }
}
