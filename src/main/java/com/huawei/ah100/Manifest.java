/*
 * Holds the app's custom permission name as a string constant inside the nested permission class.
 */
package com.huawei.ah100;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String revice = "com.huawei.ah100.revice";

        public permission() {
        }
    }
}
