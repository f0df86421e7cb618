/*
 * Defines one string constant, favorite, used as a preference key.
 */
package com.zalmetro.util;

public class Constant {

    public static final String PREFERENCE_FAVORITE    = "favorite";

}
