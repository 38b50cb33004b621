/*
 * Holds a public list of UserListVo chat entries; each entry is a static nested class with public
 * fields and no accessors, so it can be built without a UserListModel instance.
 */
package com.pelvobex.cn.model.UserModel;

import java.io.Serializable;
import java.util.List;

/*
 * 用户聊天列表
 * */
public class UserListModel implements Serializable {
	public List<UserListVo> dataList;

	public static class UserListVo {
		/** 记录Id */
		public int recId;
		/** 头像地址 */
		public String portraitUri;
		/** 用户Id */
		public String userId;
		/** 目标用户类型 */
		public String status;
		public String targetId;
		public String nickName;
		/** 签名 */
		public String intro;
		/** 备注 */
		public String remark;
		/** 性别 */
		public String sex;
		/** 消息最后时间 */
		public long createTime;

	}
}
