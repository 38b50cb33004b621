/*
 * Plain data holder for a paged response. A return code and message wrap a Data page, and the
 * page's dataList holds comment entries, each with its own file list and reply list. Fields are
 * public and have no behavior, so the code that fills them sets every value directly.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class CommentItem {

	public String retcode;
	public String retmsg;
	public Data data;

	public static class Data {

		public Object ELLIPSIS_PAGE;
		public Object pageable;
		public Object PREVIOUS_PAGE;
		public int totalCount;
		public int navigation;
		public String pagination;
		public Object NEXT_PAGE;
		public String pageinfo;
		public boolean ajaxEnabled;
		public int currentPage;
		public int pageSize;
		public int totalPage;
		public List<DataList> dataList;

		public static class ReplyItem {

			public String commentTime;
			public String content;
			public int commentId;
			public int parentCommentId;
		}

		public static class FileItem {

			public int commentId;
			public int commentPicId;
			public String wharfName;
		}

		public static class DataList {

			public String nickName;
			public String grade;
			public String commentType;
			public String headPic;
			public String sex;

			public int commentId;
			public int isLike;
			public int likeCount;
			public int commentCollectId;
			/**
			 * Explicit 0 equals the int default. It only affects instances built with new before
			 * any value is assigned.
			 */
			public int commentCount=0;
			public String bizType;
			public String bizId;
			public String commentTime;
			public String content;
			public int commentUserId;

			public List<FileItem> fileList;
			public List<ReplyItem> replyList;
		}
	}
}
