/*
 * Paged response model with private fields behind plain getters and setters. A return code and
 * message wrap a DataBean page, whose dataList holds DataListBean entries. Each entry nests a
 * DetailBean, a list of GroupTypeBean values and a list of tag strings. No method computes
 * anything: every accessor reads or writes exactly one field, so the values are only what the
 * filler assigned. Object-typed fields have no declared shape, and int fields read 0 until they
 * are set.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class EthnicListItem2 {

    /**
     * retcode and retmsg are plain strings, and nothing in this class interprets them or marks
     * success.
     */
    private String retcode;
    private String retmsg;
    /**
     * Null until setData runs, so callers reading getData().getDataList() must check both levels.
     */
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Returns the stored DataBean reference, or null if none was set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing EthnicListItem2 instance.
     */
    public static class DataBean {

        /**
         * The three page markers are typed Object, so their contents are not fixed here, and a
         * caller must test the runtime type before use.
         */
        private Object ELLIPSIS_PAGE;
        private Object NEXT_PAGE;
        private Object PREVIOUS_PAGE;
        /**
         * Read through isAjaxEnabled rather than a get prefix, following the boolean accessor
         * convention.
         */
        private boolean ajaxEnabled;
        /**
         * currentPage, pageSize, totalCount and totalPage are independent stored ints. Nothing
         * here keeps totalPage consistent with totalCount divided by pageSize.
         */
        private int currentPage;
        private int navigation;
        private int pageSize;
        /**
         * pageable is another untyped Object, unlike pageinfo and pagination, which are Strings.
         */
        private Object pageable;
        private String pageinfo;
        private String pagination;
        private int totalCount;
        private int totalPage;
        /**
         * Holds the current page's entries. It is null until set, and the setter stores the given
         * list reference itself.
         */
        private List<DataListBean> dataList;

        public String getPagination() {
            return pagination;
        }

        public void setPagination(String pagination) {
            this.pagination = pagination;
        }

        /**
         * Returns the stored page count as is; it is not derived from totalCount or pageSize.
         */
        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public Object getPageable() {
            return pageable;
        }

        public void setPageable(Object pageable) {
            this.pageable = pageable;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * The accessor names keep the field's capitals, giving getPREVIOUS_PAGE rather than a
         * camel-case name.
         */
        public Object getPREVIOUS_PAGE() {
            return PREVIOUS_PAGE;
        }

        public void setPREVIOUS_PAGE(Object PREVIOUS_PAGE) {
            this.PREVIOUS_PAGE = PREVIOUS_PAGE;
        }

        public Object getELLIPSIS_PAGE() {
            return ELLIPSIS_PAGE;
        }

        public void setELLIPSIS_PAGE(Object ELLIPSIS_PAGE) {
            this.ELLIPSIS_PAGE = ELLIPSIS_PAGE;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getNavigation() {
            return navigation;
        }

        public void setNavigation(int navigation) {
            this.navigation = navigation;
        }

        public boolean isAjaxEnabled() {
            return ajaxEnabled;
        }

        public void setAjaxEnabled(boolean ajaxEnabled) {
            this.ajaxEnabled = ajaxEnabled;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        /**
         * Returns whatever Object was assigned, possibly null.
         */
        public Object getNEXT_PAGE() {
            return NEXT_PAGE;
        }

        public void setNEXT_PAGE(Object NEXT_PAGE) {
            this.NEXT_PAGE = NEXT_PAGE;
        }

        public String getPageinfo() {
            return pageinfo;
        }

        public void setPageinfo(String pageinfo) {
            this.pageinfo = pageinfo;
        }

        /**
         * Returns the stored list, not a copy, so changes made through it are seen by every holder
         * of this DataBean.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One list entry. Its scalar fields are mostly int flags and ids, alongside nested detail
         * and group type data.
         */
        public static class DataListBean {

            /**
             * city and cityId, like provinceName and provinceId, are stored separately, and no
             * accessor checks that a name and its id agree.
             */
            private String city;
            private int cityId;
            /**
             * The only long field, so it can hold values beyond the int range. This class does not
             * fix its unit.
             */
            private long createTime;
            private String createUserName;
            private String creatorImage;
            private String creatorSex;
            /**
             * Single nested DetailBean, null until setDetail is called.
             */
            private DetailBean detail;
            /**
             * The field and its accessors all use the spelling discription, so renaming any of
             * them changes the name other code refers to.
             */
            private String discription;
            /**
             * groupId is a String while groupInfoId is an int. They are separate fields, and
             * nothing here links them.
             */
            private String groupId;
            private int groupInfoId;
            /**
             * groupMemberVo, groups, isQueryMember, isReceivables, toUserId and userIds are all
             * plain Object, so their shape is unknown at compile time.
             */
            private Object groupMemberVo;
            private String groupName;
            private String groupRules;
            private Object groups;
            private String image;
            /**
             * These is-prefixed fields are ints, not booleans, so callers compare them with
             * numbers, and each reads 0 until set.
             */
            private int isAllowVisit;
            private int isApply;
            private int isHelpTribe;
            private int isJoin;
            private Object isQueryMember;
            private Object isReceivables;
            private int minute;
            private String name;
            /**
             * page and size are per-entry ints, stored apart from the DataBean paging fields, and
             * nothing here keeps the two in step.
             */
            private int page;
            private int provinceId;
            private String provinceName;
            /**
             * recId appears at this level and again in both nested beans, and each is its own
             * independent field.
             */
            private int recId;
            private String relaActivityId;
            private int size;
            private String status;
            private Object toUserId;
            /**
             * type is an int while typeTxt is a String, and this class does not derive one from
             * the other.
             */
            private int type;
            private String typeTxt;
            /**
             * userCount is a stored int, not computed from userIds or any list.
             */
            private int userCount;
            private String userId;
            private Object userIds;
            /**
             * groupTag holds plain strings, while groupType holds structured GroupTypeBean
             * entries.
             */
            private List<String> groupTag;
            private List<GroupTypeBean> groupType;

            /**
             * Each accessor from here down reads or writes exactly the field it names, with no
             * checks or conversion, so null and 0 pass straight through.
             */
            public int getRecId() {
                return recId;
            }

            public void setRecId(int recId) {
                this.recId = recId;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public String getCreatorImage() {
                return creatorImage;
            }

            public void setCreatorImage(String creatorImage) {
                this.creatorImage = creatorImage;
            }

            public String getCreatorSex() {
                return creatorSex;
            }

            public void setCreatorSex(String creatorSex) {
                this.creatorSex = creatorSex;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Returns the untyped value as assigned, and a caller must test its runtime type
             * before casting.
             */
            public Object getUserIds() {
                return userIds;
            }

            public void setUserIds(Object userIds) {
                this.userIds = userIds;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public Object getGroups() {
                return groups;
            }

            public void setGroups(Object groups) {
                this.groups = groups;
            }

            public int getUserCount() {
                return userCount;
            }

            public void setUserCount(int userCount) {
                this.userCount = userCount;
            }

            public String getRelaActivityId() {
                return relaActivityId;
            }

            public void setRelaActivityId(String relaActivityId) {
                this.relaActivityId = relaActivityId;
            }

            public Object getToUserId() {
                return toUserId;
            }

            public void setToUserId(Object toUserId) {
                this.toUserId = toUserId;
            }

            public String getTypeTxt() {
                return typeTxt;
            }

            public void setTypeTxt(String typeTxt) {
                this.typeTxt = typeTxt;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getGroupInfoId() {
                return groupInfoId;
            }

            public void setGroupInfoId(int groupInfoId) {
                this.groupInfoId = groupInfoId;
            }

            public String getDiscription() {
                return discription;
            }

            public void setDiscription(String discription) {
                this.discription = discription;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Returns the nested DetailBean reference directly, so edits to it change this entry's
             * detail.
             */
            public DetailBean getDetail() {
                return detail;
            }

            public void setDetail(DetailBean detail) {
                this.detail = detail;
            }

            public Object getGroupMemberVo() {
                return groupMemberVo;
            }

            public void setGroupMemberVo(Object groupMemberVo) {
                this.groupMemberVo = groupMemberVo;
            }

            public String getGroupRules() {
                return groupRules;
            }

            public void setGroupRules(String groupRules) {
                this.groupRules = groupRules;
            }

            public int getIsJoin() {
                return isJoin;
            }

            public void setIsJoin(int isJoin) {
                this.isJoin = isJoin;
            }

            public int getIsApply() {
                return isApply;
            }

            public void setIsApply(int isApply) {
                this.isApply = isApply;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the raw long as stored, and any conversion to a date is left to the caller.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            /**
             * Returns the int flag as stored. Values other than 0 and 1 are not rejected anywhere
             * in this class.
             */
            public int getIsAllowVisit() {
                return isAllowVisit;
            }

            public void setIsAllowVisit(int isAllowVisit) {
                this.isAllowVisit = isAllowVisit;
            }

            public int getIsHelpTribe() {
                return isHelpTribe;
            }

            public void setIsHelpTribe(int isHelpTribe) {
                this.isHelpTribe = isHelpTribe;
            }

            /**
             * Object getters return whatever was assigned, so a caller should test with instanceof
             * before casting.
             */
            public Object getIsReceivables() {
                return isReceivables;
            }

            public void setIsReceivables(Object isReceivables) {
                this.isReceivables = isReceivables;
            }

            public Object getIsQueryMember() {
                return isQueryMember;
            }

            public void setIsQueryMember(Object isQueryMember) {
                this.isQueryMember = isQueryMember;
            }

            /**
             * Returns the stored list reference, which may be null or empty, so iterate only after
             * a null check.
             */
            public List<GroupTypeBean> getGroupType() {
                return groupType;
            }

            public void setGroupType(List<GroupTypeBean> groupType) {
                this.groupType = groupType;
            }

            public List<String> getGroupTag() {
                return groupTag;
            }

            public void setGroupTag(List<String> groupTag) {
                this.groupTag = groupTag;
            }

            /**
             * Static nested type for one groupType entry. It repeats groupInfoId and recId, and
             * nothing makes them match the parent's values.
             */
            public static class GroupTypeBean {

                private int groupInfoId;
                private int recId;
                /**
                 * typeId is a numeric key and typeName its text, and no lookup ties them together
                 * here.
                 */
                private int typeId;
                private String typeName;

                public int getRecId() {
                    return recId;
                }

                public void setRecId(int recId) {
                    this.recId = recId;
                }

                public int getGroupInfoId() {
                    return groupInfoId;
                }

                public void setGroupInfoId(int groupInfoId) {
                    this.groupInfoId = groupInfoId;
                }

                public int getTypeId() {
                    return typeId;
                }

                public void setTypeId(int typeId) {
                    this.typeId = typeId;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }
            }

            /**
             * Static nested type holding one entry's detail settings. Every int flag reads 0 when
             * it is not set.
             */
            public static class DetailBean {

                /**
                 * applyFeeId and payFee are untyped Object while fee is an int, so these fee-named
                 * fields use different types.
                 */
                private Object applyFeeId;
                private String catchword;
                /**
                 * fee is an int, so it holds whole numbers only.
                 */
                private int fee;
                private String feeExplain;
                private int groupInfoId;
                /**
                 * The six is-prefixed ints here are separate flags, and no accessor checks them
                 * against each other or against fee.
                 */
                private int isCondition;
                private int isManualAudit;
                private int isPayFee;
                private int isRealCheck;
                private int isSystemCheck;
                private int isZmxyCheck;
                /**
                 * needCondition, catchword, purpose and rules are free text, with no length or
                 * format check in this class.
                 */
                private String needCondition;
                private Object payFee;
                private String purpose;
                private int recId;
                private String rules;

                public int getRecId() {
                    return recId;
                }

                public void setRecId(int recId) {
                    this.recId = recId;
                }

                public int getGroupInfoId() {
                    return groupInfoId;
                }

                public void setGroupInfoId(int groupInfoId) {
                    this.groupInfoId = groupInfoId;
                }

                public int getIsCondition() {
                    return isCondition;
                }

                public void setIsCondition(int isCondition) {
                    this.isCondition = isCondition;
                }

                public int getIsSystemCheck() {
                    return isSystemCheck;
                }

                public void setIsSystemCheck(int isSystemCheck) {
                    this.isSystemCheck = isSystemCheck;
                }

                public int getIsRealCheck() {
                    return isRealCheck;
                }

                public void setIsRealCheck(int isRealCheck) {
                    this.isRealCheck = isRealCheck;
                }

                public int getIsPayFee() {
                    return isPayFee;
                }

                public void setIsPayFee(int isPayFee) {
                    this.isPayFee = isPayFee;
                }

                /**
                 * Returns the Object as stored. Because fee is an int and payFee is not, reading
                 * both needs separate handling.
                 */
                public Object getPayFee() {
                    return payFee;
                }

                public void setPayFee(Object payFee) {
                    this.payFee = payFee;
                }

                public Object getApplyFeeId() {
                    return applyFeeId;
                }

                public void setApplyFeeId(Object applyFeeId) {
                    this.applyFeeId = applyFeeId;
                }

                /**
                 * Returns the stored int unchanged, so a 0 cannot be told apart from a value that
                 * was never set.
                 */
                public int getIsZmxyCheck() {
                    return isZmxyCheck;
                }

                public void setIsZmxyCheck(int isZmxyCheck) {
                    this.isZmxyCheck = isZmxyCheck;
                }

                public int getIsManualAudit() {
                    return isManualAudit;
                }

                public void setIsManualAudit(int isManualAudit) {
                    this.isManualAudit = isManualAudit;
                }

                public int getFee() {
                    return fee;
                }

                public void setFee(int fee) {
                    this.fee = fee;
                }

                public String getFeeExplain() {
                    return feeExplain;
                }

                public void setFeeExplain(String feeExplain) {
                    this.feeExplain = feeExplain;
                }

                public String getNeedCondition() {
                    return needCondition;
                }

                public void setNeedCondition(String needCondition) {
                    this.needCondition = needCondition;
                }

                public String getCatchword() {
                    return catchword;
                }

                public void setCatchword(String catchword) {
                    this.catchword = catchword;
                }

                public String getPurpose() {
                    return purpose;
                }

                public void setPurpose(String purpose) {
                    this.purpose = purpose;
                }

                /**
                 * Returns this detail's text, which is separate from the parent entry's
                 * getGroupRules value.
                 */
                public String getRules() {
                    return rules;
                }

                public void setRules(String rules) {
                    this.rules = rules;
                }
            }
        }
    }
}
