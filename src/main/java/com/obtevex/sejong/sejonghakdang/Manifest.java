/*
 * Exposes one permission name as a string constant for code to reference.
 */
package com.obtevex.sejong.sejonghakdang;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obtevex.sejong.sejonghakdang.permission.C2D_MESSAGE";
    }
}
