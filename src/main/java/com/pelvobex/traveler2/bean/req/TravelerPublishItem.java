/*
 * Wraps one draft being published, together with its queue of files waiting to upload and, for
 * video drafts, its product entries split into two lists. groupProductList splits
 * publishVo.productInfoList into a picture-text list and a function list. preSubmit later merges
 * them back in that order and derives the introduction from the text. The put methods queue local
 * file paths in uploadMap, which maps each path to its FileType, and hand this item to
 * TravelerPublishTask whenever currentUrl is empty. getUploadFileFailCount reports how many
 * referenced files are still local paths.
 */
package com.pelvobex.traveler2.bean.req;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.constant.ProductType;
import com.pelvobex.traveler2.bean.constant.Traveler2Type;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TravelerPublishItem {

    /**
     * Filled only by groupProductList for Video drafts, with entries of type Super, Together,
     * Help, Line, Week or Theme.
     */
    public ArrayList<ProductInfo> vRelateFucList; //功能组件
    /**
     * Entries of type Title, Character or Images from the same split; mergeProductList puts them
     * ahead of the function list.
     */
    public ArrayList<ProductInfo> vRelatePicTextList; //图文组件
    public TravelerPublishVo publishVo;
    /**
     * Both put methods check this field: they start a new upload run only while it is empty.
     */
    public String currentUrl; //当前正在上传的文件路径

    /**
     * Defaults to an empty string rather than null, as videoLocalUrl does.
     */
    public String videoCover="";//视频时 封面图片  本地路径

    public String videoLocalUrl = "";
    public int toSubmit = 0; // 是否提交点击的 0 保存草稿 1 立即提交

    public boolean isCollect = false;

    public boolean isOpenForTravelerHome = false;

    public int cacheType = 0;

    public int state; // 1 支付中

    /**
     * Values stored in uploadMap for each path. putSingleInUploadMap matches on them, so each kind
     * needs a distinct number.
     */
    public interface FileType{
        int COVER = 1;// 封面
        int VIDEO_COVER = 2; // 视频封面
        int LIST_ITEM = 3; // 图片/语音
    }

    // 文件路径-文件类型。文件类型： 1、封面 2、视频封面 3、图片/语音
    public Map<String,Integer> uploadMap = new LinkedHashMap<>();

    public TravelerPublishItem(TravelerPublishVo publishVo) {
        this.publishVo = publishVo;
    }

    /**
     * Returns without touching either list unless the draft is a Video with at least one entry.
     * Otherwise both lists are rebuilt from scratch, so a second call discards earlier edits to
     * them. Entries of any other type, such as Voice or Relate, go into neither list, and
     * mergeProductList does not restore them.
     */
    public void groupProductList() {
        if (publishVo == null || !TextUtils.equals(Traveler2Type.Video, publishVo.type)) {
            return;
        }
        if (publishVo.productInfoList == null || publishVo.productInfoList.isEmpty()) {
            return;
        }
        vRelatePicTextList = new ArrayList<>();
        vRelateFucList = new ArrayList<>();
        ProductInfo item;
        for (int i = 0; i < publishVo.productInfoList.size(); i++) {
            item = publishVo.productInfoList.get(i);

            // Only the first matching group is used, so each entry lands in at most one list.
            if (ProductType.Title.equals(item.businessType) //标题 文字 图片
                    || ProductType.Character.equals(item.businessType)
                    || ProductType.Images.equals(item.businessType)
                    ) {
                vRelatePicTextList.add(item);
            } else if (
                    ProductType.Super.equals(item.businessType) //超级豪华游 一起 求助 行程 日记 主题游
                            || ProductType.Together.equals(item.businessType)
                            || ProductType.Help.equals(item.businessType)
                            || ProductType.Line.equals(item.businessType)
                            || ProductType.Week.equals(item.businessType)
                            || ProductType.Theme.equals(item.businessType)) {
                vRelateFucList.add(item);
            }
        }
    }

    /**
     * Order matters: merging first lets updateIntroduce scan the final list. For example, a
     * Character entry held only in vRelatePicTextList still sets the introduction.
     */
    public void preSubmit() {
        mergeProductList();
        updateIntroduce();
    }

    // -------------- 上传文件列表 相关  start ---------------------------------------

    public void putSingleInUploadMap(Activity context, String url, int type) {
        // An http or https URL is already uploaded and an empty path has nothing to send, so both
        // are ignored.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return;
        }
        // 已有同类型文件时，仅在找到该类型的键后才加入
        if (!uploadMap.isEmpty() && uploadMap.containsValue(type)) {
            for (String key : uploadMap.keySet()) {
                int mType = uploadMap.get(key);
                if (mType == type) {
                    uploadMap.put(url,type);
                    break;
                }
            }
        } else {
            uploadMap.put(url,type);
        }
        // Starts the upload task only while no upload is in progress; otherwise the path just
        // waits in the map.
        if (TextUtils.isEmpty(currentUrl)) {
            TravelerPublishTask.getInstance().uploadFiles(context,this);
        }
    }

    /**
     * Queues each local path in filePathList under one type, skipping empty and http entries. A
     * null or empty list returns before any upload starts.
     */
    public void putMultiInUploadMap(Activity context, List<String> filePathList, int type) {
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        for (int i = 0; i < filePathList.size(); i++) {
            String url = filePathList.get(i);
            if (TextUtils.isEmpty(url) || url.startsWith("http")) {
                continue;
            }
            uploadMap.put(url,type);
        }

        // Checked once after the whole batch, even if every path was skipped.
        if (TextUtils.isEmpty(currentUrl)) {
            TravelerPublishTask.getInstance().uploadFiles(context,this);
        }
    }

    /**
     * A missing key is a no-op, and a path of any type can be removed.
     */
    public void removeFromMap(String key) {
        if (uploadMap.containsKey(key)) {
            uploadMap.remove(key);
        }
    }

    // -------------- 上传文件列表 相关  end ---------------------------------------


    // 把清单列表合并到一起
    private void mergeProductList() {
        // Drafts that are not Video keep productInfoList exactly as it is.
        if (publishVo == null || !TextUtils.equals(Traveler2Type.Video, publishVo.type)) {
            return;
        }
        // Rebuilds the list from the two split lists, picture-text first. A null split list adds
        // nothing, so groupProductList must have built them beforehand.
        publishVo.productInfoList.clear();
        if (vRelatePicTextList != null && !vRelatePicTextList.isEmpty()) {
            publishVo.productInfoList.addAll(vRelatePicTextList);
        }
        if (vRelateFucList != null && !vRelateFucList.isEmpty()) {
            publishVo.productInfoList.addAll(vRelateFucList);
        }
    }

    // 更新简介，并清除本地路径
    private void updateIntroduce() {
        if (publishVo == null || publishVo.productInfoList == null) {
            return;
        }
        ProductInfo info;
        for (int i = 0; i < publishVo.productInfoList.size(); i++) {
            info = publishVo.productInfoList.get(i);
            if (ProductType.Character.equals(info.businessType)) { // 文字
                if (!TextUtils.isEmpty(info.remark)) {
                    // Keeps at most 160 characters; for example, a 200-character remark keeps
                    // characters 0 to 159. If several Character entries have text, the last one
                    // wins.
                    publishVo.introduce = info.remark.length() > 160 ? info.remark.substring(0, 160) : info.remark;
                }
            }
            // Runs for every entry, whether text or not, so no entry keeps its local path.
            info.localUrl = null;
        }
    }

    // 统计待上传文件的数量
    public int getUploadFileFailCount() {
        // Counts the files still referenced by a local path: the cover imgUrl plus the fileUrl of
        // each Images or Voice entry. A local cover, two local images and one http image give 3.
        // publishVo must be non-null here.
        int uploadFileCount = 0;

        // 主题封面图片
        if (!TextUtils.isEmpty(publishVo.imgUrl) && !publishVo.imgUrl.startsWith("http")) {
            uploadFileCount++;
        }

        // Other entry types never add to the count, even if they hold a local fileUrl.
        if (publishVo.productInfoList != null) {
            ProductInfo info;
            for (int i = 0; i < publishVo.productInfoList.size(); i++) {
                info = publishVo.productInfoList.get(i);
                // ----------  图片和语音 BusinessType==Voice和Images  ----------
                if (ProductType.Images.equals(info.businessType) || ProductType.Voice.equals(info.businessType)) {
                    if (!TextUtils.isEmpty(info.fileUrl) && !info.fileUrl.startsWith("http")) {
                        uploadFileCount++;
                    }
                }
            }
        }

        // Logs the whole draft as JSON on every call.
        LogUtils.d("testlog", "uploadFileCount:" + uploadFileCount + "  publishVo" + GsonUtils.toJson(publishVo));
        return uploadFileCount;
    }
}
