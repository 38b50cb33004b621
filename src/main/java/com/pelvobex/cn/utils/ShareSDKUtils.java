/*
 * Builds and shows ShareSDK's OnekeyShare panel for several kinds of travel content, and adds two
 * in-app share targets to the panel: "游友秀" and "IO好友". Each public share method URL-encodes the
 * links, falls back to a fixed default image address when none is given, and fills a new
 * OnekeyShare. It attaches the forwarding listener and the content-customize callback, then calls
 * show on the panel. Most of these methods first store the content type and record id in the
 * instance fields mType and mRecId. The customize callback and the in-app click listeners read
 * those fields later and pass them to recordShareLog, which maps the type to a numeric product
 * code and reports the share over the network. Because of that, the share call must come before
 * the clicks or platform shares it should be logged for. A later share call on the same instance
 * overwrites the values that earlier panels will log.
 */
package com.pelvobex.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.pelvobex.aiyou.activity.SendShowActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.mob.tools.utils.ResHelper;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.ToChatNet;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.HashMap;

/**
 * One instance is bound to one Context. Its fields hold the most recent panel, the optional
 * external callback and the type and id used for share logging, so two panels opened from the same
 * instance share one logging state.
 */
public class ShareSDKUtils {
    /**
     * Replaced with a fresh OnekeyShare on every share call, so it only ever refers to the panel
     * built last. Nothing else reads it after show is called.
     */
    private OnekeyShare oks;
    /**
     * Used for decoding icon resources, showing the panel, starting activities and logging. The
     * share methods call mContext.getResources() directly, so they need a non-null context.
     */
    private Context mContext;
    /**
     * Optional and null until setShareCallBack is called. The listener reads it when each event
     * arrives, not when the panel is built, so it can be set or swapped after show and still
     * receive later results.
     */
    private ShareCallBack shareCallBack;
    public ShareSDKUtils(Context _context) {
        this.mContext = _context;
    }
    /**
     * Set as the OnekeyShare action listener in every share method. Each event is logged with the
     * platform name and the action code, then passed unchanged to shareCallBack if one is set.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // platform.getName() is called without a null check, so this relies on ShareSDK always
            // passing a platform.
            PelvoBexLog.d("Share Complete--->"+platform.getName() + "   Complete code ---> "+i );
            if (shareCallBack != null) {
                shareCallBack.onComplete(platform,i,hashMap);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The throwable is passed on to shareCallBack but is not logged here; only the name
            // and code appear in the log line.
            PelvoBexLog.d("Share error--->"+platform.getName() + "   error code ---> " +i);
            if (shareCallBack != null) {
                shareCallBack.onError(platform,i,throwable);
            }

        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancel carries no payload beyond the platform and code, so only those two values
            // reach the external callback.
            PelvoBexLog.d("Share cancel--->"+platform.getName() + "   cancel code ---> "+i);
            if (shareCallBack != null) {
                shareCallBack.onCancel(platform,i);
            }
        }
    };

    /**
     * Callers implement this interface to learn the outcome of a platform share. Its three methods
     * match PlatformActionListener one for one, so results arrive exactly as ShareSDK delivered
     * them.
     */
    public interface ShareCallBack {
        void onCancel(Platform platform, int i);
        void onError(Platform platform, int i, Throwable throwable);
        void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);
    }

    /**
     * Plain panel with only the ShareSDK platforms and no in-app targets. It never sets mType or
     * mRecId, so the customize callback logs with whatever values an earlier call on this instance
     * left behind. On a fresh instance mType is null, which recordShareLog maps to -1, so nothing
     * is sent.
     */
    public void share(String title,
                      String titleUrl,
                      String text,
                      String url,
                      String comment,
                      String site,
                      String siteUrl,
                      String imageUrl) {
        // The three link parameters are passed through BaseUtils.UrlEncoded before reaching the
        // panel. Every share method repeats this step, while imageUrl is left as given.
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        // An empty or null image falls back to one fixed default image address, so the panel
        // always has an image URL. The same fallback appears in every share method.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // Only this overload falls back from an empty comment to the title. The other methods pass
        // the comment through even when it is empty.
        if (TextUtils.isEmpty(comment)) {
            comment = title;
        }
        // A new OnekeyShare is built on each call because all settings, custom logos and callbacks
        // are set on the instance. Reusing the previous one would carry over state from the last
        // share.
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);
        // The listener reports the final outcome of a platform share. The customize callback set
        // next runs when a platform is chosen and records the share log.
        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        // Shows the panel. Everything set up before this call is what the panel uses; later
        // changes to the fields only affect logging.
        oks.show(mContext);
    }
//分享类型
    private String mType;
//type对应的id
    private int mRecId;

    /**
     * Shares an itinerary identified by lineId, and adds the in-app "游友秀" and "IO好友" targets next
     * to the ShareSDK platforms. The text and comment parameters are ignored: the panel's text,
     * its comment and the "IO好友" content all use one fixed promotional sentence.
     */
    public void share(String title, String titleUrl, String text, String url, String comment,
                      String siteName, String siteUrl,
                      String imageUrl,
                      String type,
                      String lineId) {
        LogUtils.d("testlog","line share,title:"+title);
        // These fields must be set before show, because the customize callback and both click
        // listeners read them at event time to call recordShareLog.
        mType = type;
        // lineId stays a string for the "IO好友" intent but is turned into an int here, because
        // recordShareLog takes an int product id.
        mRecId = Utils.parseInt(lineId);

        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // Logs the final image URL after the default fallback, so the log shows what the panel
        // will really use.
        PelvoBexLog.d(imageUrl);
        // 初始化ShareSDK
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("这条智能定制行程简直太赞了，你赶紧进去看看！");
        // The comment is set to the same fixed sentence as the text, not to the comment argument.
        oks.setComment("这条智能定制行程简直太赞了，你赶紧进去看看！");
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        // The icon is decoded from a mipmap resource and scaled by zoomImg, so the custom target
        // matches the size computed from screen width. zoomImg reads the width of the decoded
        // bitmap, so decoding must succeed.
        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        // The label is the visible caption under the custom icon in the panel.
        String youyouShowLabel = "游友秀";
        // url and imageUrl were reassigned above, so they are not effectively final and the
        // anonymous listener cannot capture them. These final copies hold the encoded URL and the
        // resolved image. title and type are never reassigned, so they can be captured directly.
        final String finalUrl = url;
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                // An empty chat activity id is treated as not logged in. The click then sends the
                // user to login instead of opening the share screen, and no share log is recorded.
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    // SendShowActivity receives a fixed screen title and takes the itinerary title
                    // as its content. The type string is passed through unchanged.
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("content", title);
                    intent.putExtra("type", type);
                    intent.putExtra("url", finalUrl);
                    mContext.startActivity(intent);

                    // Logging uses the fields rather than the captured locals. If another share
                    // call on this instance runs before the click, the id and type of that later
                    // call are recorded.
                    recordShareLog(mContext, mType, mRecId);
                }
            }

        };
        // Adds the custom target to the panel. A click on it runs only the listener above, not
        // ShareSDK's platform flow, so the listener and the customize callback are never both
        // involved for one target.
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    PelvoBexLog.d("share to IO圈");
                    // This branch opens the in-app friend share screen. It passes lineId as a
                    // string extra, while the other methods pass recId.
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("content", "这条智能定制行程简直太赞了，你赶紧进去看看！");
                    intent.putExtra("title", title);
                    intent.putExtra("lineId", lineId);
                    // The sender name comes from the application's current user. If there is no
                    // user it falls back to the stored nickname. If mContext is null at that
                    // point, the click quits without starting anything or logging.
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    // TextUtils.isEmpty covers both null and "". After this line the extra is
                    // never null, even if getUserName or getNickName returned null.
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    intent.putExtra("url", finalUrl);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        // The second custom target goes into the panel after "游友秀", which is the order the two
        // custom icons are added in.
        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Traveler share. The type is fixed to "Traveler", which recordShareLog maps to product code
     * 5, and the caller gives the record id directly as an int.
     */
    public void shareLvKa(String title,
                          String titleUrl,
                          String text,
                          String url,
                          String comment,
                          String siteName,
                          String siteUrl,
                          String imageUrl,
                          int recId) {
        // Set before the panel is built so that any later platform share or custom-target click
        // logs as Traveler with this recId.
        mType = "Traveler";
        mRecId = recId;

        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        // Only imageUrl needs a final copy here, because the listeners do not use the encoded url.
        // title, comment, text and recId are parameters that are never reassigned.
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", "Traveler");
                    // SendShowActivity gets recId as an int extra, but the "IO好友" branch below
                    // puts it as a String (recId + ""). The receiving activities must read the
                    // matching type.
                    intent.putExtra("recId", recId);
                    intent.putExtra("name", title);
                    // The "游友秀" content is the comment argument, while the "IO好友" branch below
                    // sends the text argument as content.
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    // Unlike the itinerary variant, no url extra is sent to either in-app screen
                    // in this method.
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    PelvoBexLog.d("share to IO圈");
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", "Traveler");
                    // String concatenation turns the int into text, e.g. 42 becomes "42", so
                    // ShareToAiyouActivity reads recId as a string.
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", text);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }

                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Shares a priced product. The type decides the panel title, the name format sent to "游友秀" and
     * whether the extra string is forwarded to the in-app screens. money is only used when the
     * "游友秀" name is built.
     */
    public void shareWifi(String title,
                          String titleUrl,
                          String text,
                          String url,
                          String comment,
                          String siteName,
                          String siteUrl,
                          String imageUrl,
                          int recId,
                          String type,
                          double money,
                          String extra) {
        // The caller's type is stored as given, so the product code logged later depends on
        // recordShareLog recognising this exact string. Unrecognised types are not logged.
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        if ("AirTicket".equals(type)) {//机票产品分享文案定制
            // Only AirTicket gets a prefix on the panel title. For example, title "上海-东京" becomes
            // "我正在预订上海-东京". Other types use the title unchanged.
            oks.setTitle("我正在预订"+title);
        } else {
            oks.setTitle(title);
        }
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        // Only imageUrl is copied. type, title, money, extra and recId are parameters that are
        // never reassigned, so the listeners capture them directly.
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    // nameStr is built per branch. Every branch sends a name, but only the listed
                    // types also send extra.
                    String nameStr = "";
                    if ("WifiAndPhoneCard".equals(type)) {
                        // money is a double, so concatenation keeps one decimal. For example,
                        // title "日本WiFi" with money 15 gives "日本WiFi¥15.0/天".
                        nameStr = title + "¥" + money + "/天";
                        intent.putExtra("name", nameStr);
                        intent.putExtra("extra", extra);
                    } else if ("AirTicket".equals(type) || "Tesserae".equals(type)) {
                        // Same concatenation with a "starting from" suffix. For example, title
                        // "机票" and money 899.5 give "机票¥899.5元起".
                        nameStr = title + "¥" + money + "元起";
                        intent.putExtra("name", nameStr);
                        intent.putExtra("extra", extra);
                    } else if ("Hotel".equals(type)) {
                        // Hotel sends the bare title but still forwards extra, unlike the final
                        // else branch.
                        nameStr = title;
                        intent.putExtra("name", nameStr);
                        intent.putExtra("extra", extra);
                    } else if ("Help0".equals(type)
                            || "Help1".equals(type)
                            || "Together".equals(type)) {
                        // These three types share one branch: the name is the bare title and extra
                        // is forwarded.
                        nameStr = title;
                        intent.putExtra("name", nameStr);
                        intent.putExtra("extra", extra);

                    } else {

                        // Any other type, including null, gets only the bare title and no extra
                        // key.
                        nameStr = title;
                        intent.putExtra("name", nameStr);
                    }
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", comment);
                    // The types listed here are the same seven that get extra in the "游友秀"
                    // branches above. The "IO好友" name is always the bare title, with no price.
                    if ("WifiAndPhoneCard".equals(type)
                            || "AirTicket".equals(type)
                            || "Tesserae".equals(type)
                            || "Together".equals(type)
                            || "Hotel".equals(type)
                            || "Help0".equals(type)
                            || "Help1".equals(type)) {
                        intent.putExtra("extra", extra);
                    }
                    // Same sender fallback as the other in-app targets. Unlike the "游友秀" branch of
                    // this method, this branch sends a sender.
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Theme share. It has the same layout as shareWeekend, shareEthnic, shareEthnicAty and
     * shareMedal: both in-app targets get the name, the image and the type. The "IO好友" branch also
     * gets the comment as content.
     */
    public void shareTheme(String title,
                           String titleUrl,
                           String text,
                           String url,
                           String comment,
                           String siteName,
                           String siteUrl,
                           String imageUrl,
                           int recId,
                           String type) {
        // recordShareLog only matches the exact string "THEME" for code 8. Any other spelling of
        // the type passed here leaves it unlogged.
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    // The "游友秀" branch of these methods sends no content extra; only the name, the
                    // image, the type, recId and the sender reach SendShowActivity.
                    intent.putExtra("name", title);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    // The comment argument, not the text argument, becomes the friend-share
                    // content here and in the three methods that follow.
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Weekend share. When type is "Weekend", recordShareLog maps it to code 13. Otherwise the same
     * panel and the same two custom targets are built as in shareTheme.
     */
    public void shareWeekend(String title,
                             String titleUrl,
                             String text,
                             String url,
                             String comment,
                             String siteName,
                             String siteUrl,
                             String imageUrl,
                             int recId,
                             String type) {
        // These fields are overwritten here. A panel opened earlier from this instance will now
        // log with the weekend values.
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    intent.putExtra("name", title);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Same panel and targets as shareTheme. The type string the caller passes alone decides which
     * product code, if any, is logged.
     */
    public void shareEthnic(String title,
                            String titleUrl,
                            String text,
                            String url,
                            String comment,
                            String siteName,
                            String siteUrl,
                            String imageUrl,
                            int recId,
                            String type) {
        // recordShareLog runs on platform share and on each successful in-app click, so one user
        // action can log once through either path.
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    intent.putExtra("name", title);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Same flow as shareEthnic. The two methods differ only in name; the caller's type and recId
     * decide the logging.
     */
    public void shareEthnicAty(String title,
                               String titleUrl,
                               String text,
                               String url,
                               String comment,
                               String siteName,
                               String siteUrl,
                               String imageUrl,
                               int recId,
                               String type) {
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    intent.putExtra("name", title);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);

                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }


    /**
     * Medal share. When type is "StarMedal", recordShareLog reports product code 15. Otherwise it
     * is built like shareTheme.
     */
    public void shareMedal(String title,
                           String titleUrl,
                           String text,
                           String url,
                           String comment,
                           String siteName,
                           String siteUrl,
                           String imageUrl,
                           int recId,
                           String type) {
        mType = type;
        mRecId = recId;
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }

        // 初始化ShareSDK


        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(siteName);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        // The listener and the callback are attached before the custom logos, but the order does
        // not matter until show runs.
        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        Bitmap youyouShowBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io_show);
        youyouShowBM = zoomImg(youyouShowBM);
        String youyouShowLabel = "游友秀";
        final String finalImageUrl = imageUrl;
        View.OnClickListener youyouShowlistener = new View.OnClickListener() {


            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    PelvoBexLog.d("share to 游友秀");
                    //分享到游友秀
                    Intent intent = new Intent(mContext, SendShowActivity.class);
                    intent.putExtra("title", "分享至游友秀");
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId);
                    intent.putExtra("name", title);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };
        oks.setCustomerLogo(youyouShowBM, youyouShowLabel, youyouShowlistener);


        Bitmap IOBM = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_io);
        IOBM = zoomImg(IOBM);
        String IOLabel = "IO好友";
        View.OnClickListener IOListener = new View.OnClickListener() {

            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getChatActivityId(mContext))) {
                    gotoLogin();
                } else {
                    //分享到IO好友
                    Intent intent = new Intent(mContext, ShareToAiyouActivity.class);
                    intent.putExtra("image", finalImageUrl);
                    intent.putExtra("type", type);
                    intent.putExtra("recId", recId + "");
                    intent.putExtra("name", title);
                    intent.putExtra("content", comment);
                    User user = PelvoBexApplication.getUser_2();
                    String senderContent = user != null ? user.getUserName() : "";
                    if (user == null) {
                        if (mContext == null) {
                            return;
                        } else {
                            senderContent = Utils.getNickName(mContext);
                        }
                    }
                    if (TextUtils.isEmpty(senderContent)) {
                        senderContent = "";
                    }
                    intent.putExtra("sender", senderContent);
                    mContext.startActivity(intent);
                    recordShareLog(mContext, mType,mRecId);
                }
            }
        };

        oks.setCustomerLogo(IOBM, IOLabel, IOListener);

        // 启动分享GUI
        oks.show(mContext);
    }


    /**
     * 直接选择分享到某个平台，不自己弹框
     */
    public void shareSingle(String title,
                            String titleUrl,
                            String text,
                            String url,
                            String comment,
                            String site,
                            String siteUrl,
                            String imageUrl,
                            String platformType) {
        // Unlike the panel methods, this path skips disableSSOWhenAuthorize, adds no custom
        // targets and never sets mType or mRecId. The customize callback therefore logs with
        // values left by an earlier call, or sends nothing on a fresh instance.
        titleUrl = BaseUtils.UrlEncoded(titleUrl);
        url = BaseUtils.UrlEncoded(url);
        siteUrl = BaseUtils.UrlEncoded(siteUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.tripshare.example:18811/web_app/webApp/view/assets/appImg/share-icon.jpg";
        }
        // 初始化ShareSDK
        oks = new OnekeyShare();

        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和微信收藏使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(imageUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);

        // platformType is the platform name handed to OnekeyShare, so show shares straight to that
        // platform instead of opening the selection grid.
        oks.setPlatform(platformType); /*设置直接分享的平台*/
        oks.setCallback(listener);//分享监听
        //分享回调
        oks.setShareContentCustomizeCallback(callback);

        // This call still runs the listener and the customize callback, so shareCallBack hears the
        // result here as well.
        oks.show(mContext);


    }


    /**
     * Shared by every in-app click when the user is not logged in. The toast and the login screen
     * only appear when Utils.clickableForTime() returns true, so repeated taps may do nothing.
     */
    private void gotoLogin() {
        if (Utils.clickableForTime()) {
            Utils.toast(mContext, "请先登录哦!");
            AiyouUtils.openLogin(mContext);
        }
    }

    /**
     * 记录分享日志流水
     */
    public static void recordShareLog(final Context context, String type, final int productId) {
        // Static so it can be called without an instance. It turns the type string into a product
        // code and reports the share through ToChatNet.
        LogUtils.d("recordShareLog:context:"+context +"  type:"+type+"  productId:"+productId);

        // -1 marks an unknown type. Matching is exact and case-sensitive via TextUtils.equals, so
        // "hotel" stays -1 while "Hotel" becomes 2.
        int productType = -1;
        if (TextUtils.equals(type, "Together")) {
            // Each branch assigns a fixed code. The codes skip 4, 10 and 11, which no type here
            // produces.
            productType = 0;
        } else if (TextUtils.equals(type, "Help")
                || TextUtils.equals(type, "Help1")
                || TextUtils.equals(type, "Help0")) {
            // Three type strings collapse to code 1: "Help" and the Help0 and Help1 variants used
            // by shareWifi.
            productType = 1;
        } else if (TextUtils.equals(type, "Hotel")) {
            productType = 2;
        } else if (TextUtils.equals(type, "AirTicket")) {
            productType = 3;
        } else if (TextUtils.equals(type, "Traveler")) {
            // shareLvKa always passes "Traveler", so its shares are always logged with code 5.
            productType = 5;
        } else if (TextUtils.equals(type, "ClanGroup")) {
            productType = 6;
        } else if (TextUtils.equals(type, "Tesserae")) {
            productType = 7;
        } else if (TextUtils.equals(type, "THEME")) {
            productType = 8;
        } else if (TextUtils.equals(type, "Visa")) {
            productType = 9;
        } else if (TextUtils.equals(type, "WifiAndPhoneCard")) {
            productType = 12;
        } else if (TextUtils.equals(type, "Weekend")) {
            productType = 13;
        } else if (TextUtils.equals(type, "DZ")) {
            productType = 14;
        } else  if (TextUtils.equals(type, "StarMedal")) {
            productType = 15;

        }
        // The network call is made only for a recognised type with a non-null context. The type !=
        // null check is already covered, because a null type never matches and leaves productType
        // at -1.
        if (productType != -1 && context != null && type != null) {
            // productId is sent as given. When the itinerary variant parses lineId, the id is
            // whatever Utils.parseInt returned.
            ToChatNet.getInstance().setShareLog(context, productId, productType);
        }
    }

    /**
     * Can be called before or after a share method, because the listener reads the field on every
     * event. Passing null stops the forwarding.
     */
    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * Set on every panel built by this class. Its onShare runs when a ShareSDK platform is chosen,
     * so platform shares are logged just as the custom-target clicks are.
     */
    ShareContentCustomizeCallback callback = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // The share parameters are not changed here; the hook is only used to log with the
            // current mType and mRecId values.
            recordShareLog(mContext, mType,mRecId);
        }


    };



    /**
     * 缩放分享图片
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        // bm must be non-null and its size is read as given. The output is always square, so a
        // non-square icon is stretched to fit.
        int height = bm.getHeight();
        // The target size scales with screen width against a 720-pixel reference. The screen width
        // comes from the application context, not mContext.
        int widthScreen = ResHelper.getScreenWidth(PelvoBexApplication.context);//获取屏幕宽度
        // For example, a 1080-pixel-wide screen gives scale 1.5 and a 720-pixel screen gives 1.0.
        float scale = (float) widthScreen / (float) 720;//缩放比
        // The 100-pixel base is multiplied by the scale and cut to an int. With scale 1.5 the icon
        // is 150 by 150; with 480 pixels of width the scale is 0.666… and the side becomes 66.
        int newWidth = (int) (100 * scale);
        int newHeight = (int) (100 * scale);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis has its own factor. For a 200 by 100 source scaled to 150, scaleWidth is 0.75
        // and scaleHeight is 1.5.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // createBitmap applies the matrix to the whole source area (0, 0, width, height). The true
        // flag turns on filtering, which smooths the scaled pixels.
        matrix.postScale(scaleWidth,scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0,width,height,matrix,true);
    }

}
