/*
 * Walks a trip line through a fixed chain of asynchronous IVoLineBaseBiz calls, each started from
 * the previous call's success callback. The chain loads the base requirement, saves it, then loads
 * traffic, preferences, more settings and Tibet traffic, runs the scheme calculation, and finally
 * the traffic and route calculations. Every result is written into the shared LineDataModel
 * singleton, and progress reaches the caller only as integer what codes sent to the Handler it
 * supplied. Any failure clears LineDataModel with setNull, shows a toast and sends 3, or 11 in the
 * last two steps.
 */
package com.pelvobex.cn.task;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.model.CalculateTrafficModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineModel.QueryTibetTrafficModel;
import com.pelvobex.cn.model.PerferenceModel;
import com.pelvobex.cn.model.QueryRequireMoreModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.VoLineRequireTrafficModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;

public class GoToLineTask {
    private Activity context;
    private int lineId;
    /**
     * Read only in calculateSchemeLine, where 5 ends the flow with message 5 and any other value
     * goes on to the traffic calculation; querySaveLineRequireModel overwrites it.
     */
    private int myIsConfirm = 0;//是否确认行程
    /**
     * Guards CalculateTraffic so that a second call while a getCalculateTraffic request is pending
     * does nothing; both of that request's callbacks reset it to false.
     */
    private boolean isCalculateing;// 是否在计算交通
    private IVoLineBaseBiz lineBaseBiz;
    private Handler gotoLineHandler;

    public GoToLineTask(Activity context, int lineId, int myIsConfirm, Handler gotoLineHandler) {
        this.context = context;
        this.lineId = lineId;
        this.myIsConfirm = myIsConfirm;
        this.gotoLineHandler = gotoLineHandler;
        // One biz object is created per task and reused for every request in the chain.
        lineBaseBiz = new VoLineBaseImpl(context);
    }

    public void start() {
        // Message 2 is sent again before the save and traffic stages; 3 is sent on every failure
        // and when the date check or the scheme step finishes.
        gotoLineHandler.sendEmptyMessage(2);
        quireLineBase(lineId);
    }

    /**
     * 获取行程线路
     */
    private void quireLineBase(int lineId) {
        lineBaseBiz.queryLineBaseRequire(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Each callback takes its model from obj[1], and the cast relies on the biz layer
                // putting a VoLineBaseRequireModel there.
                VoLineBaseRequireModel model = (VoLineBaseRequireModel) obj[1];
                // The id is stored first because CalculateTraffic and CalculateRoute later read it
                // back from LineDataModel, not from this task.
                LineDataModel.getInstance().setLineId(lineId);
                LineDataModel.getInstance().setVoLineBaseRequire(model.getData().getVoLineBaseRequire());
                LineDataModel.getInstance().setVoRequireDestinations(model.getData().getVoLineBaseRequire().getDestinationList());
                // Only isBargainLine 1 marks a bargain line, and its check uses
                // MyDateUtils.getDateAfter(startDate, 3) instead of the start date itself. When
                // the check returns true, messages 3 and 6 are sent and the chain stops; otherwise
                // it continues with the saved myIsConfirm.
                if (model.getData().getVoLineBaseRequire().getIsBargainLine() == 1) {
                    LineDataModel.getInstance().setBargain(true);
                    if (MyDateUtils.isTodayAndPastDate(MyDateUtils.getDateAfter(model.getData().getVoLineBaseRequire().getStartDate(),3))) {
                        gotoLineHandler.sendEmptyMessage(3);
                        gotoLineHandler.sendEmptyMessage(6);
                    } else {
                        querySaveLineRequireModel(myIsConfirm);
                    }
                } else {
                    LineDataModel.getInstance().setBargain(false);
                    if (MyDateUtils.isTodayAndPastDate(model.getData().getVoLineBaseRequire().getStartDate())) {
                        gotoLineHandler.sendEmptyMessage(3);
                        gotoLineHandler.sendEmptyMessage(6);
                    }else {
                        querySaveLineRequireModel(myIsConfirm);
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
     * 生成行程//确认行程
     */
    public void querySaveLineRequireModel(int myIsConfirm) {
        // Storing the argument lets a caller rerun the chain from the save step with a different
        // confirm value, which calculateSchemeLine reads later.
        this.myIsConfirm = myIsConfirm;
        gotoLineHandler.sendEmptyMessage(2);
        // Saves the base requirement already held in LineDataModel, so quireLineBase or an earlier
        // run must have filled it first.
        lineBaseBiz.saveLineBaseRequireOld(LineDataModel.getInstance().getVoLineBaseRequire(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                SaveLineRequireModel model = (SaveLineRequireModel) obj[1];
                LineDataModel.getInstance().setSaveLineRequireModel(model);
                // Only a value of 1 sets the flag; with 0 the flag keeps whatever LineDataModel
                // already held.
                if ( model.getData().getIsHaveTibet() == 1) {//是否有西藏 0-无 1-有
                    LineDataModel.getInstance().setHaveTibet(true);
                }
                // The task's lineId field is used here, so the chain always continues with the id
                // given to the constructor.
                quireTraffic(lineId);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
      * 行程交通安排
     */
    private void quireTraffic(int lineId) {
        gotoLineHandler.sendEmptyMessage(2);
        lineBaseBiz.queryLineRequireTraffic(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                VoLineRequireTrafficModel model = (VoLineRequireTrafficModel) obj[1];
                // A null model ends the chain here with no further handler message. The same holds
                // in the next three stages, which also stop when the model or its data is null.
                if (model != null) {
                    LineDataModel.getInstance().setVoLineRequireTraffic(model.getData());
                    queryPerference(lineId);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }


    /**
     * 获取用户偏好
     */

    private void queryPerference(final int lineId) {
        lineBaseBiz.queryPerference(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                PerferenceModel model = (PerferenceModel) obj[1];
                if (model != null) {
                    LineDataModel.getInstance().setPerferenceModel(model);
                    queryMoreSetting(lineId);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
     * 获取航班更多设置
     *
     * @param lineId
     */
    private void queryMoreSetting(final int lineId) {
        lineBaseBiz.queryRequireMore(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                QueryRequireMoreModel model = (QueryRequireMoreModel) obj[1];
                if (model != null && model.getData() != null) {
                    LineDataModel.getInstance().setVoLineMoreSetting(model.getData());
                    queryTibetTraffic(lineId);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
     * 查询西藏行程
     *
     * @param lineId
     */
    private void queryTibetTraffic(final int lineId) {
        lineBaseBiz.queryTibetTraffic(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                QueryTibetTrafficModel model = (QueryTibetTrafficModel) obj[1];
                if (model != null && model.getData() != null) {
                    LineDataModel.getInstance().setTibetTraffic(model.getData());
                    calculateSchemeLine(lineId);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
     * 精细化获取行程
     *
     * @param lineId
     */
    private void calculateSchemeLine(final int lineId) {
        lineBaseBiz.calculateSchemeLine(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // 3 is sent before the branch, so the caller gets it whether the flow ends with 5
                // or goes on to CalculateTraffic. The result objects are not read; success alone
                // moves the flow on.
                gotoLineHandler.sendEmptyMessage(3);
                if (myIsConfirm == 5)
                    gotoLineHandler.sendEmptyMessage(5);
                else
                    CalculateTraffic();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    /**
     * 交通计算(BEAN)
     */
    private void CalculateTraffic() {
        if (!isCalculateing) {
            isCalculateing = true;
            // Traffic types 1 and 3 both send 7, and any other type sends 10; for example, type 2
            // gives 10. Reading getVoLineRequireTraffic requires that quireTraffic has already
            // succeeded.
            if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 1)//当飞机时候表示行程框架
                gotoLineHandler.sendEmptyMessage(7);
            else if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 3) {
                gotoLineHandler.sendEmptyMessage(7);
            } else {
                gotoLineHandler.sendEmptyMessage(10);
            }

            // The request needs the lineId that quireLineBase stored in LineDataModel and the user
            // returned by PelvoBexApplication.getUser_2().
            lineBaseBiz.getCalculateTraffic(LineDataModel.getInstance().getLineId(), PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    isCalculateing = false;
                    CalculateTrafficModel model = (CalculateTrafficModel) obj[1];
                    PelvoBexLog.d(model.toString());
                    // Results 1 to 4 start CalculateRoute and record the same number as the plane
                    // model; for example, 2 leads to setPlaneModel(2). A result of 0 or any other
                    // value matches no case, so nothing further is sent.
                    switch (model.getData().getCalculateResult()) {
                        case 1://计算结果 0:未计算 1:全走飞机 2:全走高铁 3:全走汽车 4:动车飞机路程相当且都存在
                            CalculateRoute();
                            LineDataModel.getInstance().setPlaneModel(1);
                            break;
                        case 2:
                            CalculateRoute();
                            LineDataModel.getInstance().setPlaneModel(2);
                            break;
                        case 3:
                            CalculateRoute();
                            LineDataModel.getInstance().setPlaneModel(3);
                            break;
                        case 4:
                            CalculateRoute();
                            LineDataModel.getInstance().setPlaneModel(4);
                            break;
                    }

                }

                @Override
                public void onFailed(int resultCode, String message) {
                    showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
                    LineDataModel.getInstance().setNull();
                    isCalculateing = false;
                    gotoLineHandler.sendEmptyMessage(11);
                }
            });
        }
    }


    /**
     * 交通设置
     */
    private void CalculateRoute() {
        // Only type 1 sends 7 here; type 3, which sent 7 in CalculateTraffic, now sends 8, as does
        // every other type.
        if (LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 1)//当飞机时候表示行程框架
            gotoLineHandler.sendEmptyMessage(7);
        else
            gotoLineHandler.sendEmptyMessage(8);
        lineBaseBiz.calculateRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                //判断确认行程是否为空 非空的话需要需要清空确认行程
                if (LineDataModel.getInstance().getLineRouteModels() != null) {
                    LineDataModel.getInstance().getLineRouteModels().clear();
                    PelvoBexLog.d("重新计算，清空行程框架");
                }
                if (LineDataModel.getInstance().getConfirmRouteModelList() != null) {
                    LineDataModel.getInstance().getConfirmRouteModelList().clear();
                    PelvoBexLog.d("重新计算，清空行程确认");
                }
                // Form 2 is set and 13 sent only after both lists have been emptied.
                LineDataModel.getInstance().setTravelFrameworkForm(2);// 标记行程框架
                gotoLineHandler.sendEmptyMessage(13);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // A failure in either calculation stage sends 11 instead of the 3 used by the
                // earlier stages.
                Toast.makeText(context, "亲，服务器刚刚忙晕了，请再尝试一次！", Toast.LENGTH_LONG).show();
                LineDataModel.getInstance().setNull();
                gotoLineHandler.sendEmptyMessage(11);

            }
        });
    }

   /**
    * Toasts use the Activity passed to the constructor and are shown with LENGTH_LONG.
    */
   private void showToast(String text){
       Toast.makeText(context,text,Toast.LENGTH_LONG).show();
   }
}
