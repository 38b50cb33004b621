/*
 * Screen for creating a new medal or for editing or deleting an existing one. The mode depends on
 * whether the launching intent carries a "json" extra holding a serialized RaceMedalInfo.List.
 * onCreate binds the views, builds the image grid and then fills the form from the intent, so
 * mAdapter must exist before initIntent reads its imageRes and sets mChoosed. The picked grid
 * position is kept as a one-based string in mCurrentPic, and that string is sent as the picture
 * value. The confirm button checks the form, then calls createMedal when mInfo is null and
 * editMedal otherwise; these and delMedal go through ToNetRace, and on a "0" retcode they post
 * EventBusReMedal and close the screen.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.NoScrollGridView;
import com.jalredex.race.adapter.RaceMedalNewAdapter;
import com.jalredex.race.bean.EventBusReMedal;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 功能：新增或编辑勋章
 */

public class RaceMedalNew extends Activity {
    @BindView(R.id.race_medal_new_title)
    TextView vTitle;
    @BindView(R.id.race_medal_new_del)
    TextView vDel;
    @BindView(R.id.race_medal_new_image)
    ImageView vImage;
    @BindView(R.id.race_medal_new_name)
    EditText vName;
    @BindView(R.id.race_medal_new_gridView)
    NoScrollGridView vGridView;
    @BindView(R.id.race_medal_new_explain)
    EditText vExplain;
    @BindView(R.id.race_medal_new_ScrollView)
    ScrollView vScrollView;

    /**
     * Grid of selectable medal images; its imageRes array maps a zero-based position to a
     * drawable, and mChoosed marks the highlighted cell.
     */
    private RaceMedalNewAdapter mAdapter;
    /**
     * Group the medal belongs to: in edit mode it comes from the loaded medal, otherwise from the
     * groupInfoId extra, which falls back to 0 when absent.
     */
    private int mGroupInfoId;
    /**
     * One-based index of the chosen image as a string, e.g. grid position 2 gives "3"; in create
     * mode it stays null until a cell is tapped, which blocks saving.
     */
    private String mCurrentPic;
    /**
     * Medal being edited; null means create mode and makes confirm call createMedal instead of
     * editMedal.
     */
    private RaceMedalInfo.List mInfo;
    /**
     * Lets a touch on the explanation field schedule a scroll to the bottom only once, until
     * hideInput re-arms it.
     */
    private boolean isCanScrollToBottom = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_medal_new);
        // Binding searches the window's decor view, so the content view has to be set first.
        ButterKnife.bind(this);
        initView();
        initIntent();
    }

    private void initView() {
        mAdapter = new RaceMedalNewAdapter(this);
        vGridView.setAdapter(mAdapter);

        Utils.setEmoji3Filter(this,vName);
        Utils.setEmoji3Filter(this,vExplain);
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Store the selection in the adapter so the redraw triggered by
                // notifyDataSetChanged below highlights this cell.
                mAdapter.mChoosed=position;
                // Convert to the one-based form that is sent and stored, e.g. position 0 becomes
                // "1".
                mCurrentPic=""+(position+1);
                // The bounds check leaves the preview unchanged if the grid has more cells than
                // images.
                if(mAdapter.imageRes!=null&&position<mAdapter.imageRes.length){
                    vImage.setBackgroundColor(ContextCompat.getColor(RaceMedalNew.this,R.color.tran));
                    vImage.setImageResource(mAdapter.imageRes[position]);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        vScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down anywhere in the scroll area hides the keyboard; returning false
                // still lets the ScrollView handle the touch, so scrolling keeps working.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideInput();
                    return false;
                }
                return false;
            }
        });
        vGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same for the grid; returning false lets the tap still reach the item click
                // listener.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    hideInput();
                    return false;
                }
                return false;
            }
        });
        vExplain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    // On the first touch-down, scroll to the bottom after a 300 ms delay, then
                    // skip further scrolls until hideInput resets the flag; returning false lets
                    // the EditText still take focus and place the cursor.
                    if (isCanScrollToBottom) {
                        isCanScrollToBottom = false;
                        vScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }, 300);

                    }
                }
                return false;
            }
        });
    }

    private void hideInput() {
        // Re-arms the scroll-to-bottom for the next touch on the explanation field.
        isCanScrollToBottom = true;
        View v = getCurrentFocus();
        LogUtils.d("getCurrentFocus:"+v);
        // getCurrentFocus returns null when no view has focus, and that null is passed on as is.
        Utils.hideSoftInput2(v);
    }


    private void initIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        // A non-empty json extra means edit mode: show delete, load the medal and preselect its
        // image.
        if (!TextUtils.isEmpty(json)) {
            vDel.setVisibility(View.VISIBLE);
            mInfo = GsonUtils.fromJson(json, RaceMedalInfo.List.class);
            mGroupInfoId = mInfo.groupInfoId;
            vTitle.setText("编辑勋章");
            mCurrentPic=mInfo.picUrl;
            // picUrl holds the one-based index, so "3" selects position 2; the range check below
            // skips the preview for values outside the image array, while mChoosed still receives
            // the raw result.
            int choose = Utils.parseInt(mCurrentPic) - 1;
            if(mAdapter.imageRes!=null&&choose<mAdapter.imageRes.length&&choose>=0){
                vImage.setBackgroundColor(ContextCompat.getColor(this,R.color.tran));
                vImage.setImageResource(mAdapter.imageRes[choose]);
            }
            vName.setText(Utils.setText(mInfo.honorName));
            mAdapter.mChoosed=choose;
            vExplain.setText(Utils.setText(mInfo.honorDesc));
        } else {
            // Create mode has nothing to delete, so the button is hidden; this also keeps
            // delMedal, which reads mInfo, from being reached without a loaded medal.
            vDel.setVisibility(View.GONE);
            mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        }
    }

    @OnClick({R.id.race_medal_new_back, R.id.race_medal_new_del, R.id.race_medal_new_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_medal_new_back) {
            finish();
        } else if (id == R.id.race_medal_new_del) {
            delMedal();
        } else if (id == R.id.race_medal_new_sure) {
            // The checks run in the order name, explanation, picture, and the first empty one
            // shows its prompt and stops the save.
            String explain = vExplain.getText().toString();
            String name = vName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Utils.toast(this, "请填写名字");
                return;
            }
            if (TextUtils.isEmpty(explain)) {
                Utils.toast(this, "请填写说明");
                return;
            }
            if(TextUtils.isEmpty(mCurrentPic)){
                Utils.toast(this,"请选择图片");
                return;
            }

            if (mInfo == null) {
                createMedal(name, explain);
            } else {
                editMedal(name, explain);
            }
        }
    }

    private void editMedal(String name, String explain) {
        // Sends the edit together with the medal's recId. On retcode "0" it returns RESULT_OK to
        // the caller, posts EventBusReMedal so listeners can reload, and closes. Any other code
        // shows the server's retmsg, or a generic failure text when that is empty.
        ToNetRace.getInstance().editMedal(this, mGroupInfoId + "", explain, name, mCurrentPic, mInfo.recId+"", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null) {
                    if (TextUtils.equals(info.retcode, "0")) {
                        Utils.toast(RaceMedalNew.this, "编辑成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new EventBusReMedal());
                        finish();
                    } else {
                        Utils.toast(RaceMedalNew.this, TextUtils.isEmpty(info.retmsg) ? "编辑失败" : info.retmsg);
                    }
                } else {
                    Utils.toast(RaceMedalNew.this, "编辑失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceMedalNew.this, "编辑失败");
            }
        });
    }

    private void createMedal(String name, String explain) {
        // Same request and response handling as editMedal, except no recId is sent.
        ToNetRace.getInstance().createMedal(this, mGroupInfoId + "", explain, name, mCurrentPic, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null) {
                    if (TextUtils.equals(info.retcode, "0")) {
                        Utils.toast(RaceMedalNew.this, "创建成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new EventBusReMedal());
                        finish();
                    } else {
                        Utils.toast(RaceMedalNew.this, TextUtils.isEmpty(info.retmsg) ? "创建失败" : info.retmsg);
                    }
                } else {
                    Utils.toast(RaceMedalNew.this, "创建失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceMedalNew.this, "创建失败");
            }
        });
    }

    private void delMedal() {
        // Uses the group and record ids from the loaded medal, not mGroupInfoId. Unlike create and
        // edit, it sets no activity result, so the caller learns of the deletion only through the
        // EventBusReMedal post.
        ToNetRace.getInstance().delMedal(this, mInfo.groupInfoId + "", mInfo.recId + "", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                if (info != null) {
                    if (TextUtils.equals(info.retcode, "0")) {
                        Utils.toast(RaceMedalNew.this, "删除成功");
                        EventBus.getDefault().post(new EventBusReMedal());
                        finish();
                    } else {
                        Utils.toast(RaceMedalNew.this, TextUtils.isEmpty(info.retmsg) ? "删除失败" : info.retmsg);
                    }
                } else {
                    Utils.toast(RaceMedalNew.this, "删除失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceMedalNew.this, "删除失败");
            }
        });
    }
}
