/*
 * Wraps Html.fromHtml so callers never receive null. Null input, or any exception thrown while
 * parsing, yields an empty SpannableString instead.
 */
package com.jalredex.chat.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class UtilsException {
    public static Spanned fromHtml(String numberString) {
        if (numberString == null) {
            return new SpannableString("");
        } else {
            Spanned spanned = null;
            try {
                spanned = Html.fromHtml(numberString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null == spanned ? new SpannableString("") : spanned;
        }
    }

    public static Spanned fromHtml(String numberString, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (numberString == null) {
            return new SpannableString("");
        } else {
            Spanned spanned = null;
            try {
                // imageGetter and tagHandler pass straight through, so exceptions thrown from them
                // during parsing are caught here too.
                spanned = Html.fromHtml(numberString, imageGetter, tagHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null == spanned ? new SpannableString("") : spanned;
        }

    }
}
