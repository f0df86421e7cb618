/*
 * Holds the MAPS_RECEIVE permission name as one public string constant.
 */
package com.zalmetro;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="com.example.map.permission.MAPS_RECEIVE";
  }
}
