/*
 * Write-only request body for saving a comment: callers fill it through the setters, and the
 * fields carry the values out, since there are no getters. A reply sets parentCommentId to the
 * comment it answers. Pictures go in fileList, one FileBean per stored file address.
 */
package com.pelvobex.traveler2.bean.req;

import java.util.List;

/**
 * Body of /base/rest/comment/saveComment: a comment (commentType "COMMENT") or a reply to
 * parentCommentId ("REPLY") on the thing bizType/bizId names, with optional pictures.
 */
public class SaveCommentReqVo {

    private String bizId;
    private String bizType;
    private String commentType;
    private String content;
    /**
     * A boxed Integer, so it can stay null when the body is a plain comment.
     */
    private Integer parentCommentId;
    private List<FileBean> fileList;

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentCommentId(Integer parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setFileList(List<FileBean> fileList) {
        this.fileList = fileList;
    }

    public static class FileBean {
        private String fileUrl;

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
