/*
 * Gathers static helpers used across the app. The only state is the shared toast, the two click
 * clocks and the relogin flag, all static and so shared by every caller. User fields are read
 * first from in-memory holders (ChatActivity.userId by reflection, ContentUrl.token), then from
 * the values saved through SharedPFUtils, with null turned into "". Parsing and file helpers catch
 * bad input and return 0, "" or null instead of throwing, so callers must treat those as missing.
 * Date helpers use the device's default time zone, and those taking Calendar fields count months
 * from 0.
 */
package com.jalredex.chat.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalredex.chat.widget.DialogGlobal;
import com.jalredex.chat.widget.DialogSure;
import com.jalredex.race.widget.DialogHint;
import com.umeng.analytics.MobclickAgent;

import org.xutils.DbManager;
import org.xutils.image.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 工具类: toasts and dialogs, the logged-in user's saved fields, number and date parsing, input
 * checks (mobile, names, id card, email, password), image options for xUtils, files and screen
 * sizes.
 */
public class Utils {

    /**
     * Only one toast is kept, so a new message cancels the old one instead of queueing behind it.
     */
    private static Toast mToast;
    /**
     * Time of the last accepted click for clickableForTime. Because it is static, a click on one
     * screen blocks clicks on any other for a second.
     */
    private static long lastClickTime;
    /**
     * A separate clock for clickableForTime2, so the two debounces never block each other.
     */
    private static long lastClickTime2;
    /** Cleared while a relogin prompt is open, set again when the login screen closes. */
    public static boolean isCanRelogin = true;

    /**
     * Indexed by getWeek with 0 for Sunday, which is Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    // 【toast】

    public static void toast(Context context, String text) {
        toastSetTime(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * timeMills under 2000 is a short toast, anything longer a long one.
     */
    public static void toastSetTime(Context context, String text, int timeMills) {
        if (context == null) return;
        if (mToast != null) {
            mToast.cancel();
        }
        // Toast only knows two lengths, so the milliseconds are bucketed: 1500 gives a short
        // toast, while 2000 or 3500 give a long one.
        int duration = timeMills >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context keeps the stored toast from holding on to an activity after that
        // activity closes.
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        mToast.show();
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void toastUi(final Context context, final String text) {
        // A new main-looper Handler is made per call, and the toast is shown after the caller
        // returns, not during the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                toast(context, text);
            }
        });
    }

    public static void toastCancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    // 【dialog】

    public static void dailog(Activity activity, String content) {
        dailog(activity, "提示", content);
    }

    public static void dailog(Activity activity, String title, String content) {
        dailog(activity, title, content, null);
    }

    /**
     * The callback runs when 确定 is tapped.
     */
    public static void dailog(Activity activity, String title, String content, DialogSure.CallBack callBack) {
        // A finishing activity cannot host the fragment dialog, so the call is dropped with no
        // message.
        if (activity == null || activity.isFinishing()) return;
        DialogSure dialog = new DialogSure();
        // Title and content go through fragment arguments, which the fragment manager restores
        // when it recreates the dialog, for example after rotation. The callback is set directly
        // and is not part of those arguments.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setCallBack(callBack);
        dialog.show(activity.getFragmentManager(), "DialogSure");
    }

    /**
     * The activity is used without a check, so callers must pass a live one. The dialog is
     * returned so the caller can dismiss it later.
     */
    public static DialogHint dialogHint(Activity activity, String title, String content, String btn1, String btn2, DialogHint.CallBack callBack) {
        DialogHint dialog = new DialogHint();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn1", btn1);
        bundle.putString("btn2", btn2);
        dialog.setArguments(bundle);
        dialog.setCallBack(callBack);
        dialog.show(activity.getFragmentManager(), "DialogHint");
        return dialog;
    }

    /**
     * Same pattern as dialogHint, with one callback and no button labels.
     */
    public static DialogGlobal dialogGlobal(Activity activity, String title, String content, DialogGlobal.CallBack callBack) {
        DialogGlobal dialog = new DialogGlobal();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setCallBack(callBack);
        dialog.show(activity.getFragmentManager(), "DialogGlobal");
        return dialog;
    }

    /**
     * Token no longer valid: shows the message and opens the login screen by its class name. Only
     * one prompt at a time; the login screen allows the next one when it closes.
     */
    public static void reLogin(Context context, String msg) {
        if (context == null || !isCanRelogin) return;
        // Cleared before anything else, so a burst of requests failing with a stale token opens
        // only one login screen.
        isCanRelogin = false;
        toast(context, msg);
        try {
            // The login screen is resolved by class name at run time. Renaming or moving that
            // class sends this call into the catch below.
            Class<?> clazz = Class.forName("com.pelvobex.cn.ui.activity.LoginRegisterActivity");
            Intent intent = new Intent(context, clazz);
            // A context that is not an activity has no task to start into, so the platform
            // requires NEW_TASK there.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Nothing was opened, so the flag is restored; without this, no later relogin prompt
            // could appear.
            isCanRelogin = true;
            e.printStackTrace();
        }
    }

    public static void mobclickAgent(Context context, String eventId) {
        // Passes the event id to the analytics library unchanged.
        MobclickAgent.onEvent(context, eventId);
    }

    // 【登录用户】 saved by AiYouFragment.login

    /**
     * 当前登录用户ID, "" when nobody is logged in.
     */
    public static String getChatActivityId(Context context) {
        // ChatActivity.userId, read by name so this class does not need the chat screen.
        Object userId = getStaticProperty("com.jalredex.chat.activity.ChatActivity", "userId");
        // An empty, missing or non-String field falls through to the value saved under "login".
        if (userId instanceof String && !TextUtils.isEmpty((String) userId)) {
            return (String) userId;
        }
        return setText(SharedPFUtils.getInstance(context).read("login"));
    }

    public static String getToken(Context context) {
        // The in-memory token is used whenever it is non-empty, even if the saved one differs.
        if (!TextUtils.isEmpty(ContentUrl.token)) {
            return ContentUrl.token;
        }
        return setText(SharedPFUtils.getInstance(context).read("token"));
    }

    public static String getNickName(Context context) {
        // Each getter in this group reads one saved key, and setText makes sure it never returns
        // null.
        return setText(SharedPFUtils.getInstance(context).read("nickName"));
    }

    public static String getUserName(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("name"));
    }

    public static String getRealName(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("realName"));
    }

    public static String getMobile(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("mobile"));
    }

    public static String getGender(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("gender"));
    }

    public static String getEmail(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("email"));
    }

    public static String getNationalCode(Context context) {
        return setText(SharedPFUtils.getInstance(context).read("nationalCode"));
    }

    /**
     * Reads a static field by class and field name; null when either is missing.
     */
    public static Object getStaticProperty(String className, String fieldName) {
        // Any failure lands in the catch and gives null: no such class, no such field, a field
        // that is not static (get(null) throws), or a security error.
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            // Lets private static fields be read as well as public ones.
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    // 【文字与数字】

    /**
     * null → "".
     */
    public static String setText(String text) {
        // Used throughout this class so that TextViews and string concatenation never see null.
        return text == null ? "" : text;
    }

    public static int parseInt(String s) {
        try {
            // Surrounding spaces are allowed. Null, empty, "12.5" or a number beyond int range all
            // give 0, so a result of 0 cannot be told apart from a real zero.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        // Same rules as parseInt over the long range: "9999999999" parses here but gives 0 in
        // parseInt.
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        // Also accepts forms such as "1e3", which gives 1000.0; null or other text gives 0.
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean equalsInt(Integer a, Integer b) {
        // Compares values, not Integer identity; with == identity holds only for small cached
        // values. A null on either side gives false, even null against null.
        return a != null && b != null && a.intValue() == b.intValue();
    }

    /**
     * Two decimals: 12.5 → "12.50", 1.234 → "1.23".
     */
    public static String doubleFormat(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The pattern always keeps a leading digit, so 0.5 gives "0.50", not ".50".
        return df.format(d);
    }

    /**
     * a / b, 0 when b is 0.
     */
    public static double division(double a, double b) {
        // Only an exact zero divisor is guarded; a tiny non-zero b still gives a huge result.
        if (b == 0) return 0;
        return a / b;
    }

    /**
     * Digits only, at least one: a single-chat receiver id.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // matches() needs the whole string to be digits: "123" passes, while "12a" and "-1" fail.
        // There is no length limit.
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }

    public static boolean isNumeric2(String str) {
        return isNumeric(str);
    }

    /**
     * Words whose key appears in the text are coloured; the default colour is the app's blue.
     */
    public static SpannableStringBuilder setTextColorInText(String text, String key) {
        return setTextColorInText(text, key, Color.parseColor("#2FA2FF"));
    }

    public static SpannableStringBuilder setTextColorInText(String text, String key, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(setText(text));
        // The builder is made first from setText, so null text gives an empty builder instead of
        // an exception.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return builder;
        }
        int index = text.indexOf(key);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the whole match, so matches never overlap. Key "aa" in
            // "aaaa" colours 0-2 and 2-4; in "aaa" only 0-2 is coloured.
            index = text.indexOf(key, index + key.length());
        }
        return builder;
    }

    /**
     * Both the key and the second key are coloured.
     */
    public static SpannableStringBuilder setTextColorInText(String text, String key, String key2, int color) {
        SpannableStringBuilder builder = setTextColorInText(text, key, color);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key2)) {
            // Only the last occurrence of key2 is coloured, unlike key, which is coloured at every
            // occurrence.
            int index = text.lastIndexOf(key2);
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + key2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Colours the characters from start up to end (clamped to the text).
     */
    public static SpannableStringBuilder setTextColorInText(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(setText(text));
        // Clamping keeps setSpan inside the text: on "abc", a range of -2 to 10 becomes 0 to 3. An
        // empty or reversed range leaves the text plain.
        start = Math.max(0, start);
        end = Math.min(builder.length(), end);
        if (start < end) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Stopover cities: at most 5 characters, longer text cut with "...".
     */
    public static String set5Lenght(String text) {
        if (text == null) return "";
        // Counts UTF-16 characters: "abcdefg" becomes "abcde...", and a six-character text is cut
        // too.
        return text.length() > 5 ? text.substring(0, 5) + "..." : text;
    }

    /**
     * 138****1234.
     */
    public static String phoneFormat(String phone) {
        // Text shorter than 7 characters comes back unchanged. For 11 digits the middle four are
        // replaced. With exactly 7, the first 3 and last 4 cover every character, so the stars are
        // inserted without hiding anything: "1234567" becomes "123****4567".
        if (phone == null || phone.length() < 7) return setText(phone);
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String toURLEncoded(String text) {
        try {
            // Uses form encoding: a space becomes "+", and each Chinese character becomes three
            // %XX bytes. Null encodes as "".
            return URLEncoder.encode(setText(text), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUUID() {
        // 32 lowercase hex characters, with the dashes taken out.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Counts the number up from 0 in the view, with the suffix after it.
     */
    public static void scrollNum(final TextView view, int num, final String suffix) {
        // Counts in whole steps from 0 to num over one second. The animator must be started on a
        // thread with a Looper, and the view is updated on that thread.
        ValueAnimator animator = ValueAnimator.ofInt(0, num);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(animation.getAnimatedValue() + suffix);
            }
        });
        animator.start();
    }

    // 【校验】

    /**
     * 大陆手机号: 11 digits starting 13-19.
     */
    public static boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // "13812345678" passes; "12812345678" (second digit 2) and any 12-digit number fail.
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(mobile).matches();
    }

    /**
     * With area code: +86 (or 86, or empty) uses the mainland rule, other areas 5 to 15 digits.
     */
    public static boolean checkMobile(String area, String mobile) {
        // Empty, "+86" and "86" all count as mainland. Any other area uses the digit rule, so
        // "+852" with "12345678" passes.
        if (TextUtils.isEmpty(area) || TextUtils.equals(area, "+86") || TextUtils.equals(area, "86")) {
            return checkMobile(mobile);
        }
        if (TextUtils.isEmpty(mobile)) return false;
        return Pattern.compile("^\\d{5,15}$").matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email).matches();
    }

    /**
     * 密码: 6 to 16 digits, letters and English symbols (no spaces or Chinese), mixing at least
     * two of the three kinds.
     */
    public static boolean pwdValidate(String pwd) {
        // The range \x21-\x7E is printable ASCII without the space, so any space or Chinese
        // character fails here before the kinds are counted.
        if (TextUtils.isEmpty(pwd) || !Pattern.compile("^[\\x21-\\x7E]{6,16}$").matcher(pwd).matches()) {
            return false;
        }
        int kinds = 0;
        if (Pattern.compile("[0-9]").matcher(pwd).find()) kinds++;
        if (Pattern.compile("[A-Za-z]").matcher(pwd).find()) kinds++;
        // The third kind is anything that is not a digit or letter, which after the range check
        // can only be an ASCII symbol. "abc123" has two kinds and passes, "abcdef" has one and
        // fails, and "ab!" fails on length.
        if (Pattern.compile("[^0-9A-Za-z]").matcher(pwd).find()) kinds++;
        return kinds >= 2;
    }

    /**
     * Chinese characters only (the middle dot of minority names allowed inside).
     */
    public static boolean isChinaName(String name) {
        if (TextUtils.isEmpty(name)) return false;
        // A dot is allowed only between two runs of characters: "张·三" passes, while "·张三" and
        // "张三·" fail.
        return Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$").matcher(name).matches();
    }

    public static boolean isChinaFirst(String name) {
        if (TextUtils.isEmpty(name)) return false;
        // find() with ^ tests only the first character, so "张abc" passes and "a张" fails.
        return Pattern.compile("^[\\u4e00-\\u9fa5]").matcher(name).find();
    }

    /**
     * English letters only (spaces allowed between words).
     */
    public static boolean isEnName(String name) {
        if (TextUtils.isEmpty(name)) return false;
        // Exactly one space between words: "John Smith" passes. A double space, a leading or
        // trailing space, or a hyphen fails.
        return Pattern.compile("^[A-Za-z]+( [A-Za-z]+)*$").matcher(name).matches();
    }

    /**
     * 18-digit id card (last may be X): "" when valid, otherwise the reason.
     */
    public static String checkIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) return "身份证号码不能为空";
        if (!Pattern.compile("^\\d{17}[\\dXx]$").matcher(idCard).matches()) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates, such as a month-and-day part of 0230, instead
        // of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            // A birthday later than now is refused; no other limit is put on the age.
            if (birth.getTime() > System.currentTimeMillis()) {
                return "身份证生日无效";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // charAt minus '0' gives the digit value. Only the first 17 characters are used, and
            // the pattern above makes them all digits.
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // The weighted sum mod 11 picks the expected last character: a remainder of 2 requires 'X'
        // and a remainder of 0 requires '1'. A lower-case x is accepted by upper-casing it.
        if (check[sum % 11] != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证校验码无效";
        }
        return "";
    }

    /**
     * yyyy-MM-dd from digits 7-14.
     */
    public static String checkIdCardBirthday(String idCard) {
        if (idCard == null || idCard.length() < 14) return "";
        // Takes the characters without checking them. For example, "19900307" in that place gives
        // "1990-03-07".
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    /**
     * The 17th digit is odd for a man.
     */
    public static boolean checkIdCardIsMan(String idCard) {
        if (idCard == null || idCard.length() < 17) return false;
        // charAt(16) is the 17th character: '3' counts as a man and '4' as a woman.
        return (idCard.charAt(16) - '0') % 2 == 1;
    }

    /**
     * 乘客类型 on the travel date: under 2 "婴儿", under childAge "儿童", else "成人"; "" without a
     * birthday.
     */
    public static String getAgeType(String birthday, String date, int childAge) {
        if (TextUtils.isEmpty(birthday) || birthday.length() < 10) return "";
        Calendar birth = Calendar.getInstance();
        // Only the first 10 characters are parsed, so "2020-06-10 00:00" works. A birthday that
        // does not parse gives 0, the 1970 epoch, and the age is counted from there.
        birth.setTimeInMillis(getSimpleDateToLong2(birthday.substring(0, 10)));
        Calendar day = Calendar.getInstance();
        // An empty or short travel date keeps today, which Calendar.getInstance set.
        if (!TextUtils.isEmpty(date) && date.length() >= 10) {
            day.setTimeInMillis(getSimpleDateToLong2(date.substring(0, 10)));
        }
        int age = day.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes off a year when the birthday has not yet come round in the travel year. Born
        // 2020-06-10 and travelling 2022-06-09 gives 2 - 1 = 1, so "婴儿"; a day later it gives 2.
        if (day.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (day.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && day.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        if (age < 2) {
            return "婴儿";
        } else if (age < childAge) {
            return "儿童";
        }
        return "成人";
    }

    // 【输入框】

    /**
     * Rejects emoji and other symbols outside the basic plane.
     */
    public static InputFilter getEmojiFilter(Context context) {
        return new InputFilter() {
            Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83f\\udfff]|[\\ud800-\\udbff][\\udc00-\\udfff]|[\\u2600-\\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One matching character discards the whole inserted text, including normal
                // characters typed or pasted with it. Returning null keeps the input as typed.
                if (emoji.matcher(source).find()) {
                    return "";
                }
                return null;
            }
        };
    }

    /**
     * Adds the emoji filter to the filters the field already has.
     */
    public static void setEmoji3Filter(Context context, EditText editText) {
        // Appends to the existing filters, so length limits set in the layout keep working.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = getEmojiFilter(context);
        editText.setFilters(filters);
    }

    /**
     * No spaces.
     */
    public static void setNullFilter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the spaces are dropped: pasting "a b c" inserts "abc".
                if (source.toString().contains(" ")) {
                    return source.toString().replace(" ", "");
                }
                return null;
            }
        };
        editText.setFilters(filters);
    }

    /**
     * No digits.
     */
    public static void setNumberFilter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String s = source.toString();
                // matches() needs the whole string, hence ".*\\d.*". The digits are stripped and
                // the rest is kept, so "a1b2" inserts "ab".
                if (s.matches(".*\\d.*")) {
                    return s.replaceAll("\\d", "");
                }
                return null;
            }
        };
        editText.setFilters(filters);
    }

    /**
     * Shows or hides the password; the eye is selected while it shows.
     */
    public static void setShowPwd(EditText password, ImageView see) {
        // The eye's selected state decides the result: it is flipped first, and the new state
        // picks the transformation.
        boolean show = !see.isSelected();
        see.setSelected(show);
        password.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation changes.
        password.setSelection(password.getText().length());
    }

    /**
     * Two fields, one hidden (password) and one plain: swaps which one is visible and carries the
     * text over.
     */
    public static void setShowPwd(EditText hide, EditText show, ImageView see) {
        // Whichever field is visible is taken as the current one, and its text is copied across
        // before the swap so nothing typed is lost.
        if (hide.getVisibility() == View.VISIBLE) {
            show.setText(hide.getText());
            show.setVisibility(View.VISIBLE);
            hide.setVisibility(View.GONE);
            show.setSelection(show.getText().length());
            see.setSelected(true);
        } else {
            hide.setText(show.getText());
            hide.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
            hide.setSelection(hide.getText().length());
            see.setSelected(false);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // The keyboard attaches to the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        hideSoftKeyboard(view.getContext(), view);
    }

    public static void hideSoftInput2(View view) {
        if (view == null) return;
        // Also drops focus, so the field no longer shows a cursor.
        view.clearFocus();
        hideSoftKeyboard(view.getContext(), view);
    }

    /**
     * True when the touch falls outside the focused EditText.
     */
    public static boolean isHideInput(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            // These are window coordinates, so the event's X and Y must be in the same space, as
            // they are for an activity-level touch event. A point on the edge counts as outside.
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int right = left + view.getWidth(), bottom = top + view.getHeight();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboardNoHint(context, text);
        toast(context, "已复制到剪贴板");
    }

    public static void copyToClipboardNoHint(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; any earlier clip is replaced.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Debounce: true at most once per second.
     */
    public static boolean clickableForTime() {
        long now = System.currentTimeMillis();
        // A refused call does not move the clock: clicks at 0, 500 and 1200 ms give true, false,
        // true.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Same as clickableForTime with its own clock and a two-second gap.
     */
    public static boolean clickableForTime2() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime2 < 2000) {
            return false;
        }
        lastClickTime2 = now;
        return true;
    }

    // 【日期】

    /**
     * yyyy-MM-dd.
     */
    public static String getSimpleDate(long timeMills) {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads; that
        // class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMills));
    }

    /**
     * month counts from 0, as in Calendar.
     */
    public static String getSimpleDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour down to the millisecond, which would otherwise keep the current
        // time of day. Calendar is lenient, so month 0 with day 32 rolls to February 1.
        calendar.clear();
        calendar.set(year, month, day);
        return getSimpleDate(calendar.getTimeInMillis());
    }

    /**
     * Start of the day (00:00:00); month counts from 0.
     */
    public static long getSimpleDateToLong(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd" → start of that day; 0 when it does not parse.
     */
    public static long getSimpleDateToLong2(String date) {
        try {
            // parse reads a leading date and ignores the rest, so "2024-05-01 10:00" gives the
            // start of May 1. Lenient parsing rolls "2024-13-01" into January 2025. A result of 0
            // cannot be told apart from that instant.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * End of the day (23:59:59); month counts from 0.
     */
    public static long getSimpleDateToLong3(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 23, 59, 59);
        // Milliseconds stay at 0 after clear(), so the last instants of the day, up to
        // 23:59:59.999, fall after this value.
        return calendar.getTimeInMillis();
    }

    /**
     * yyyy-MM-dd HH:mm.
     */
    public static String getSimpleTime(long timeMills) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMills));
    }

    /**
     * "yyyy-MM-dd HH:mm" → time in ms; 0 when it does not parse.
     */
    public static long getSimpleTime(String time) {
        try {
            // Same prefix rule as getSimpleDateToLong2: seconds after the minutes are ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → time in ms; 0 when it does not parse.
     */
    public static long simpleToDateTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long simpleToLong(String time) {
        // Same parse as simpleToDateTime.
        return simpleToDateTime(time);
    }

    /**
     * "yyyy-MM-dd" → "MM月dd日".
     */
    public static String changeDateTime(String date) {
        long time = getSimpleDateToLong2(date);
        // Input that does not parse is shown as it came, and null as "".
        if (time == 0) return setText(date);
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd" → "MM/dd".
     */
    public static String changeDateTimeDivide(String date) {
        long time = getSimpleDateToLong2(date);
        if (time == 0) return setText(date);
        return new SimpleDateFormat("MM/dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday) → "日", "一" … "六".
     */
    public static String getWeek(int dayOfWeek) {
        // The double modulo keeps the index in 0..6 for any int: 1 gives "日", 7 gives "六", 8 gives
        // "日" and 0 gives "六".
        return WEEKS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    /**
     * "yyyy-MM-dd" → "周一".
     */
    public static String getWeekForString(String date) {
        long time = getSimpleDateToLong2(date);
        // Gives "" for a date that does not parse, without the "周".
        if (time == 0) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return "周" + getWeek(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * "HH:mm" → seconds since midnight.
     */
    public static int getTimeToSecond(String time) {
        if (time == null) return 0;
        String[] split = time.split(":");
        int second = 0;
        // Hours, minutes and an optional third part of seconds are added up: "08:30" gives 30600
        // and "08:30:15" gives 30615. A part that is not a number counts as 0.
        if (split.length > 0) second += parseInt(split[0]) * 3600;
        if (split.length > 1) second += parseInt(split[1]) * 60;
        if (split.length > 2) second += parseInt(split[2]);
        return second;
    }

    /**
     * Seconds → "mm:ss".
     */
    public static String getSecondToSimpleTime(int second) {
        if (second < 0) second = 0;
        // Minutes are not wrapped into hours: 3725 gives "62:05", and negative input shows
        // "00:00".
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * Whole days from start to end.
     */
    public static int daysOfTwoTimeMills(long start, long end) {
        // Integer division truncates toward zero: 36 hours gives 1 day, and an end 36 hours before
        // the start gives -1.
        return (int) ((end - start) / (24 * 60 * 60 * 1000L));
    }

    // 【屏幕】

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before the cast to round: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float dip2Dimension(float dip, Context context) {
        // Unlike dp2px, returns the unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by the system resource name; the result is 0 when the platform has no such
        // resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // 【应用】

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道号: the UMENG_CHANNEL meta-data of the application, "" when absent.
     */
    public static String getChannelData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Meta-data keeps its type, so a numeric channel comes back as an Integer;
                // toString turns either kind into text.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 有网络.
     */
    public static boolean checkNewwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // Needs the ACCESS_NETWORK_STATE permission. A connected network is not proof that a
        // server can be reached.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Logs the device's own number (needs READ_PHONE_STATE).
     */
    public static void getPhoneNumber(Activity activity) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Only logs the number and does not return it; the value may be null or empty when the
            // SIM stores no number.
            LogUtils.d("getPhoneNumber:" + tm.getLine1Number());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's xUtils database, the same one the application opens.
     */
    public static DbManager.DaoConfig getDaoConfig() {
        // Name and version both come from ContentUrl, so a change there reaches every caller of
        // this config.
        return new DbManager.DaoConfig().setDbName(ContentUrl.PelvobexDbName).setDbVersion(ContentUrl.PelvobexDbVersion);
    }

    // 【xUtils 图片】

    private static ImageOptions.Builder builder() {
        // Grey placeholders for loading and failure. The getters that start from a bare Builder
        // have no placeholders.
        return new ImageOptions.Builder()
                .setLoadingDrawable(new ColorDrawable(Color.parseColor("#EEEEEE")))
                .setFailureDrawable(new ColorDrawable(Color.parseColor("#DDDDDD")));
    }

    public static ImageOptions getXimageOption() {
        return builder().build();
    }

    public static ImageOptions getXimageOption2() {
        // Adds CENTER_CROP and the memory cache to the shared placeholders.
        return builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setUseMemCache(true).build();
    }

    public static ImageOptions getXimageOptionCircular() {
        return builder().setCircular(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    /**
     * Circular without placeholders, so the old picture stays until the new one loads.
     */
    public static ImageOptions getXimageOptionCircular2() {
        return new ImageOptions.Builder().setCircular(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    private static ImageOptions getXimageOptionSize(int size) {
        // setSize limits the decoded image to size by size before the crop.
        return builder().setSize(size, size).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    public static ImageOptions getXimageOption_30() {
        return getXimageOptionSize(30);
    }

    public static ImageOptions getXimageOption_80() {
        return getXimageOptionSize(80);
    }

    public static ImageOptions getXimageOption_140() {
        return getXimageOptionSize(140);
    }

    public static ImageOptions getXimageOption_180() {
        return getXimageOptionSize(180);
    }

    public static ImageOptions getXimageOption_240() {
        return getXimageOptionSize(240);
    }

    public static ImageOptions getXimageOptionWidthXHeight(int width, int height) {
        return builder().setSize(width, height).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    public static ImageOptions getXimageOptionFixCenter() {
        return builder().setImageScaleType(ImageView.ScaleType.CENTER_INSIDE).build();
    }

    public static ImageOptions getXimageOptionFixCenterCrop() {
        return builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    public static ImageOptions getXimageOptionCenterCrop() {
        return new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    public static ImageOptions getXimageOptionCenterCropWithDefault() {
        return builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    public static ImageOptions getXimageOptionCenterCropWithGif() {
        // setIgnoreGif(false) lets animated GIFs play; the other getters leave the library's
        // default.
        return new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setIgnoreGif(false).build();
    }

    public static ImageOptions getXimageOptionFitXY() {
        return new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    }

    // 【文件】

    /**
     * Saves the object as JSON in the app's files dir under the name.
     */
    public static void saveObject(Context context, Object object, String fileName) {
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // Gson writes only the object's fields, not its class, so readObject must be given
                // the type to rebuild.
                out.write(new Gson().toJson(object).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what saveObject(context, object, fileName) wrote; null when absent or unreadable.
     */
    public static <T> T readObject(Context context, String fileName, Class<T> clazz) {
        try {
            FileInputStream in = context.openFileInput(fileName);
            byte[] bytes = readAll(in);
            in.close();
            // A plain Class carries no type arguments, so a saved List comes back with map
            // elements instead of its original element type.
            return new Gson().fromJson(new String(bytes, "UTF-8"), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Serializes the object to path, creating dir first.
     */
    public static void saveObject(Context context, Object object, String path, String dir) {
        try {
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // Uses Java serialization: the object and everything it holds must be Serializable, or
            // the write fails and only a stack trace is printed. Only dir is created, so path must
            // lie in dir or in a folder that already exists.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what saveObject(context, object, path, dir) wrote; null when absent or unreadable.
     */
    public static Object readObject(String path) {
        try {
            FileInputStream fileIn = new FileInputStream(path);
            try {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                // The same class must be present as when the object was written; a changed class
                // gives an exception and so null.
                return in.readObject();
            } finally {
                fileIn.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bytes to dir/fileName and returns the file's path, null on failure.
     */
    public static String byte2File(byte[] bytes, String dir, String fileName) {
        try {
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(fileDir, fileName);
            // Overwrites any existing file of that name.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] File2byte(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            // Holds the whole file in memory.
            byte[] bytes = readAll(in);
            in.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(String from, String to) {
        try {
            File target = new File(to);
            // Creates the target's missing folders; an existing target file is overwritten.
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            FileInputStream in = new FileInputStream(from);
            try {
                FileOutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads in 8 KB steps until the end of the stream; the caller closes the stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
