/*
 * Shared int codes in three bands, 0 to 12, 101 to 103 and 201 to 208, that classes read as fixed
 * values.
 */
package com.pelvobex.smallo.net.url;

public interface RequestCode {
    int ALL = 0;

    int TRAVELER = 1;
    int SHOPPING = 2;
    int READ_ME = 3;
    int VUSER = 4;
    int GROUP = 5;
    int PAGESIZE = 12;

    int THEME = 203;
    int TICKET = 202;
    int HOTEL = 204;
    int WEEKEND = 201;
    int WIFI = 205;
    int HIGH = 206;
    int VISA = 207;
    int AIR_TICKET = 208;

    int HELP = 102;
    int TOGETHER = 101;
    int REQUEST = 103;
    int LOVE_DATA = 9;
}
