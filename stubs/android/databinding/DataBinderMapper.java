package android.databinding;

/*
 * Stands for the data-binding compiler's generated DataBinderMapper (not the app's code; the data binding library
 * 1.3.1 calls it from DataBindingUtil and expects the build to generate it). It maps each of the seven binding
 * layouts of com.pelvobex.cn.databinding to its binding class, by layout id and by the root view's tag
 * ("layout/<name>_0"), and gives the names of the BR ids.
 */

import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.databinding.ActivityPayTypeBinding;
import com.pelvobex.cn.databinding.ActivityYiqiyouPublishBinding;
import com.pelvobex.cn.databinding.DialogChangeTrafficBinding;
import com.pelvobex.cn.databinding.ItemCouponBinding;
import com.pelvobex.cn.databinding.ItemSingleHotelCustomerInputBinding;
import com.pelvobex.cn.databinding.ItemYiqiyouRouteInputBinding;
import com.pelvobex.cn.databinding.ItemYiqiyouRoutesBinding;

class DataBinderMapper {

    /** The app's minSdkVersion; at 14 and above ViewDataBinding keeps a view's binding under a tag id. */
    static final int TARGET_MIN_SDK = 19;

    /** The names of com.pelvobex.cn.BR's ids, indexed by id. */
    private static final String[] BR_NAMES = {
            "_all", "adultNum", "arriveTime", "backCityName", "childNum", "content", "costType", "customer",
            "detail", "detailTitle", "detailType", "endDate", "endPlace", "explain", "lineId", "name", "payment",
            "playEndTime", "playStartTime", "privilege", "route", "startCityName", "startDate", "startPlace",
            "startTime", "title", "traffic", "trafficType", "upStartTime", "violateMoney", "voucher"
    };

    public DataBinderMapper() {
    }

    /** The binding of a layout's root view; null for a layout without one. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_pay_type) {
            return ActivityPayTypeBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_yiqiyou_publish) {
            return ActivityYiqiyouPublishBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.dialog_change_traffic) {
            return DialogChangeTrafficBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_coupon) {
            return ItemCouponBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_single_hotel_customer_input) {
            return ItemSingleHotelCustomerInputBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_yiqiyou_route_input) {
            return ItemYiqiyouRouteInputBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_yiqiyou_routes) {
            return ItemYiqiyouRoutesBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** For a layout whose root is a merge; none of the seven is one. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout id for a root view's tag "layout/<name>_0", or 0. */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_pay_type_0":
                return R.layout.activity_pay_type;
            case "layout/activity_yiqiyou_publish_0":
                return R.layout.activity_yiqiyou_publish;
            case "layout/dialog_change_traffic_0":
                return R.layout.dialog_change_traffic;
            case "layout/item_coupon_0":
                return R.layout.item_coupon;
            case "layout/item_single_hotel_customer_input_0":
                return R.layout.item_single_hotel_customer_input;
            case "layout/item_yiqiyou_route_input_0":
                return R.layout.item_yiqiyou_route_input;
            case "layout/item_yiqiyou_routes_0":
                return R.layout.item_yiqiyou_routes;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }
}
