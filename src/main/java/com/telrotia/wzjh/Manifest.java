/*
 * Exposes two Android cross-user permission names as string constants for use in code.
 */
package com.telrotia.wzjh;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS="android.permission.INTERACT_ACROSS_USERS";
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
