package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.user.LiveAnchorVo;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;

/**
 * Each method returns void; callers get data or an error code only through the listener.
 */
public interface IUserBiz {
    //登录
    void login(String userCode, String password, OnBizListener bizListener);

    //签到
    void saveMemberSign(String qdtime, String flag, OnBizListener bizListener);

    //积分明细
    void findMemberSignInfo(OnBizListener bizListener);

    /**
     * 更新用户信息
     *
     * @param onBizListener
     */
    void queryUserInfo(OnBizListener onBizListener);

    //添加用户标签
    void addDelMemberTag(String tagId, OnBizListener onBizListener);

    //判断是否登录
    void isLogin(String memberNo, OnBizListener onBizListener);

    /**
     * 修改介绍
     *
     * @param intro
     * @param onBizListener
     */
    void modifyIntroduce(String intro, OnBizListener onBizListener);

    void queryEnglishLanguage(String param, OnBizListener onBizListener);

    /**
     * memberId, keyName and status are all Strings, and isShowZhiTrip and currentPage are both
     * ints. Swapped arguments of the same type compile without error.
     */
    void queryComTravellerList(String memberId, int isShowZhiTrip, int currentPage, String keyName, String status, OnBizListener bizListener);

    void queryComTraveller(int id, OnBizListener bizListener);

    void getIsCollectionById(String collectionId, String collectionType, OnBizListener onBizListener);

    void checkCacheTag(OnBizListener bizListener);

    void getAllPromoteCity(OnBizListener bizListener);

    void selectTopTagList(int topTagType,OnBizListener bizListener);

    void selectMemberTagList(String memberId,OnBizListener bizListener);

    void upDateScenery(OnBizListener onBizListener);

    void checkUpdateFromJson(OnBizListener onBizListener);

    void queryOrderCountInfo(OnBizListener onBizListener);

    void clearCover(OnBizListener onBizListener);

    /**
     * vid and rq are both Strings, so passing them in swapped order still compiles.
     */
    void checkUpdate(String vid, String rq,OnBizListener onBizListener);

    void queryMemberAccount(OnBizListener onBizListener);

    void saveCover(String coverUrl,OnBizListener onBizListener);

    void alertVoucherPic(String orderId,OnBizListener onBizListener);

    void IncupDateScenery(String dq,OnBizListener onBizListener);

    /**
     * orderId is an int here but a String in alertVoucherPic.
     */
    void saveBargain(int orderId,String remark,OnBizListener onBizListener);

    void uplodePic(String dq,String userId,OnBizListener onBizListener);

    void savePic(String remark,OnBizListener onBizListener);

    void isShowTwOrder(OnBizListener onBizListener);

    void queryOwnShow(int languageType,int pageSize,OnBizListener onBizListener);

    void queryFriendShow(String memberId,int languageType,int pageSize,OnBizListener onBizListener);
    /**
     * queryUserInfoExtra and queryUserInfo each have a no-argument form and a memberId form.
     * Passing a String first selects the memberId overload at compile time.
     */
    void queryUserInfoExtra( OnBizListener onBizListener);

    void saveOrUpdateComTraveller(VoComTraveller voComTraveller, OnBizListener onBizListener);

    void saveLiveAnchor(LiveAnchorVo liveAnchor, OnBizListener onBizListener);

    void selectMemberRemark(String memberId, OnBizListener onBizListener);

    void selectVoucherByState(String status,String tabNo,OnBizListener onBizListener);

    void selectTotalSignAmount(OnBizListener onBizListener);

    void modifyMemberRemark(String memberId,String remark,OnBizListener onBizListener);

    /**
     * Overload of queryUserInfo(OnBizListener); this form is chosen whenever a memberId is passed.
     */
    void queryUserInfo(String memberId,OnBizListener onBizListener);

    void queryUserInfoExtra(String memberId,OnBizListener onBizListener);

    void summeryWeekend(String memberId,String usId,OnBizListener onBizListener);
}
