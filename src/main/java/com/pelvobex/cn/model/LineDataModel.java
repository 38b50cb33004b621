/*
 * Keeps, in one process-wide object, the state gathered while a custom itinerary is built up to
 * order confirmation: requirements, destinations, calculated and confirmed routes, travellers,
 * traffic and airport choices, hotel, voucher and payment data. Callers reach it through
 * getInstance, which creates it on first use. Null and setNull drop it, so the next getInstance
 * starts from defaults. Reset and reSet replace it with a given object or with one rebuilt from
 * JSON, and getJsonStr and reSet together form a round trip through a Gson string. Nearly all
 * other members are plain properties whose getters return the stored object itself, so edits
 * through a returned list or model change the shared state.
 */
package com.pelvobex.cn.model;

import com.google.gson.Gson;
import com.pelvobex.cn.model.entity.line.CustomerTrafficTwo;
import com.pelvobex.cn.model.entity.line.VoAirport;
import com.pelvobex.cn.model.entity.line.VoBusRequire;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoLineMoreSetting;
import com.pelvobex.cn.model.entity.line.VoLinePreference;
import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.model.entity.line.VoRouteLinkman;
import com.pelvobex.cn.model.entity.line.VoRouteTraffic;
import com.pelvobex.cn.model.entity.line.VoTibetTraffic;
import com.pelvobex.cn.model.entity.order.UsableVoucher;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程定制至OrderConfirm时数据缓存
 */

public class LineDataModel {
    /**
     * 当前用户 tag 选择的城市
     */
    private List<String> selectedCities;
    /**
     * Shared object handed out by getInstance. It is null before the first getInstance or
     * getJsonStr call, after Null, after a setNull made while a route is marked as calculated, and
     * whenever Reset is given null.
     */
    private static LineDataModel instance;
    /**
     * Start as empty strings rather than null; the class shown has no accessors for them, but they
     * are still part of the Gson output.
     */
    private String startDate = "";
    private String endDate = "";
    /**行程需求
     * 该行程是否只有台湾
     */
    public boolean isOnlyContainTaiWan = false;

    /**酒店需求
     * 是否只有酒店
     */
    public boolean isOnlyContainJiuDian = false;
    /**
     * isOnlyContainTaiWan 和  isOnlyContainJiuDian 如果都是false代表都支持
     */
    public boolean isContainTaiWan = false;
    /**
     * Public flags read and written directly with no accessors; like the flags above them, they
     * start false.
     */
    public boolean isContainPlane = false;
    public boolean isOnlyTaiWan = false;


    /**
     * Unlike most model fields here, this one has no initial object, so getVoLineBaseRequire
     * returns null until setVoLineBaseRequire is called.
     */
    private VoLineBaseRequire voLineBaseRequire;
    /**
     * Created eagerly so its getter returns a usable object on a fresh instance; it only becomes
     * null if a setter is given null.
     */
    private VoLineRequireTraffic voLineRequireTraffic = new VoLineRequireTraffic();
    private SaveHotelRequireModel saveHotelRequireModel = new SaveHotelRequireModel();
    private PerferenceModel perferenceModel = new PerferenceModel();
    private List<VoRequireDestination> voRequireDestinations = new ArrayList<>();
    /**
     * 路线信息
     */
    private List<LineRouteModel> lineRouteModels = new ArrayList<>();
    /**
     * 确认路线后的
     */
    private List<ConfirmRouteModel> confirmRouteModelList = new ArrayList<>();
    /**
     * 联系人信息
     */
    private VoRouteLinkman voRouteLinkman = new VoRouteLinkman();
    /**
     * 联系人集合
     */
    private List<VoRouteCustomer> voRouteCustomerList = new ArrayList<>();

    /**
     * 二阶段
     * 主题 类型
     */
    private List<VoLinePreference> topicList = new ArrayList<>();
    private List<VoLinePreference> typeList = new ArrayList<>();

    /**
     * 初次加载模版列表
     */
    private List<VoRequireDestination> disListDestinations = new ArrayList<>();
    /**
     * 当前酒店
     */
    private QueryHotelRequireModel queryHotelRequireModel;
    private HotelDetailModel hotelDetailModel = new HotelDetailModel();

    private PayableInfoModel payableInfoModel = new PayableInfoModel();

    /**
     * 是否已计算路线
     */
    private boolean isCalculateRoute = false;

    /**
     * Starts null, so getTibetTraffic returns null until setTibetTraffic stores a value.
     */
    private VoTibetTraffic tibetTraffic;

    /**
     * 用户拥有的余额
     */
    private PayUserAccountModel payUserAccountModel = new PayUserAccountModel();
    private VoBusRequire voBusRequire = new VoBusRequire();
    private VoLineMoreSetting voLineMoreSetting = new VoLineMoreSetting();

    /**
     * 是否需要上传数据
     */
    private boolean isHaveToLoad = false;
    /**
     * Static and assigned in the private constructor, so it stays null until some LineDataModel
     * has been built. getJsonStr gets or creates the instance before using it, and reSet builds a
     * throwaway model before calling it. Gson skips static fields by default, so neither this
     * field nor instance appears in the JSON.
     */
    private static Gson gson;
    /**
     * 订单确认页数据
     */
    private OrderConfirmModel orderConfirmModel = new OrderConfirmModel();
    /**
     * 是否需要提示您已经有保存的路线
     */
    private boolean isShowAlreadSaveRouteDialog = true;
    /**
     * 支付的OrderId
     */
    private PayOrderIdModel payOrderIdModel = new PayOrderIdModel();
    /**
     * 二阶段价格范围 (lowPrice, highPrice)
     */
    private List<String> priceRange = new ArrayList<>();

    /**
     * 截取过后的酒店范围
     */
    private List<String> levelIdList = new ArrayList<>();

    /**
     * 行程ID
     */
    private int LineId = -1;

    /**
     * 行程名称
     */
    private String LineName = "";

    /**
     * 加载时，成人数量
     */
    private int currAdult = 0;

    /**
     * 加载时，儿童数量
     */
    private int currChild = 0;

    /**
     * 用户选择的成人数量
     */
    private int choosedAdult = 0;

    /**
     * 用户选择的儿童数量
     */
    private int choosedChild = 0;

    /**
     * 当前对象是否为国际航班
     */
    private boolean IsInternationalFlight;

    /**
     * 成人list
     */
    private List<VoRouteCustomer> AdultList = new ArrayList<>();

    /**
     * 儿童list
     */
    private List<VoRouteCustomer> ChildList = new ArrayList<>();

    /**
     * 乘车方式 交通形式
     * 0：所有（默认）1：飞机 2：地面
     */
    private int TravelFrameworkForm = 0;

    /**
     * 飞机类别(0-所有 1-包含国际航班 2-不包含国际航班)
     */
    private int PlaneModel = 0;

    /**
     * 国内选择交通方式
     * 0：不选（默认）1：飞机2：火车
     */
    private int ChoosePlaneForm = 0;



    private boolean isBargain = false;
    /**
     * A primitive, so it can never be null inside the object; getHaveTibet boxes it and
     * setHaveTibet unboxes its Boolean argument.
     */
    private boolean isHaveTibet = false;

    private SaveLineRequireModel saveLineRequireModel = new SaveLineRequireModel();

    /**
     * 交通
     */
    private VoRouteTraffic changeTrafficTarget = new VoRouteTraffic();

    /**
     * 记录所有设置交通的地点和交通信息的map
     */
    private Map<String, VoRouteTraffic> trafficMap = new HashMap<>();

    /**
     * 其中一个优惠券
     */
    private UsableVoucher usableVoucher;

    public void ClearFirstStageData() {
    }


    /**
     * 随行人员集合，包含同行人员【联系人】
     */
    private List<VoComTravellerIdentify> identifyList;
    /**
     * 优惠券是否变更
     */
    private boolean isVoucherChange;

    /**
     * Assigned in the constructor rather than here, so each object built by that constructor
     * starts with its own new CustomerTrafficTwo.
     */
    private CustomerTrafficTwo customerTrafficTwo;
    /**
     * The four port lists start empty. Each setter replaces the whole list, and each getter
     * returns the list itself for in-place edits.
     */
    private List<VoAirport> goStartPortList = new ArrayList<>();
    private List<VoAirport> goEndPortList = new ArrayList<>();
    private List<VoAirport> backStartPortList = new ArrayList<>();
    private List<VoAirport> backEndPortList = new ArrayList<>();

    public List<VoComTravellerIdentify> getIdentifyList() {
        return identifyList;
    }

    public void setIdentifyList(List<VoComTravellerIdentify> identifyList) {
        this.identifyList = identifyList;
    }

    /**
     * Private, so other classes get objects through getInstance, reSet or Reset rather than new.
     * Each run also replaces the static gson with a new Gson.
     */
    private LineDataModel() {
        gson = new Gson();
        isVoucherChange = false;
        customerTrafficTwo = new CustomerTrafficTwo();
    }

    public boolean isInternationalFlight() {
        return IsInternationalFlight;
    }

    public void setInternationalFlight(boolean internationalFlight) {
        IsInternationalFlight = internationalFlight;
    }

    /**
     * Returns null until setSelectedCities is called, because selectedCities has no initial list.
     */
    public List<String> getSelectedCities() {
        return selectedCities;
    }

    public void setSelectedCities(List<String> selectedCities) {
        this.selectedCities = selectedCities;
    }

    public CustomerTrafficTwo getCustomerTrafficTwo() {
        return customerTrafficTwo;
    }

    public void setCustomerTrafficTwo(CustomerTrafficTwo customerTrafficTwo) {
        this.customerTrafficTwo = customerTrafficTwo;
    }

    /**
     * Returns the map itself. Putting traffic for a place key that is already present replaces the
     * earlier VoRouteTraffic, and iteration order follows HashMap rather than insertion order.
     */
    public Map<String, VoRouteTraffic> getTrafficMap() {
        return trafficMap;
    }

    public void setTrafficMap(Map<String, VoRouteTraffic> trafficMap) {
        this.trafficMap = trafficMap;
    }

    public UsableVoucher getUsableVoucher() {
        return usableVoucher;
    }

    public void setUsableVoucher(UsableVoucher usableVoucher) {
        this.usableVoucher = usableVoucher;
    }

    /**
     * Creates the object lazily on the first call and again after Null or setNull has cleared it.
     * A caller after a clear therefore receives default values, not the previous state.
     */
    public static LineDataModel getInstance() {
        if (instance == null) {
            instance = new LineDataModel();
        }
        return instance;
    }

    /**
     * Swaps in the given object as it is, without copying; passing null has the same effect as
     * Null.
     */
    public static void Reset(LineDataModel data) {
        instance = data;
    }

    /**
     * Clears the shared instance only when this object's isCalculateRoute is true; otherwise
     * nothing changes. It acts on the static field whether or not this object is the current
     * instance.
     */
    public void setNull() {
        if (isCalculateRoute) {
            instance = null;
        }
    }

    /**
     * Drops the shared instance unconditionally; the next getInstance builds a new one.
     */
    public void Null() {
        instance = null;
    }

    /**
     * Creates the instance when it is missing, which also guarantees that gson is set. It then
     * serialises the instance's non-static fields, including the nested models and lists.
     */
    public static String getJsonStr() {
        if (instance == null) {
            instance = new LineDataModel();
        }
        return gson.toJson(instance);
    }

    public boolean isBargain(){
        return isBargain;
    }

    public void setBargain(boolean flag){
        this.isBargain = flag;
    }

    /**
     * A null string leaves the current instance untouched. The throwaway model makes sure gson
     * exists and supplies the class to parse into. If the text cannot be parsed, Gson throws
     * before the assignment, so the old instance is kept.
     */
    public static void reSet(String jsonStr) {
        if (jsonStr != null) {
            PelvoBexLog.e("LineDataModel reSet");
            LineDataModel model = new LineDataModel();
            instance = gson.fromJson(jsonStr, model.getClass());
        }
    }

    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }

    public List<VoAirport> getBackEndPortList() {
        return backEndPortList;
    }

    public void setBackEndPortList(List<VoAirport> backEndPortList) {
        this.backEndPortList = backEndPortList;
    }

    public SaveLineRequireModel getSaveLineRequireModel() {
        return saveLineRequireModel;
    }

    public void setSaveLineRequireModel(SaveLineRequireModel saveLineRequireModel) {
        this.saveLineRequireModel = saveLineRequireModel;
    }

    public List<VoAirport> getBackStartPortList() {
        return backStartPortList;
    }

    public void setBackStartPortList(List<VoAirport> backStartPortList) {
        this.backStartPortList = backStartPortList;
    }

    public List<VoAirport> getGoEndPortList() {
        return goEndPortList;
    }

    public void setGoEndPortList(List<VoAirport> goEndPortList) {
        this.goEndPortList = goEndPortList;
    }

    public List<VoAirport> getGoStartPortList() {
        return goStartPortList;
    }

    public void setGoStartPortList(List<VoAirport> goStartPortList) {
        this.goStartPortList = goStartPortList;
    }

    /**
     * 是否有飞机
     */
    private boolean isHavePlane = true;

    public int getPlaneModel() {
        return PlaneModel;
    }

    public void setPlaneModel(int planeModel) {
        PlaneModel = planeModel;
    }

    /**
     * The field starts true, so this reports true until setHavePlane(false) is called.
     */
    public boolean isHavePlane() {
        return isHavePlane;
    }

    public void setHavePlane(boolean havePlane) {
        isHavePlane = havePlane;
    }

    public List<String> getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(List<String> priceRange) {
        this.priceRange = priceRange;
    }

    public List<String> getLevelIdList() {
        return levelIdList;
    }

    public void setLevelIdList(List<String> levelIdList) {
        this.levelIdList = levelIdList;
    }

    public VoTibetTraffic getTibetTraffic() {
        return tibetTraffic;
    }

    public void setTibetTraffic(VoTibetTraffic tibetTraffic) {
        this.tibetTraffic = tibetTraffic;
    }

    public PayOrderIdModel getPayOrderIdModel() {
        return payOrderIdModel;
    }

    public void setPayOrderIdModel(PayOrderIdModel payOrderIdModel) {
        this.payOrderIdModel = payOrderIdModel;
    }

    public boolean isShowAlreadSaveRouteDialog() {
        return isShowAlreadSaveRouteDialog;
    }

    public void setIsShowAlreadSaveRouteDialog(boolean isShowAlreadSaveRouteDialog) {
        this.isShowAlreadSaveRouteDialog = isShowAlreadSaveRouteDialog;
    }

    /**
     * The returned OrderConfirmModel creates its VoOrderConfirm on the first getData, so order
     * data can be filled in without first calling a setter.
     */
    public OrderConfirmModel getOrderConfirmModel() {
        return orderConfirmModel;
    }

    public void setOrderConfirmModel(OrderConfirmModel orderConfirmModel) {
        this.orderConfirmModel = orderConfirmModel;
    }

    public boolean isHaveToLoad() {
        return isHaveToLoad;
    }

    public void setIsHaveToLoad(boolean isHaveToLoad) {
        this.isHaveToLoad = isHaveToLoad;
    }

    public List<VoRouteCustomer> getAdultList() {
        return AdultList;
    }

    public void setAdultList(List<VoRouteCustomer> adultList) {
        AdultList = adultList;
    }

    public List<VoRouteCustomer> getChildList() {
        return ChildList;
    }

    public void setChildList(List<VoRouteCustomer> childList) {
        ChildList = childList;
    }

    public int getCurrAdult() {
        return currAdult;
    }

    public void setCurrAdult(int currAdult) {
        this.currAdult = currAdult;
    }

    public int getCurrChild() {
        return currChild;
    }

    public void setCurrChild(int currChild) {
        this.currChild = currChild;
    }

    /**
     * Returns -1 until setLineId stores an id; the setter accepts any int.
     */
    public int getLineId() {
        return LineId;
    }

    public void setLineId(int lineId) {
        LineId = lineId;
    }

    public int getTravelFrameworkForm() {
        return TravelFrameworkForm;
    }

    /**
     * Stores any int without checking it against the codes listed on the field.
     */
    public void setTravelFrameworkForm(int travelFrameworkForm) {
        TravelFrameworkForm = travelFrameworkForm;
    }

    public int getChoosePlaneForm() {
        return ChoosePlaneForm;
    }

    public void setChoosePlaneForm(int choosePlaneForm) {
        ChoosePlaneForm = choosePlaneForm;
    }

    public boolean isCalculateRoute() {
        return isCalculateRoute;
    }

    /**
     * This flag decides whether setNull clears the shared instance.
     */
    public void setCalculateRoute(boolean calculateRoute) {
        isCalculateRoute = calculateRoute;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getHaveTibet() {
        return isHaveTibet;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException and leaves the field
     * unchanged.
     */
    public void setHaveTibet(Boolean haveTibet) {
        isHaveTibet = haveTibet;
    }

    public VoRouteTraffic getChangeTrafficTarget() {
        return changeTrafficTarget;
    }

    public void setChangeTrafficTarget(VoRouteTraffic changeTrafficTarget) {
        this.changeTrafficTarget = changeTrafficTarget;
    }

    public VoLineBaseRequire getVoLineBaseRequire() {
        return voLineBaseRequire;
    }

    public void setVoLineBaseRequire(VoLineBaseRequire voLineBaseRequire) {
        this.voLineBaseRequire = voLineBaseRequire;
    }

    public VoLineRequireTraffic getVoLineRequireTraffic() {
        return voLineRequireTraffic;
    }

    public void setVoLineRequireTraffic(VoLineRequireTraffic voLineRequireTraffic) {
        this.voLineRequireTraffic = voLineRequireTraffic;
    }

    public SaveHotelRequireModel getSaveHotelRequireModel() {
        return saveHotelRequireModel;
    }

    public void setSaveHotelRequireModel(SaveHotelRequireModel saveHotelRequireModel) {
        this.saveHotelRequireModel = saveHotelRequireModel;
    }

    public PerferenceModel getPerferenceModel() {
        return perferenceModel;
    }

    public void setPerferenceModel(PerferenceModel perferenceModel) {
        this.perferenceModel = perferenceModel;
    }

    public List<VoRequireDestination> getVoRequireDestinations() {
        return voRequireDestinations;
    }

    public void setVoRequireDestinations(List<VoRequireDestination> voRequireDestinations) {
        this.voRequireDestinations = voRequireDestinations;
    }

    /**
     * Returns the stored list itself, not a copy, so adding routes to it changes the shared state
     * directly.
     */
    public List<LineRouteModel> getLineRouteModels() {
        return lineRouteModels;
    }

    public void setLineRouteModels(List<LineRouteModel> lineRouteModels) {
        this.lineRouteModels = lineRouteModels;
    }

    public List<ConfirmRouteModel> getConfirmRouteModelList() {
        return confirmRouteModelList;
    }

    public void setConfirmRouteModelList(List<ConfirmRouteModel> confirmRouteModelList) {
        this.confirmRouteModelList = confirmRouteModelList;
    }

    public VoRouteLinkman getVoRouteLinkman() {
        return voRouteLinkman;
    }

    public void setVoRouteLinkman(VoRouteLinkman voRouteLinkman) {
        this.voRouteLinkman = voRouteLinkman;
    }

    public List<VoRouteCustomer> getVoRouteCustomerList() {
        return voRouteCustomerList;
    }

    public void setVoRouteCustomerList(List<VoRouteCustomer> voRouteCustomerList) {
        this.voRouteCustomerList = voRouteCustomerList;
    }

    /**
     * Starts null; no hotel query is held until setQueryHotelRequireModel is called.
     */
    public QueryHotelRequireModel getQueryHotelRequireModel() {
        return queryHotelRequireModel;
    }

    public void setQueryHotelRequireModel(QueryHotelRequireModel queryHotelRequireModel) {
        this.queryHotelRequireModel = queryHotelRequireModel;
    }

    public List<VoRequireDestination> getDisListDestinations() {
        return disListDestinations;
    }

    public void setDisListDestinations(List<VoRequireDestination> disListDestinations) {
        this.disListDestinations = disListDestinations;
    }

    public List<VoLinePreference> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<VoLinePreference> topicList) {
        this.topicList = topicList;
    }

    public List<VoLinePreference> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<VoLinePreference> typeList) {
        this.typeList = typeList;
    }

    public HotelDetailModel getHotelDetailModel() {
        return hotelDetailModel;
    }

    public void setHotelDetailModel(HotelDetailModel hotelDetailModel) {
        this.hotelDetailModel = hotelDetailModel;
    }

    public PayableInfoModel getPayableInfoModel() {
        return payableInfoModel;
    }

    public void setPayableInfoModel(PayableInfoModel payableInfoModel) {
        this.payableInfoModel = payableInfoModel;
    }

    public PayUserAccountModel getPayUserAccountModel() {
        return payUserAccountModel;
    }

    public void setPayUserAccountModel(PayUserAccountModel payUserAccountModel) {
        this.payUserAccountModel = payUserAccountModel;
    }

    public VoBusRequire getVoBusRequire() {
        return voBusRequire;
    }

    public void setVoBusRequire(VoBusRequire voBusRequire) {
        this.voBusRequire = voBusRequire;
    }

    public VoLineMoreSetting getVoLineMoreSetting() {
        return voLineMoreSetting;
    }

    public void setVoLineMoreSetting(VoLineMoreSetting voLineMoreSetting) {
        this.voLineMoreSetting = voLineMoreSetting;
    }

    /**
     * Set to false in the constructor; only setVoucherChange changes it afterwards.
     */
    public boolean isVoucherChange() {
        return isVoucherChange;
    }

    public void setVoucherChange(boolean voucherChange) {
        isVoucherChange = voucherChange;
    }

    public int getChoosedChild() {
        return choosedChild;
    }

    public void setChoosedChild(int choosedChild) {
        this.choosedChild = choosedChild;
    }

    /**
     * choosedAdult and currAdult are independent fields; no setter keeps them in step or rejects
     * negative counts.
     */
    public int getChoosedAdult() {
        return choosedAdult;
    }

    public void setChoosedAdult(int choosedAdult) {
        this.choosedAdult = choosedAdult;
    }
}
