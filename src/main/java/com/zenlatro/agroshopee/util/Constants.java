/*
 * Public mutable static strings, all starting empty, that any screen can set and another read
 * later in the same process.
 */
package com.zenlatro.agroshopee.util;

/**
 * Values handed between screens: where to go after signing in, the logout flag and the chosen
 * category.
 */
public class Constants {

    public static String MoveTo = "";
    public static String MOVETO = "";
    public static String LOGOUT = "";
    public static String CatID = "";
    public static String CatName = "";
    public static String SUBID = "";
}
