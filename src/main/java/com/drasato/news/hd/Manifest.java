/*
 * Declares the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.drasato.news.hd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.drasato.news.hd.permission.C2D_MESSAGE";
    }
}
