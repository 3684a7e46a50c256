/*
 * Holds the full names of three custom permissions, each under the app's package, as string
 * constants for code that checks or requests them.
 */
package com.belvotec.gspromotion;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.belvotec.gspromotion.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.belvotec.gspromotion.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.belvotec.gspromotion.permission.MIPUSH_RECEIVE";
  }
}
