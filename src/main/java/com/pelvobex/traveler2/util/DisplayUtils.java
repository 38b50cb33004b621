package com.pelvobex.traveler2.util;

/**
 * dp 转 px; the same helper as smallo's DisplayUtils, joined to that copy.
 */
public class DisplayUtils extends com.pelvobex.smallo.utils.DisplayUtils {
}
