/*
 * A relative service path, kept as a private constant inside this class.
 */
package com.pelvobex.highttrain.constant;

public class UrlConstants {
    private final static String queryLineBaseRequire = "/services/require/queryLineBaseRequire/";


}
