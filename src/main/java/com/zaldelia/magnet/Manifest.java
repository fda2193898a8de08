/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.zaldelia.magnet;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zaldelia.magnet.permission.JPUSH_MESSAGE";
  }
}
