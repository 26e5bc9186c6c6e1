/*
 * Declares the cloud-to-device message permission name as a compile-time string constant.
 */
package com.callero.debuclicker;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
    }
}
