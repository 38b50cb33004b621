/*
 * Runs a four-question preference questionnaire in which chat-style steps are revealed one at a
 * time, each behind a cover view that plays an animation while a GIF head icon plays. onCreate
 * hides every step and asks the network for the user's preference data. onSucceed caches that JSON
 * under FILE_NAME and then either reveals all steps at once (status -1) or shows a popup whose
 * dismissal starts the animated sequence (status 0 or 1). A "yes" answer opens a detail activity
 * for a result, and a "no" answer reveals the next step. onActivityResult reads the cached JSON
 * back, so it depends on onSucceed having saved a response first. Animation start and end
 * callbacks arrive with an integer type, and start and end switch on that type to swap images and
 * reveal the next controls.
 */
package com.pelvobex.smallo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.implement.AnimationListener;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.customview.CollectLovePopupWindow;
import com.pelvobex.smallo.utils.CollectLoveInfoUIUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is its own click, animation, HTTP and popup-dismiss listener, so every callback
 * below works on the view fields that onCreate and the init methods fill in.
 */
public class CollectLoveInfoActivity extends BaseActivity implements View.OnClickListener, AnimationListener, HttpListener<String>, PopupWindow.OnDismissListener {

    /**
     * Storage name under which onSucceed saves the raw preference JSON after a successful query
     * and from which onActivityResult reads it back.
     */
    public static final String FILE_NAME = "collects_net_lc_info";
    private GifImageView banner;
    // root
    private ScrollView root;
    // 顶部提问
    private PercentRelativeLayout first, second, three, four, end;
    // 遮罩
    private View firstCover, twoCover, threeCover, fourCover, fiveCover, sixCover;
    // 控件
    private TextView firstOk, firstNo;
    private TextView secondOk, secondNo;
    private TextView thirdOk, thirdNo;
    private TextView fourOk, fourNo;
    private TextView firstQuestion, secondQuestion, thirdQuestion, fourQuestion;
    /**
     * Error panel that is shown in place of the scroll view root when the preference query fails.
     */
    private PercentRelativeLayout netError;
    /**
     * goTo is the final button of the end step; desSmallHeadPic is the intro bubble's head icon
     * and the other head pics belong to the four question bubbles.
     */
    private ImageView goTo, desSmallHeadPic, firstQuestionHeadPic, secondQuestionHeadPic, thirdQuestionHeadPic, fourQuestionHeadPic;
    private ImageView firstUserHeadPic, twoUserHeadPic, threeUserHeadPic, fourUserHeadPic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_love_info);
        banner = findViewById(R.id.gif_iv_show);
        x.image().bind(banner, "https://admin.travel-app.example:18811/web_app/webApp/view/assets/appImg/banner.png", Utils.getXimageOptionCenterCrop());
        // The utility is initialised here before any getInstance call, including those in every
        // show method, and it is released again in onDestroy.
        CollectLoveInfoUIUtils.init(this);
        CollectLoveInfoUIUtils.getInstance().setAnimationListener(this);
        root = findViewById(R.id.sv_root);
        // Starts the scroll view at the top; later animation starts scroll it to the bottom so
        // each new bubble can be seen.
        root.smoothScrollTo(0, 0);
        // 头部问候
        TextView des = findViewById(R.id.tv_small_o_des);
        // Works on the text set in the layout, so the greeting written there is the input that
        // setGreeting edits.
        setGreeting(des);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        ImageView noNetBack = findViewById(R.id.iv_back_no_net);
        noNetBack.setOnClickListener(this);
        // 提问
        first = findViewById(R.id.prl_small_o_first_question);
        second = findViewById(R.id.prl_small_o_second_question);
        three = findViewById(R.id.prl_small_o_third_question);
        four = findViewById(R.id.prl_small_o_four_question);
        end = findViewById(R.id.prl_small_o_end);
        // 遮罩
        firstCover = findViewById(R.id.view_first_cover);
        twoCover = findViewById(R.id.view_two_cover);
        threeCover = findViewById(R.id.view_three_cover);
        fourCover = findViewById(R.id.view_four_cover);
        fiveCover = findViewById(R.id.view_five_cover);
        sixCover = findViewById(R.id.view_six_cover);
        // 网络异常
        netError = findViewById(R.id.prl_net_error);
        // Every step is hidden before the request is sent, so nothing of the questionnaire appears
        // until onSucceed decides how to show it.
        initFirst();
        initSecond();
        initThird();
        initFour();
        initFive();
        // 请求数据：网络获取用户喜好信息
        ToNet.getInstance().getLoveDatas(this, 0, this);
    }

    /**
     * 第一步初始化
     */
    private void initFirst() {
        // The step container is GONE until a show method or onSucceed makes it visible. Its answer
        // buttons and user head are INVISIBLE rather than GONE, so they keep their space in the
        // layout until end() reveals them.
        first.setVisibility(View.GONE);
        firstOk = findViewById(R.id.tv_small_o_first_question_answer_yes);
        firstOk.setOnClickListener(this);
        // 默认隐藏
        firstOk.setVisibility(View.INVISIBLE);
        firstNo = findViewById(R.id.tv_small_o_first_question_answer_no);
        firstNo.setOnClickListener(this);
        // 默认隐藏
        firstNo.setVisibility(View.INVISIBLE);
        firstUserHeadPic = findViewById(R.id.iv_user_head_pic);
        // 默认隐藏
        firstUserHeadPic.setVisibility(View.INVISIBLE);
        firstQuestion = findViewById(R.id.tv_small_o_first_question);
        desSmallHeadPic = findViewById(R.id.iv_small_o_head_pic);
        firstQuestionHeadPic = findViewById(R.id.iv_small_o_head_pic_2);
    }

    /**
     * 第二步初始化
     */
    private void initSecond() {
        // The same hidden-until-revealed rule as initFirst applies to the second question.
        second.setVisibility(View.GONE);
        secondOk = findViewById(R.id.tv_small_o_second_question_answer_yes);
        secondOk.setOnClickListener(this);
        // 默认隐藏
        secondOk.setVisibility(View.INVISIBLE);
        secondNo = findViewById(R.id.tv_small_o_second_question_answer_no);
        secondNo.setOnClickListener(this);
        // 默认隐藏
        secondNo.setVisibility(View.INVISIBLE);
        // 默认隐藏
        twoUserHeadPic = findViewById(R.id.iv_user_head_pic_two);
        twoUserHeadPic.setVisibility(View.INVISIBLE);
        secondQuestion = findViewById(R.id.tv_small_o_second_question);
        secondQuestionHeadPic = findViewById(R.id.iv_small_o_head_pic_two);
    }

    /**
     * 第三步初始化
     */
    private void initThird() {
        // The same hidden-until-revealed rule applies to the third question.
        three.setVisibility(View.GONE);
        thirdOk = findViewById(R.id.tv_small_o_third_question_answer_yes);
        thirdOk.setOnClickListener(this);
        // 默认隐藏
        thirdOk.setVisibility(View.INVISIBLE);
        thirdNo = findViewById(R.id.tv_small_o_third_question_answer_no);
        thirdNo.setOnClickListener(this);
        // 默认隐藏
        thirdNo.setVisibility(View.INVISIBLE);
        // 默认隐藏
        threeUserHeadPic = findViewById(R.id.iv_user_head_pic_three);
        threeUserHeadPic.setVisibility(View.INVISIBLE);
        thirdQuestion = findViewById(R.id.tv_small_o_third_question);
        thirdQuestionHeadPic = findViewById(R.id.iv_small_o_head_pic_three);
    }

    /**
     * 第四步初始化
     */
    private void initFour() {
        // The same hidden-until-revealed rule applies to the fourth question.
        four.setVisibility(View.GONE);
        fourOk = findViewById(R.id.tv_small_o_four_question_answer_yes);
        fourOk.setOnClickListener(this);
        // 默认隐藏
        fourOk.setVisibility(View.INVISIBLE);
        fourNo = findViewById(R.id.tv_small_o_four_question_answer_no);
        fourNo.setOnClickListener(this);
        // 默认隐藏
        fourNo.setVisibility(View.INVISIBLE);
        // 默认隐藏
        fourUserHeadPic = findViewById(R.id.iv_user_head_pic_four);
        fourUserHeadPic.setVisibility(View.INVISIBLE);
        fourQuestion = findViewById(R.id.tv_small_o_four_question);
        fourQuestionHeadPic = findViewById(R.id.iv_small_o_head_pic_four);
    }

    /**
     * 第五步按钮初始化
     */
    private void initFive() {
        // The end step and its goTo button stay hidden until the no-path reaches it or status -1
        // shows everything.
        end.setVisibility(View.GONE);
        goTo = findViewById(R.id.iv_go_to);
        goTo.setOnClickListener(this);
        // 默认隐藏
        goTo.setVisibility(View.INVISIBLE);
    }

    /**
     * 根据当前时间修改问候语
     */
    private void setGreeting(TextView des) {
        // The layout text is expected to hold the afternoon greeting; if it does not, replace
        // finds nothing and the text is set back unchanged.
        String desString = des.getText().toString();
        // "HH" gives a 24-hour value from 00 to 23 in the device's default time zone. For example,
        // "09" parses to 9 and becomes the morning greeting, 14 keeps the afternoon text, and 19
        // becomes the evening greeting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        String format = simpleDateFormat.format(new Date());
        int hour = Integer.parseInt(format);
        if (hour < 12) {
            desString = desString.replace("下午好", "上午好");
        } else if (hour >= 18) {
            desString = desString.replace("下午好", "晚上好");
        }
        des.setText(desString);
    }

    @Override
    public void onClick(View v) {
        // Back buttons close the screen. Each "yes" opens a detail activity with request code 0,
        // and each "no" reveals the next step, passing the animation index that end() handles for
        // that step (3 to 6).
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_no_net:
                finish();
                break;
            case R.id.tv_small_o_first_question_answer_yes:
                // 进入自己的界面
                startActivityForResult(new Intent(this, CollectHumanInfoActivity.class), 0);
                break;
            case R.id.tv_small_o_first_question_answer_no:
                showSecond(3);
                break;
            case R.id.tv_small_o_second_question_answer_yes:
                // 进入跟随的界面
                startActivityForResult(new Intent(this, CollectTravelerInfoActivity.class), 0);
                break;
            case R.id.tv_small_o_second_question_answer_no:
                showThird(4);
                break;
            case R.id.tv_small_o_third_question_answer_yes:
                // 进入社交的界面
                startActivityForResult(new Intent(this, CollectSocialityActivity.class), 0);
                break;
            case R.id.tv_small_o_third_question_answer_no:
                showFour(5);
                break;
            case R.id.tv_small_o_four_question_answer_yes:
                // 进入购物的界面
                startActivityForResult(new Intent(this, CollectShoppingActivity.class), 0);
                break;
            case R.id.tv_small_o_four_question_answer_no:
                showFive(6);
                break;
            case R.id.iv_go_to:
                // finish() runs before the next activity starts, so this questionnaire is not left
                // on the back stack.
                finish();
                startActivity(new Intent(this, SmallOAdvanceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 显示第一个问题
     * 若不为显示状态，显示，为显示状态则不做任何事情
     */
    private void showFirst(int index) {
        // The visibility guard keeps a repeated "no" tap, or a result that arrives after the step
        // is already shown, from replaying the cover animation.
        if (first.getVisibility() != View.VISIBLE) {
            first.setVisibility(View.VISIBLE);
            firstCover.setVisibility(View.VISIBLE);
            firstCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(index));
        }
    }

    /**
     * 显示第二个问题
     * 若不为显示状态，显示，为显示状态则不做任何事情
     */
    private void showSecond(int index) {
        if (second.getVisibility() != View.VISIBLE) {
            second.setVisibility(View.VISIBLE);
            // The second question uses threeCover, because twoCover belongs to the first question
            // bubble and firstCover to the intro bubble.
            threeCover.setVisibility(View.VISIBLE);
            threeCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(index));
        }
    }

    /**
     * 显示第三个问题
     * 若不为显示状态，显示，为显示状态则不做任何事情
     */
    private void showThird(int index) {
        if (three.getVisibility() != View.VISIBLE) {
            three.setVisibility(View.VISIBLE);
            // The third question uses fourCover, following the same one-cover-per-bubble order.
            fourCover.setVisibility(View.VISIBLE);
            fourCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(index));
        }
    }

    /**
     * 显示第四个问题
     * 若不为显示状态，显示，为显示状态则不做任何事情
     */
    private void showFour(int index) {
        if (four.getVisibility() != View.VISIBLE) {
            four.setVisibility(View.VISIBLE);
            // The fourth question uses fiveCover.
            fiveCover.setVisibility(View.VISIBLE);
            fiveCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(index));
        }
    }

    /**
     * 显示最后一步按钮
     * 若不为显示状态，显示，为显示状态则不做任何事情
     */
    private void showFive(int index) {
        if (end.getVisibility() != View.VISIBLE) {
            end.setVisibility(View.VISIBLE);
            // The end step uses sixCover, the last cover in the sequence.
            sixCover.setVisibility(View.VISIBLE);
            sixCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(index));
        }
    }

    /**
     * 动画结束状态
     *
     * @param type 类型
     */
    @Override
    public void end(int type) {
        // Types 1 to 6 finish one step each. Only type 1 goes on by itself (it starts animation 2
        // on the first question), and types 3 to 6 wait for the next "no" or result. Types 7 to 12
        // form a chain in which each end starts the next step: 7 starts 8, 8 calls showSecond(9),
        // and so on up to 12.
        switch (type) {
            case 1:
                // Replaces the GIF that start() put on this icon with a static image once the
                // cover animation is over.
                desSmallHeadPic.setImageResource(R.mipmap.small_o_first_end);
                // The finished animation is cleared before the cover is hidden, and the next
                // cover, twoCover, is shown and animated over the first question bubble.
                firstCover.clearAnimation();
                firstCover.setVisibility(View.GONE);
                twoCover.setVisibility(View.VISIBLE);
                twoCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(2));
                break;
            case 2:
                firstQuestionHeadPic.setImageResource(R.mipmap.small_o_first_end);
                twoCover.clearAnimation();
                twoCover.setVisibility(View.GONE);
                // The answer buttons and the user head appear only after the question's cover
                // animation ends, so the user cannot answer before the question is shown.
                firstOk.setVisibility(View.VISIBLE);
                firstNo.setVisibility(View.VISIBLE);
                firstUserHeadPic.setVisibility(View.VISIBLE);
                break;
            case 3:
                secondQuestionHeadPic.setImageResource(R.mipmap.small_o_second_end);
                threeCover.clearAnimation();
                threeCover.setVisibility(View.GONE);
                secondOk.setVisibility(View.VISIBLE);
                secondNo.setVisibility(View.VISIBLE);
                twoUserHeadPic.setVisibility(View.VISIBLE);
                break;
            case 4:
                thirdQuestionHeadPic.setImageResource(R.mipmap.small_o_third_end);
                fourCover.clearAnimation();
                fourCover.setVisibility(View.GONE);
                thirdOk.setVisibility(View.VISIBLE);
                thirdNo.setVisibility(View.VISIBLE);
                threeUserHeadPic.setVisibility(View.VISIBLE);
                break;
            case 5:
                fourQuestionHeadPic.setImageResource(R.mipmap.small_o_four_end);
                fiveCover.clearAnimation();
                fiveCover.setVisibility(View.GONE);
                fourOk.setVisibility(View.VISIBLE);
                fourNo.setVisibility(View.VISIBLE);
                fourUserHeadPic.setVisibility(View.VISIBLE);
                break;
            case 6:
                sixCover.clearAnimation();
                sixCover.setVisibility(View.GONE);
                // The end step has no head icon to swap, so only the goTo button is revealed.
                goTo.setVisibility(View.VISIBLE);
                break;
            case 7:
                desSmallHeadPic.setImageResource(R.mipmap.small_o_first_end);
                firstCover.clearAnimation();
                firstCover.setVisibility(View.GONE);
                twoCover.setVisibility(View.VISIBLE);
                twoCover.startAnimation(CollectLoveInfoUIUtils.getInstance().getAnimation(8));
                break;
            case 8:
                firstQuestionHeadPic.setImageResource(R.mipmap.small_o_first_end);
                twoCover.clearAnimation();
                twoCover.setVisibility(View.GONE);
                firstOk.setVisibility(View.VISIBLE);
                firstNo.setVisibility(View.VISIBLE);
                firstUserHeadPic.setVisibility(View.VISIBLE);
                // Unlike case 2, this case also reveals the second question at once, which
                // continues the automatic 7–12 chain.
                showSecond(9);
                break;
            case 9:
                secondQuestionHeadPic.setImageResource(R.mipmap.small_o_second_end);
                threeCover.clearAnimation();
                threeCover.setVisibility(View.GONE);
                secondOk.setVisibility(View.VISIBLE);
                secondNo.setVisibility(View.VISIBLE);
                twoUserHeadPic.setVisibility(View.VISIBLE);
                showThird(10);
                break;
            case 10:
                thirdQuestionHeadPic.setImageResource(R.mipmap.small_o_third_end);
                fourCover.clearAnimation();
                fourCover.setVisibility(View.GONE);
                thirdOk.setVisibility(View.VISIBLE);
                thirdNo.setVisibility(View.VISIBLE);
                threeUserHeadPic.setVisibility(View.VISIBLE);
                showFour(11);
                break;
            case 11:
                fourQuestionHeadPic.setImageResource(R.mipmap.small_o_four_end);
                fiveCover.clearAnimation();
                fiveCover.setVisibility(View.GONE);
                fourOk.setVisibility(View.VISIBLE);
                fourNo.setVisibility(View.VISIBLE);
                fourUserHeadPic.setVisibility(View.VISIBLE);
                // Calling showFive(12) leads to case 12, the last link of the chain.
                showFive(12);
                break;
            case 12:
                sixCover.clearAnimation();
                sixCover.setVisibility(View.GONE);
                goTo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 开始状态
     *
     * @param type 类型
     */
    @Override
    public void start(int type) {
        // Types 1 to 6 scroll to the bottom so the bubble being revealed is on screen, while types
        // 7 to 11 only start the GIF. Type 12 has no case and does nothing here.
        switch (type) {
            case 1:
                // fullScroll(FOCUS_DOWN) jumps the ScrollView to its bottom edge, where the newest
                // step sits.
                root.fullScroll(View.FOCUS_DOWN);
                setGif(desSmallHeadPic, R.mipmap.small_o_first_gif);
                break;
            case 2:
                root.fullScroll(View.FOCUS_DOWN);
                setGif(firstQuestionHeadPic, R.mipmap.small_o_first_gif);
                break;
            case 3:
                root.fullScroll(View.FOCUS_DOWN);
                setGif(secondQuestionHeadPic, R.mipmap.small_o_second_gif);
                break;
            case 4:
                root.fullScroll(View.FOCUS_DOWN);
                setGif(thirdQuestionHeadPic, R.mipmap.small_o_third_gif);
                break;
            case 5:
                root.fullScroll(View.FOCUS_DOWN);
                setGif(fourQuestionHeadPic, R.mipmap.small_o_four_gif);
                break;
            case 6:
                root.fullScroll(View.FOCUS_DOWN);
                break;
            case 7:
                setGif(desSmallHeadPic, R.mipmap.small_o_first_gif);
                break;
            case 8:
                setGif(firstQuestionHeadPic, R.mipmap.small_o_first_gif);
                break;
            case 9:
                setGif(secondQuestionHeadPic, R.mipmap.small_o_second_gif);
                break;
            case 10:
                setGif(thirdQuestionHeadPic, R.mipmap.small_o_third_gif);
                break;
            case 11:
                setGif(fourQuestionHeadPic, R.mipmap.small_o_four_gif);
                break;
            default:
                break;
        }
    }

    /**
     * 启动gif动画
     */
    private void setGif(ImageView gifImageView, @DrawableRes int id) {
        // The GifDrawable constructor can throw if the resource cannot be decoded. The exception
        // is printed and the view keeps its current image.
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), id);
            // A loop count of 1 plays the GIF once and stops, which matches its replacement by a
            // static image in end().
            gifDrawable.setLoopCount(1);// 播放次数
            gifImageView.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the JSON that onSucceed cached, so this relies on at least one successful
        // preference query having been saved.
        String netLc = Utils.readObject(this, CollectLoveInfoActivity.FILE_NAME, String.class);
        QueryLoveBean queryLoveBean = GsonUtils.fromJson(netLc, QueryLoveBean.class);
        if (queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null) {
            QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
            // Result codes 3 to 6 each finish one question and reveal the next step, just as
            // answering "no" to that question does. For example, code 3 marks the first question
            // and calls showSecond(3); any other code changes nothing.
            switch (resultCode) {
                case 3:
                    int isRecInfoIntegral = userLikeInfo.getIsRecInfoIntegral();
                    // The reward suffix is appended only when the flag is zero or less. The
                    // endsWith check stops repeated results from adding the suffix twice.
                    if (isRecInfoIntegral <= 0 && !firstQuestion.getText().toString().endsWith("(回答奖励200积分)"))
                        firstQuestion.setText(firstQuestion.getText().toString() + "(回答奖励200积分)");
                    showSecond(3);
                    break;
                case 4:
                    int isRecTourWayIntegral = userLikeInfo.getIsRecTourWayIntegral();
                    if (isRecTourWayIntegral <= 0 && !secondQuestion.getText().toString().endsWith("(回答奖励300积分)"))
                        secondQuestion.setText(secondQuestion.getText().toString() + "(回答奖励300积分)");
                    showThird(4);
                    break;
                case 5:
                    int isRecSocIntegral = userLikeInfo.getIsRecSocIntegral();
                    if (isRecSocIntegral <= 0 && !thirdQuestion.getText().toString().endsWith("(回答奖励400积分)"))
                        thirdQuestion.setText(thirdQuestion.getText().toString() + "(回答奖励400积分)");
                    showFour(5);
                    break;
                case 6:
                    int isRecProductIntegral = userLikeInfo.getIsRecProductIntegral();
                    if (isRecProductIntegral <= 0 && !fourQuestion.getText().toString().endsWith("(回答奖励500积分)"))
                        fourQuestion.setText(fourQuestion.getText().toString() + "(回答奖励500积分)");
                    showFive(6);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        // An empty body is ignored, so neither the error panel nor the content state changes.
        if (!TextUtils.isEmpty(response.get())) {
            // Request 100 carries a banner image address, which replaces the default banner bound
            // in onCreate and uses the GIF-capable image options.
            if (what == 100) {
                x.image().bind(banner, response.get(), Utils.getXimageOptionCenterCropWithGif());
            } else {
                QueryLoveBean queryLoveBean = GsonUtils.fromJson(response.get(), QueryLoveBean.class);
                // Success needs retcode exactly "0" and non-null data; any other reply falls to
                // the error branch below.
                if (queryLoveBean.getRetcode().equals("0") && queryLoveBean.getData() != null) {
                    netError.setVisibility(View.GONE);
                    root.setVisibility(View.VISIBLE);
                    // 保存本地
                    Utils.saveObject(this, response.get(), CollectLoveInfoActivity.FILE_NAME);
                    if (queryLoveBean.getData().getUserLikeInfo() != null) {
                        QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
                        int userDataStatus = userLikeInfo.getUserDataStatus();
                        // 状态为0或1时弹出提示窗，为-1时直接显示全部问题
                        if (userLikeInfo.getUserDataStatus() != 0 && userLikeInfo.getUserDataStatus() != 1) {
                            if (userDataStatus == -1) {
                                // Every step is put straight into its final state: covers hidden,
                                // static head icons, and only the "yes" buttons shown with "no"
                                // set GONE, so each question can only lead to its detail screen.
                                first.setVisibility(View.VISIBLE);
                                firstOk.setVisibility(View.VISIBLE);
                                firstNo.setVisibility(View.GONE);
                                firstUserHeadPic.setVisibility(View.VISIBLE);
                                firstCover.setVisibility(View.GONE);
                                twoCover.setVisibility(View.GONE);
                                desSmallHeadPic.setImageResource(R.mipmap.small_o_first_end);
                                firstQuestionHeadPic.setImageResource(R.mipmap.small_o_first_end);
                                int isRecInfoIntegral = userLikeInfo.getIsRecInfoIntegral();
                                if (isRecInfoIntegral <= 0)
                                    firstQuestion.setText(firstQuestion.getText().toString() + "(回答奖励200积分)");
                                second.setVisibility(View.VISIBLE);
                                secondOk.setVisibility(View.VISIBLE);
                                secondNo.setVisibility(View.GONE);
                                twoUserHeadPic.setVisibility(View.VISIBLE);
                                threeCover.setVisibility(View.GONE);
                                int isRecTourWayIntegral = userLikeInfo.getIsRecTourWayIntegral();
                                if (isRecTourWayIntegral <= 0)
                                    secondQuestion.setText(secondQuestion.getText().toString() + "(回答奖励300积分)");
                                secondQuestionHeadPic.setImageResource(R.mipmap.small_o_second_end);
                                three.setVisibility(View.VISIBLE);
                                thirdOk.setVisibility(View.VISIBLE);
                                thirdNo.setVisibility(View.GONE);
                                threeUserHeadPic.setVisibility(View.VISIBLE);
                                fourCover.setVisibility(View.GONE);
                                thirdQuestionHeadPic.setImageResource(R.mipmap.small_o_third_end);
                                int isRecSocIntegral = userLikeInfo.getIsRecSocIntegral();
                                if (isRecSocIntegral <= 0)
                                    thirdQuestion.setText(thirdQuestion.getText().toString() + "(回答奖励400积分)");
                                four.setVisibility(View.VISIBLE);
                                fourOk.setVisibility(View.VISIBLE);
                                fourNo.setVisibility(View.GONE);
                                fourUserHeadPic.setVisibility(View.VISIBLE);
                                fiveCover.setVisibility(View.GONE);
                                fourQuestionHeadPic.setImageResource(R.mipmap.small_o_four_end);
                                int isRecProductIntegral = userLikeInfo.getIsRecProductIntegral();
                                if (isRecProductIntegral <= 0)
                                    fourQuestion.setText(fourQuestion.getText().toString() + "(回答奖励500积分)");
                                end.setVisibility(View.VISIBLE);
                                sixCover.setVisibility(View.GONE);
                                goTo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Posting to the decor view delays the popup until the window has been
                            // laid out, because a PopupWindow needs an attached window token to
                            // show.
                            getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    CollectLovePopupWindow collectLovePopupWindow = new CollectLovePopupWindow(CollectLoveInfoActivity.this);
                                    collectLovePopupWindow.show(getWindow().getDecorView());
                                    // Dismissing the popup calls onDismiss, which starts the
                                    // animated first step.
                                    collectLovePopupWindow.setOnDismissListener(CollectLoveInfoActivity.this);
                                }
                            });
                        }
                    }
                } else {
                    // A non-zero retcode or null data is handled like a network failure: the
                    // content is hidden, the error panel is shown, and a toast appears.
                    netError.setVisibility(View.VISIBLE);
                    root.setVisibility(View.GONE);
                    Utils.toast(CollectLoveInfoActivity.this, "获取数据失败，请检查网络!");
                }
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // A failed banner request (100) keeps the questionnaire visible, while any other failed
        // request swaps to the error panel; both show the same toast.
        if (what != 100) {
            netError.setVisibility(View.VISIBLE);
            root.setVisibility(View.GONE);
        }
        Utils.toast(CollectLoveInfoActivity.this, "获取数据失败，请检查网络!");
    }

    @Override
    public void onDismiss() {
        // Starts animation 1 on the intro cover; its end callback then leads to the first question
        // through end cases 1 and 2.
        showFirst(1);
    }

    @Override
    protected void onDestroy() {
        // The UI utility is released before super.onDestroy, which pairs with the init call in
        // onCreate.
        CollectLoveInfoUIUtils.release(this);
        super.onDestroy();
    }
}
