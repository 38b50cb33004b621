/*
 * Refreshes the local scenic-spot and city tables from the server in the background. start() runs
 * one worker thread that first requests the sight list through the user business layer and then
 * requests the city list over HTTP. Each successful reply is handed to its own extra thread,
 * InsertScenery or SetCityToDb, which writes through the xUtils DbManager opened in the
 * constructor. Failures in either request are only logged.
 */
package com.pelvobex.cn.task;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.AllCity;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.UpdateSceneryModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UpDateSceneryTask {

    private Context context;
    private IUserBiz userBiz;
    /**
     * Database handle for the application's DAO configuration; both writer threads use it.
     */
    private DbManager dbManager;

    public UpDateSceneryTask(Context context){
        this.context = context;
        userBiz = new UserBizImpl(context);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    /**
     * Created once per task instance, so start() may be called only once: a second call throws
     * IllegalThreadStateException. The sight request is issued before the city request.
     */
    private Thread getSceneryThread = new Thread(){

        @Override
        public void run() {
            super.run();
            getScenery();
            updateCity();
        }
    };

    public void start(){
        getSceneryThread.start();
    }


    public void updateCity() {
        downloadCity();
    }

    /**
     * 获取景点数据
     */
    private void getScenery(){
        PelvoBexLog.d("景点:Sight Number ----->下载中... ");
        userBiz.upDateScenery(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The model is taken from obj[1]. Once the model exists, getData() and
                // getSightList() are assumed non-null, and the write runs on a separate
                // InsertScenery thread.
                UpdateSceneryModel model = (UpdateSceneryModel) obj[1];
                if(model != null){
                    PelvoBexLog.d("景点:Sight Number -----> " + model.getData().getSightList().size());
                    new InsertScenery(model.getData().getSightList()).start();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
    }

    /**
     * Splits targe into consecutive chunks of size elements, with the last chunk holding the
     * remainder. For 7 items and size 3, arrSize is 7/3+1 = 3 and the chunks cover indices 0–2,
     * 3–5 and 6. An empty list yields no chunks, and size 0 throws ArithmeticException from the
     * modulo.
     */
    private List<List<HLScenery>> createList(List<HLScenery> targe, int size) {
        List<List<HLScenery>> listArr = new ArrayList<List<HLScenery>>();
	    //获取被拆分的数组个数
	    int arrSize = targe.size()%size==0?targe.size()/size:targe.size()/size+1;
	    for(int i=0;i<arrSize;i++) {
	        List<HLScenery> sub = new ArrayList<HLScenery>();
	        //把指定索引数据放入到list中
	        for(int j=i*size;j<=size*(i+1)-1;j++) {
	            // Keeps the final, shorter chunk from reading indices past the end of targe.
	            if(j<=targe.size()-1) {
	                sub.add(targe.get(j));
	            }
	        }
	        listArr.add(sub);
	    }
        return listArr;
    }

    private void downloadCity() {
        // Requests the full city list with request id 0. The reply body is parsed as AllCity.Data
        // and saved on a SetCityToDb thread only when both the data and its list are present.
        ToNetHuZhu.getInstance().getAllCity(context, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.e("city json" + json);
                AllCity.Data allCityData = GsonUtils.fromJson(json, AllCity.Data.class);
                if (allCityData != null && allCityData.list != null) {
                    new SetCityToDb(allCityData.list).start();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("下载失败.....");
            }
        });
    }

    class SetCityToDb extends Thread {
        private ArrayList<HLCity> list;

        public SetCityToDb(ArrayList<HLCity> list) {
            this.list = list;
        }

        @Override
        public void run() {
            super.run();
            try {
                LogUtils.d("保存城市执行中.....list.size():" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Cities with a null or empty pinyin are skipped; saveOrUpdate updates an
                    // existing row rather than inserting a second one.
                    if (!TextUtils.isEmpty(list.get(i).getPinyin())) {
                        dbManager.saveOrUpdate(list.get(i));
                    }
                }
                LogUtils.d("保存城市完成.....");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private class InsertScenery extends Thread{

        private List<HLScenery> sightList;

        public InsertScenery(List<HLScenery> sightList){
            this.sightList = sightList;
        }


        @Override
        public void run() {
            super.run();
            try {
                // The stored rows are removed only once new ones are in hand, so a failed request
                // or one without a model keeps them.
                dbManager.delete(HLScenery.class);
                // If a DbException occurs after the delete, the table keeps only the items saved
                // before it.
                for (HLScenery item : sightList){
                    dbManager.saveOrUpdate(item);
                }
                PelvoBexLog.d("景点:Update Scenery num---> " + sightList.size());
                int num = dbManager.findAll(HLScenery.class)
                        .size();
                PelvoBexLog.d("景点:DataBase Scenery num---> " + num);
            } catch (DbException e) {
                e.printStackTrace();
                PelvoBexLog.d("景点:DbException---> " + e.toString());
            }
        }
    }

}
