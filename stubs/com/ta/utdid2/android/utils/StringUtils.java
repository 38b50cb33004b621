// Stand-in replacement for the utdid2 utilities (com.ta.utdid2.android.utils): its string check, written from this
// app's calls.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
