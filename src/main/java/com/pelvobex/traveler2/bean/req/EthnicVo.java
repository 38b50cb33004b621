/*
 * Serializable data holder for one group: its identity, creator, location, membership flags and
 * paging values, plus nested joining-requirement and tag records. Several fields are typed Object,
 * so their shape depends only on whatever code assigns them.
 */
package com.pelvobex.traveler2.bean.req;

import java.io.Serializable;
import java.util.List;

public class EthnicVo implements Serializable {

	public String userId;
	public String groupId;
	public int groupInfoId;
	public String image;
	public String groupName;
	public String name;
	public String createUserName;
	public int type; // 1收费，2免费，3随意
	public int userCount; // 用户数
	public String discription; // 部落简介
	public String groupRules;
	public DetailVo detail;
	public int recId;
	public int cityId;
	public int provinceId;
	public long createTime;
	public String city;
	public String provinceName;
	public String status;
	public String relaActivityId;
	public int minute;
	public int isApply;
	public int isJoin;
	public int isAllowVisit;
	public int page;
	public int size;
	public String creatorSex;
	public String creatorImage;
	public int isHelpTribe;
	public List<String> groupTag;

	/**
	 * 标签
	 */
	public List<GroupTypeVo> groupType;

	/**
	 * Starts false on every new instance until some caller sets it.
	 */
	public boolean showDetail = false;
	/**
	 * 加入部落用户ListVo
	 */
	public Object groupMemberVo;

	/**
	 * Like groupMemberVo, toUserId and groups, this is a plain Object, so readers must cast it to
	 * whatever type was stored.
	 */
	public Object userIds;

	/**
	 * 部落类型中文
	 */
	public String typeTxt;
	public Object toUserId;
	/**
	 * 多部落
	 */
	public Object groups;


	/**
	 * Joining requirements of the group. As a non-static inner class, each instance is bound to an
	 * enclosing EthnicVo and can only be created through one.
	 */
	public class DetailVo implements Serializable {
		public int recId;
		public int groupInfoId;
		public int isManualAudit; // 是否需要人工审核
		public int isZmxyCheck; // 是够需要芝麻分审核
		public int isRealCheck; // 是够需要实名认证
		public int isCondition; // 是否需要条件筛选
		public int isSystemCheck; // 是够需要系统筛选
		public int isPayFee; // 是够需要支付费用 0不需要 1需要
		public String purpose; // 建立目的 1:商业行为 2：宗教主题 3:找饭友 4:找玩伴 5:找时间 6:找车位',
		public String needCondition; // 备注需要条件
		public String feeExplain; // 费用说明
		public int fee; // 费用金额
		public String catchword; // 宣言
		public String rules; // 规则id
	}

	/**
	 * One tag of the group, linking groupInfoId to a typeId and its display name; also non-static,
	 * so it needs an enclosing EthnicVo instance.
	 */
	public class GroupTypeVo implements Serializable {
		public int recId;
		public int groupInfoId;
		public int typeId;
		public String typeName;
	}
}
