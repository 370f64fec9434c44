package com.valvofen.forecast.liveweather;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Holds the app's custom permission name as a string constant.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.valvofen.forecast.liveweather.permission.C2D_MESSAGE";
  }
}
