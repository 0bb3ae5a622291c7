/*
 * Holds a single string constant: the fully qualified C2D_MESSAGE permission name.
 */
package com.example.hamza.logodesignfrombeginning;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.fsd.quicklogodesign.permission.C2D_MESSAGE";
    }
}
