/*
 * Declares member requests: login and login check, sign-in and points, profile and introduction,
 * tags, cover, remarks, common travellers, vouchers, update checks and shows. Every method returns
 * void and reports through the OnBizListener passed as its last argument. Callers read data in
 * onSuccess, or the error code and message in onFailed. Several requests come in two forms, one
 * without and one with a memberId.
 */
package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.user.LiveAnchorVo;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;

public interface IUserBiz {
    //登录
    void login(String userCode, String password, OnBizListener bizListener);

    //签到
    void saveMemberSign(String sericodeToken, String timeMillis, OnBizListener bizListener);

    //积分明细
    void findMemberSignInfo(OnBizListener bizListener);

    /**
     * 更新用户信息
     *
     * @param onBizListener
     */
    void queryUserInfo(OnBizListener onBizListener);

    //添加用户标签
    void addDelMemberTag(String tagName, OnBizListener onBizListener);

    //判断是否登录
    void isLogin(String token, OnBizListener onBizListener);

    /**
     * 修改介绍
     *
     * @param intro
     * @param onBizListener
     */
    void modifyIntroduce(String intro, OnBizListener onBizListener);

    void queryEnglishLanguage(String chinese, OnBizListener onBizListener);

    /**
     * userId, calculateAgeDate and productType are all Strings, and currentPage and pageSize are
     * both ints. Swapped arguments of the same type compile without error.
     */
    void queryComTravellerList(String userId, int currentPage, int pageSize, String calculateAgeDate, String productType, OnBizListener bizListener);

    /**
     * Takes a single traveller by int id, while the list query above keys on a String userId.
     */
    void queryComTraveller(int id, OnBizListener bizListener);

    void getIsCollectionById(String userId, String weekendId, OnBizListener onBizListener);

    void checkCacheTag(OnBizListener bizListener);

    void getAllPromoteCity(OnBizListener bizListener);

    /**
     * size is the only input besides the listener.
     */
    void selectTopTagList(int size,OnBizListener bizListener);

    void selectMemberTagList(String memberId,OnBizListener bizListener);

    void upDateScenery(OnBizListener onBizListener);

    void checkUpdateFromJson(OnBizListener onBizListener);

    void queryOrderCountInfo(OnBizListener onBizListener);

    void clearCover(OnBizListener onBizListener);

    /**
     * versionName and chancel are both Strings, so passing them in swapped order still compiles.
     */
    void checkUpdate(String versionName, String chancel,OnBizListener onBizListener);

    void queryMemberAccount(OnBizListener onBizListener);

    void saveCover(String coverUrl,OnBizListener onBizListener);

    void alertVoucherPic(String userId,OnBizListener onBizListener);

    /**
     * The incremental form of upDateScenery, taking maxBingLog as a String, where upDateScenery
     * takes no input.
     */
    void IncupDateScenery(String maxBingLog,OnBizListener onBizListener);

    /**
     * lineId is an int here, matching the line interfaces, while lineName is a String.
     */
    void saveBargain(int lineId,String lineName,OnBizListener onBizListener);

    /**
     * uuid and path are both Strings, so their order is not checked by the compiler.
     */
    void uplodePic(String uuid,String path,OnBizListener onBizListener);

    void savePic(String picUrl,OnBizListener onBizListener);

    void isShowTwOrder(OnBizListener onBizListener);

    void queryOwnShow(int page,int pageSize,OnBizListener onBizListener);

    /**
     * Same paging ints as queryOwnShow, with the memberId of another member placed first.
     */
    void queryFriendShow(String memberId,int page,int pageSize,OnBizListener onBizListener);
    void queryUserInfoExtra( OnBizListener onBizListener);

    /**
     * The traveller type comes from the weekend bean package rather than this model package.
     */
    void saveOrUpdateComTraveller(VoComTraveller voComTraveller, OnBizListener onBizListener);

    void saveLiveAnchor(LiveAnchorVo liveAnchor, OnBizListener onBizListener);

    void selectMemberRemark(String memberId, OnBizListener onBizListener);

    /**
     * userId and voucherState are both Strings.
     */
    void selectVoucherByState(String userId,String voucherState,OnBizListener onBizListener);

    void selectTotalSignAmount(OnBizListener onBizListener);

    void modifyMemberRemark(String memberId,String remark,OnBizListener onBizListener);

    /**
     * Overloads the no-argument queryUserInfo; the compiler picks the form by whether a memberId
     * is passed.
     */
    void queryUserInfo(String memberId,OnBizListener onBizListener);

    /**
     * Overloads the no-argument queryUserInfoExtra in the same way, by an added memberId.
     */
    void queryUserInfoExtra(String memberId,OnBizListener onBizListener);

    /**
     * memberId and weekendId are both Strings.
     */
    void summeryWeekend(String memberId,String weekendId,OnBizListener onBizListener);
}
