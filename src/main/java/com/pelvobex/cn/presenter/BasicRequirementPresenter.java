/*
 * Connects the basic-requirement screen to the line-requirement business layer for the line whose
 * id LineDataModel currently holds. QueryLineBaseRequire loads the stored requirement into
 * LineDataModel; SaveLineBaseRequire reads the view's fields, resolves the start city id from the
 * local database, and submits the result. Both read the response model from index 1 of the success
 * arguments and ignore failures.
 */
package com.pelvobex.cn.presenter;

import android.content.Context;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.view.IBasicRequirementView;

import org.xutils.ex.DbException;
import org.xutils.x;

public class BasicRequirementPresenter {
	private IBasicRequirementView basicRequirementView;
	private Context mContext;
	private IVoLineBaseBiz voLineBaseBiz;

	public BasicRequirementPresenter(IBasicRequirementView basicRequirementView,Context context) {
		super();
		this.basicRequirementView = basicRequirementView;
		this.mContext = context;
		voLineBaseBiz = new VoLineBaseImpl(mContext);
	}
	
	/**
	 * 行程基本需求
	 */
	public void QueryLineBaseRequire(){
		voLineBaseBiz.queryLineBaseRequire(LineDataModel.getInstance().getLineId(),new OnBizListener() {
			
			@Override
			public void onSuccess(Object... obj) {
				// The response model arrives as the second success argument; its requirement
				// replaces the one held by the shared LineDataModel.
				VoLineBaseRequireModel voLineBaseRequireModel = (VoLineBaseRequireModel) obj[1];
				
				LineDataModel.getInstance().setVoLineBaseRequire(voLineBaseRequireModel.getData().getVoLineBaseRequire());
				PelvoBexLog.sout(voLineBaseRequireModel.getData().toString());
			}
			
			@Override
			public void onFailed(int resultCode, String message) {
			}
		});
	}
	
	/**
	 * Every field is read from the view at call time; the end date is fixed rather than taken from
	 * the view.
	 */
	public void SaveLineBaseRequire(){
		VoLineBaseRequire voLineBaseRequire = new VoLineBaseRequire();
		
		voLineBaseRequire.setAdultNum(basicRequirementView.getAdultNumber());
		voLineBaseRequire.setChildNum(basicRequirementView.getChildNumber());
		voLineBaseRequire.setDateCount(basicRequirementView.getPlayDays());
		voLineBaseRequire.setEndDate("2016-6-3");
		voLineBaseRequire.setLineId(LineDataModel.getInstance().getLineId());
		// The view gives only the start city's name; its id is the local city record of that name.
		try {
			HLCity startCity = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLCity.class).where("cityName", "=", basicRequirementView.getStartCity()).findFirst();
			if (startCity != null) {
				// When no city matches or the query throws, the start city id stays unset while
				// the name is still sent.
				voLineBaseRequire.setStartCityId(startCity.getCityId());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		voLineBaseRequire.setStartCityName(basicRequirementView.getStartCity());
		// userId is set only when a user is logged in; otherwise the request goes without it.
		if (PelvoBexApplication.getUser_2() != null) {
			voLineBaseRequire.setUserId(Integer.valueOf(PelvoBexApplication.getUser_2().getUserId()));
		}
		voLineBaseRequire.setStartDate(basicRequirementView.getStarDate());
		// Total person count is the sum, e.g. 2 adults and 1 child give 3.
		voLineBaseRequire.setTotalPerson(basicRequirementView.getAdultNumber()+basicRequirementView.getChildNumber());
		
		voLineBaseBiz.saveLineBaseRequire(voLineBaseRequire,new OnBizListener() {
			
			@Override
			public void onSuccess(Object... obj) {
				SaveLineRequireModel saveLineRequireModel = (SaveLineRequireModel) obj[1];
				PelvoBexLog.sout(saveLineRequireModel.toString());
				PelvoBexLog.sout("saveLineBaseRequire ---->" + saveLineRequireModel.getData().getLineId());
			}
			
			@Override
			public void onFailed(int resultCode, String message) {
			}
		});
	}
}
