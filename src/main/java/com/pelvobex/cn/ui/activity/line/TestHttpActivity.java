/*
 * Debug screen that fires single HTTP requests through the line, traffic and hotel biz objects and
 * prints the responses. onCreate inflates the layout, binds the buttons with ButterKnife and
 * builds the three biz objects, each given this activity. onClick then picks a request by the id
 * of the clicked view and passes it a new anonymous OnBizListener. Each onSuccess casts the second
 * varargs element to a response model and logs it through PelvoBexLog, while most onFailed
 * handlers log the message. The biz fields are set only in onCreate, so every click relies on that
 * having run first.
 */
package com.pelvobex.cn.ui.activity.line;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.PerferenceModel;
import com.pelvobex.cn.model.QueryHotelRequireModel;
import com.pelvobex.cn.model.QueryRequireMoreModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.VoLineRequireShowModel;
import com.pelvobex.cn.model.VoLineRequireTrafficModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.IVolineTrafficBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.biz.implment.VolineTrafficImpl;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.PelvoBexLog;

public class TestHttpActivity extends BaseActivity {


    @BindView(R.id.queryLineBaseRequire)
    Button queryLineBaseRequire;
    @BindView(R.id.saveLineBaseRequire)
    Button saveLineBaseRequire;
    @BindView(R.id.saveLineRequireTraffic)
    Button saveLineRequireTraffic;
    @BindView(R.id.queryLineRequireTraffic)
    Button queryLineRequireTraffic;
    @BindView(R.id.saveHotelRequire)
    Button saveHotelRequire;
    @BindView(R.id.queryHotelRequire)
    Button queryHotelRequire;
    @BindView(R.id.queryPerference)
    Button queryPerference;
    @BindView(R.id.savePerference)
    Button savePerference;
    @BindView(R.id.saveTraffic)
    Button saveTraffic;
    @BindView(R.id.findTraffic)
    Button findTraffic;
    @BindView(R.id.querySightList)
    Button querySightList;
    @BindView(R.id.querySightDetail)
    Button querySightDetail;
    @BindView(R.id.saveRouteSight)
    Button saveRouteSight;
    @BindView(R.id.updateRouteSight)
    Button updateRouteSight;
    @BindView(R.id.deleteRouteSight)
    Button deleteRouteSight;
    @BindView(R.id.queryLineRequireShow)
    Button queryLineRequireShow;
    @BindView(R.id.queryRequireMore)
    Button queryRequireMore;
    @BindView(R.id.saveRequireMore)
    Button saveRequireMore;
    @BindView(R.id.calculateRoute)
    Button calculateRoute;
    @BindView(R.id.queryLineRoute)
    Button queryLineRoute;
    /**
     * The three biz objects are shared by all cases of onClick and are created once per activity
     * instance in onCreate.
     */
    private IVoLineBaseBiz voLineBiz;
    private IVolineTrafficBiz volineTrafficBiz;
    private IVoLineHotelBiz voLineHotelBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_http);
        // Binding has to follow setContentView, because ButterKnife looks the bound views and
        // click targets up in the inflated layout; binding earlier would find none of them.
        ButterKnife.bind(this);

        // Each biz implementation receives this activity as its constructor argument.
        voLineBiz = new VoLineBaseImpl(this);
        volineTrafficBiz = new VolineTrafficImpl(this);
        voLineHotelBiz = new VolineHotelImpl(this);
    }

    /**
     * ButterKnife attaches one listener to every id listed here and forwards the click to this
     * method; an id with no matching case below falls through to the default branch and does
     * nothing.
     */
    @OnClick({R.id.queryLineBaseRequire, R.id.saveLineBaseRequire, R.id.saveLineRequireTraffic, R.id.queryLineRequireTraffic,
            R.id.saveHotelRequire, R.id.queryHotelRequire, R.id.queryPerference, R.id.savePerference, R.id.saveTraffic, R.id.findTraffic,
            R.id.querySightList, R.id.querySightDetail, R.id.saveRouteSight, R.id.updateRouteSight, R.id.deleteRouteSight,
            R.id.queryLineRequireShow, R.id.queryRequireMore, R.id.saveRequireMore, R.id.calculateRoute, R.id.queryLineRoute})
    @Override
    public void onClick(View view) {

        // Dispatch on the clicked view's id: each case builds its arguments inline and hands one
        // biz call a fresh listener.
        switch (view.getId()) {

            case R.id.queryLineBaseRequire:
                // Passes the literal 1 as the first argument; how the outcome is shown is left
                // entirely to the listener.
                voLineBiz.queryLineBaseRequire(1, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // The model is read from obj[1], the second value passed to onSuccess, and
                        // the cast assumes the biz call delivers a VoLineBaseRequireModel in that
                        // position.
                        VoLineBaseRequireModel model = (VoLineBaseRequireModel) obj[1];
                        PelvoBexLog.sout(model.getData().toString());

                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;
            case R.id.saveLineBaseRequire:
                // Builds the request entity by hand. totalPerson is set on its own line, so it
                // only matches the party because 1 adult + 1 child = 2 here.
                VoLineBaseRequire voLineBaseRequire = new VoLineBaseRequire();
                voLineBaseRequire.setAdultNum(1);
                voLineBaseRequire.setChildNum(1);
                voLineBaseRequire.setDateCount(3);
                voLineBaseRequire.setEndDate("2016-6-3");
                voLineBaseRequire.setLineId(1);
                voLineBaseRequire.setStartCityId(1);
                voLineBaseRequire.setStartCityName("sss");
                voLineBaseRequire.setUserId(1234);
                voLineBaseRequire.setStartDate("2016-6-1");
                voLineBaseRequire.setTotalPerson(2);

                voLineBiz.saveLineBaseRequire(voLineBaseRequire, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // Logs the whole model first and then the lineId taken from its data
                        // payload.
                        SaveLineRequireModel model = (SaveLineRequireModel) obj[1];
                        PelvoBexLog.sout(model.toString());
                        PelvoBexLog.sout("saveLineBaseRequire ---->" + model.getData().getLineId());
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {

                    }
                });
                break;
            case R.id.saveLineRequireTraffic:
                break;
            case R.id.queryHotelRequire:
                // Hotel requirements are queried with the same literal 1 and logged through
                // toString().
                voLineHotelBiz.queryHotelRequire(1, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        QueryHotelRequireModel model = (QueryHotelRequireModel) obj[1];
                        PelvoBexLog.sout(model.toString());
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;
            case R.id.queryLineRequireTraffic:
                // The traffic query goes through the separate traffic biz object, again with 1,
                // and logs only the data payload.
                volineTrafficBiz.queryLineRequireTraffic(1, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        VoLineRequireTrafficModel model = (VoLineRequireTrafficModel) obj[1];
                        PelvoBexLog.sout(model.getData().toString());
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;

            case R.id.queryPerference:
                // This case and the remaining ones pass 5 instead of 1.
                voLineBiz.queryPerference(5, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // obj[1] is checked for null before the cast, so a null payload skips
                        // logging instead of reaching getData().
                        PerferenceModel model = obj[1] != null ? (PerferenceModel) obj[1] : null;
                        if (model != null) {
                            PelvoBexLog.sout(model.getData().toString());
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;
            case R.id.queryLineRequireShow:
                // The show and more queries both log the whole model through toString().
                voLineBiz.queryLineRequireShow(5, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        VoLineRequireShowModel model = (VoLineRequireShowModel) obj[1];
                        PelvoBexLog.sout(model.toString());
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;
            case R.id.queryRequireMore:
                voLineBiz.queryRequireMore(5, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        QueryRequireMoreModel model = (QueryRequireMoreModel) obj[1];
                        PelvoBexLog.sout(model.toString());
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.sout(message);
                    }
                });
                break;
            case R.id.calculateRoute:
                // calculateRoute is sent with 5, and both callbacks ignore the outcome.
                voLineBiz.calculateRoute(5, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {

                    }
                });
                break;
            default:
                break;
        }
    }
}
