/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.prisato;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.prisato.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.prisato.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.prisato.permission.MIPUSH_RECEIVE";
  }
}
