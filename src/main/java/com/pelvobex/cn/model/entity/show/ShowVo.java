/*
 * One show post, either an image post or a share, with its author details.
 */
package com.pelvobex.cn.model.entity.show;

/**
 * 游友秀一条（图片或分享）
 */
public class ShowVo {
    public int recId;
    public String userId;
    public String nickName;
    public String portraitUri;
    public String dateGroup;//yyyy-MM-dd
    public String description;
    public String flag;//share 为分享
    public String flagUrl;//分享的链接
    public String content;//分享的内容
    public String imageUrl;//图片，逗号分隔
    /**
     * Local UI state that is false by default and never comes from the server.
     */
    public boolean showAll;//全文展开，本地状态
}
