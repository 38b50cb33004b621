/*
 * Exposes its payload as public fields with no accessors: data holds a wrapper whose memberExtra
 * is one UserInfoExtra, read as model.data.memberExtra.
 */
package com.pelvobex.cn.model.UserModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.user.UserInfoExtra;

/*
 * 个人资料新增积分
 * */
public class UserInfoExtraModel extends ResultInterface {

	public UserInfoExtraData data;

	public class UserInfoExtraData {
		public UserInfoExtra memberExtra;
	}
}
