package android.databinding;

/*
 * Stands for the data-binding compiler's generated DynamicUtil (not the app's code; generated bindings call it,
 * ItemCouponBinding among them): unboxes a value a binding expression reads, null counting as 0.
 */

public class DynamicUtil {

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
