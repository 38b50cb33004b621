package com.jalredex.chat.adapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvobex.common.widget.ImageProgressView;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class ChatListAdapter extends BaseAdapter {

    /**
     * This flag affects only grade badges. The two role badges in bindGroupLevel ignore it.
     */
    private boolean isShowGroupLevel;
    /**
     * Keyed by the same string that bindGroupLevel receives as roomId. It starts empty, so every
     * badge stays hidden until entries are added.
     */
    private HashMap<String, RaceMemberInfo.GroupMembers> membersMap = new HashMap<>();
    private ChatActivity mActivity;

    
    /**
     * Shows or hides a row's group badge for the member stored under roomId. Every branch sets the
     * visibility, so a row view that is reused never keeps the badge state of the message it
     * showed before. The text colour and padding are set again on each call for the same reason.
     */
    private void bindGroupLevel(String roomId, TextView tvGroupLevelTitle) {
        // The view can be null when the row layout has no tv_group_level, because findViewById
        // then returns null. In that case nothing is bound.
        if (tvGroupLevelTitle != null) {
            tvGroupLevelTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            // The padding is 5dp left and right and 1dp top and bottom. Each value goes through
            // Utils.dp2px, so the badge keeps the same size across screen densities.
            tvGroupLevelTitle.setPadding(Utils.dp2px(mActivity,5),Utils.dp2px(mActivity,1),Utils.dp2px(mActivity,5),Utils.dp2px(mActivity,1));
            // A null map and a missing entry lead to the same result: the badge is hidden.
            if (membersMap == null) {
                tvGroupLevelTitle.setVisibility(View.GONE);
            } else {
                RaceMemberInfo.GroupMembers member = membersMap.get(roomId);
                if (member == null) {
                    tvGroupLevelTitle.setVisibility(View.GONE);
                } else if (member.groupRoles.equals("族长")) {
                    tvGroupLevelTitle.setVisibility(View.VISIBLE);
                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_zuzhang);
                    tvGroupLevelTitle.setText(member.groupRoles);
                } else if (member.groupRoles.equals("长老")) {
                    tvGroupLevelTitle.setVisibility(View.VISIBLE);
                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_zhanglao);
                    tvGroupLevelTitle.setText(member.groupRoles);
                } else {
                    // Members without one of the two roles get a badge only when isShowGroupLevel
                    // is set. Otherwise it stays hidden whatever their grade.
                    if (!isShowGroupLevel) {
                        tvGroupLevelTitle.setVisibility(View.GONE);
                    } else {
                        // TextUtils.isEmpty treats null and "" the same way, so a grade with no
                        // name never shows an empty badge.
                        if (TextUtils.isEmpty(member.memberGradeName)) {
                            tvGroupLevelTitle.setVisibility(View.GONE);
                        } else {
                            tvGroupLevelTitle.setVisibility(View.VISIBLE);
                            // The text is set before the switch, so the name shows whatever
                            // memberGradeValue holds. Only the background depends on the value.
                            tvGroupLevelTitle.setText(member.memberGradeName);
                            // Grade values 1 to 6 pick the level1 to level6 backgrounds. For
                            // example, a value of 4 gives shape_member_level_title_level4.
                            switch (member.memberGradeValue) {
                                case 1:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level1);
                                    break;
                                case 2:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level2);
                                    break;
                                case 3:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level3);
                                    break;
                                case 4:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level4);
                                    break;
                                case 5:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level5);
                                    break;
                                case 6:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level6);
                                    break;
                                // Any value outside 1 to 6, including 0, negatives or values above
                                // 6, reuses the level1 background. The badge stays visible with
                                // the grade name.
                                default:
                                    tvGroupLevelTitle.setBackgroundResource(R.drawable.shape_member_level_title_level1);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Click handler for avatar views. It opens the profile for the id held in the clicked view's
     * tag. The tag must be set to a String when the row is bound, because any other tag type fails
     * the cast.
     */
    class IcoClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String id = (String) view.getTag();
            AiyouUtils.openMeInfo(mActivity, id);
        }
    }

    /**
     * Holders whose names end in Left extend BaseHolderLeft, so they also carry the group badge
     * view and can be passed to bindGroupLevel. The holders without that suffix have no badge
     * field.
     */
    static class HolderFileLeft extends BaseHolderLeft {
        ImageView icon;
        TextView time;
        TextView fileName;
        TextView nickName;
        TextView fileSize;
        /**
         * This is a plain View rather than an ImageView, so only View methods can be used on it.
         */
        View back;
        ImageView fileIcon;

        /**
         * super must run first so that tvGroupLevelTitle is looked up from the same inflated row.
         */
        HolderFileLeft(View view) {
            super(view);
            time = (TextView)view.findViewById(R.id.message_item_time);
            icon = (ImageView)view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView)view.findViewById(R.id.message_file_icon);
            fileName = (TextView)view.findViewById(R.id.message_file_name);
            fileSize = (TextView)view.findViewById(R.id.message_file_size);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            back = view.findViewById(R.id.back);
        }
    }

    /**
     * Unlike HolderFileLeft, this holder has fail, progress and progressView, and it has no
     * nickName or badge.
     */
    static class HolderFile {
        ImageView icon;
        TextView time;
        TextView fileName;
        TextView fileSize;
        View back;
        ImageView fileIcon;
        ImageView fail;
        ProgressBar progress;
        ImageProgressView progressView;

        /**
         * Each lookup returns null when the inflated layout lacks that id. Any layout bound
         * through this holder needs all the ids for the fields that are later used.
         */
        HolderFile(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            icon = (ImageView)view.findViewById(R.id.message_item_ico);
            fileIcon = (ImageView)view.findViewById(R.id.message_file_icon);
            fileName = (TextView)view.findViewById(R.id.message_file_name);
            fileSize = (TextView)view.findViewById(R.id.message_file_size);
            progressView = (ImageProgressView)view.findViewById(R.id.message_item_image_progress);
            back = view.findViewById(R.id.back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
        }
    }

    /**
     * Notify rows carry only text and the bonus view, with no time, avatar or badge.
     */
    static class HolderNotify {
        TextView text;
        View bonus;

        HolderNotify(View view) {
            text = (TextView)view.findViewById(R.id.message_item_text);
            bonus = view.findViewById(R.id.message_item_bonus);
        }
    }

    /**
     * The background here comes from message_item_back_layout, not from message_item_back as in
     * the bonus and egg holders.
     */
    static class HolderRaceGift {
        TextView time;
        TextView text;
        ImageView image;
        View back;
        TextView state;

        HolderRaceGift(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            text = (TextView)view.findViewById(R.id.message_item_title);
            back = view.findViewById(R.id.message_item_back_layout);
            state = (TextView)view.findViewById(R.id.message_item_state);
        }
    }

    static class HolderRevoke {
        TextView time;
        TextView revokeMsg;

        HolderRevoke(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            revokeMsg = (TextView)view.findViewById(R.id.message_item_revoke);
        }
    }

    static class HolderError {
        TextView error;

        HolderError(View view) {
            error = (TextView)view.findViewById(R.id.message_item_error);
        }
    }

    /**
     * The hint row reuses the message_item_error id, the same one HolderError reads. Any layout
     * used for hints must declare that id.
     */
    static class HolderHint {
        TextView hint;

        HolderHint(View view) {
            hint = (TextView)view.findViewById(R.id.message_item_error);
        }
    }

    /**
     * back is cast to ImageView here, so message_item_back in this layout must be an ImageView or
     * a subclass of it.
     */
    static class HolderBonus {
        TextView time;
        ImageView ico;
        TextView message;
        ImageView back;
        TextView state;
        ImageView fail;
        ProgressBar progress;

        HolderBonus(View view) {
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            message = (TextView)view.findViewById(R.id.message_item_message);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            state = (TextView)view.findViewById(R.id.message_item_state);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    static class HolderBonusLeft extends BaseHolderLeft {
        TextView nickName;
        TextView message;
        TextView state;
        TextView time;
        ImageView ico;
        ImageView back;

        HolderBonusLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            message = (TextView)view.findViewById(R.id.message_item_message);
            state = (TextView)view.findViewById(R.id.message_item_state);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            back = (ImageView)view.findViewById(R.id.message_item_back);
        }
    }

    static class HolderIntroductionLeft extends BaseHolderLeft {
        TextView nickName;
        TextView name;
        TextView time;
        ImageView ico;
        ImageView image;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderIntroductionLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            name = (TextView)view.findViewById(R.id.message_item_name);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * The share holders look up both image and imageBig, plus the two RelativeLayout groups. The
     * layout must declare each of these ids with the matching view type, or the cast fails.
     */
    static class HolderShareLeft extends BaseHolderLeft {
        ImageView ico;
        TextView time;
        TextView title;
        TextView titleStar;
        ImageView imageStar;
        TextView content;
        TextView nickName;
        ImageView image;
        ImageView imageBig;
        View backgroud;
        RelativeLayout imageGroup;
        RelativeLayout imageLayout;

        HolderShareLeft(View view) {
            super(view);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            title = (TextView)view.findViewById(R.id.message_item_title);
            titleStar = (TextView) view.findViewById(R.id.message_item_title_star);
            imageStar = (ImageView) view.findViewById(R.id.message_item_image_star);
            content = (TextView)view.findViewById(R.id.message_item_content);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            imageBig = (ImageView)view.findViewById(R.id.message_item_image_big);
            backgroud = view.findViewById(R.id.message_item_back_layout);
            imageGroup = (RelativeLayout)view.findViewById(R.id.message_item_image_group);
            imageLayout = (RelativeLayout)view.findViewById(R.id.message_item_image_group_layout);
        }
    }

    static class HolderShare {
        ImageView ico;
        TextView time;
        TextView content;
        TextView title;
        ImageView fail;
        ProgressBar progress;
        ImageView image;
        ImageView imageBig;
        View back;
        RelativeLayout imageGroup;
        RelativeLayout imageLayout;
        TextView titleStar;
        ImageView imageStar;

        HolderShare(View view) {
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            content = (TextView)view.findViewById(R.id.message_item_content);
            title = (TextView)view.findViewById(R.id.message_item_title);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            imageBig = (ImageView)view.findViewById(R.id.message_item_image_big);
            back = view.findViewById(R.id.message_item_back_layout);
            imageGroup = (RelativeLayout)view.findViewById(R.id.message_item_image_group);
            imageLayout = (RelativeLayout)view.findViewById(R.id.message_item_image_group_layout);
            titleStar = (TextView) view.findViewById(R.id.message_item_title_star);
            imageStar = (ImageView) view.findViewById(R.id.message_item_image_star);
        }
    }

    static class HolderIntroduction {
        TextView name;
        TextView time;
        ImageView ico;
        ImageView image;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderIntroduction(View view) {
            name = (TextView)view.findViewById(R.id.message_item_name);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            image = (ImageView)view.findViewById(R.id.message_item_image);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    static class HolderEggLeft extends BaseHolderLeft {
        TextView nickName;
        TextView egg;
        TextView time;
        ImageView ico;
        TextView say;
        ImageView back;

        HolderEggLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            egg = (TextView)view.findViewById(R.id.message_item_egg);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            say = (TextView)view.findViewById(R.id.message_item_say);
            back = (ImageView)view.findViewById(R.id.message_item_back);
        }

    }

    static class HolderEgg {
        TextView egg;
        ImageView ico;
        TextView time;
        TextView say;
        ImageView fail;
        ImageView back;
        ProgressBar progress;

        HolderEgg(View view) {
            egg = (TextView)view.findViewById(R.id.message_item_egg);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            time = (TextView)view.findViewById(R.id.message_item_time);
            say = (TextView)view.findViewById(R.id.message_item_say);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }

    }

    static class HolderLocationLeft extends BaseHolderLeft {
        TextView nickName;
        TextView address;
        TextView time;
        ImageView back;
        ImageView ico;

        HolderLocationLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            address = (TextView)view.findViewById(R.id.message_item_location_address);
            time = (TextView)view.findViewById(R.id.message_item_time);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderLocation {
        TextView address;
        TextView time;
        ImageView ico;
        ImageView back;
        ImageView fail;
        ProgressBar progress;

        HolderLocation(View view) {
            address = (TextView)view.findViewById(R.id.message_item_location_address);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            back = (ImageView)view.findViewById(R.id.message_item_back);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    static class HolderVoiceLeft extends BaseHolderLeft {
        TextView nickName;
        ImageView imageVoice;
        TextView timeVoice;
        TextView time;
        ImageView ico;

        HolderVoiceLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            imageVoice = (ImageView)view.findViewById(R.id.message_item_voice);
            timeVoice = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderVoice {
        ImageView imageVoice;
        TextView timeVoice;
        TextView time;
        ImageView ico;
        ImageView fail;
        ProgressBar progress;

        HolderVoice(View view) {
            imageVoice = (ImageView)view.findViewById(R.id.message_item_voice);
            timeVoice = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * One layout holds both a GifImageView and a plain ImageView for the same message. Binding
     * code can then choose which of the two to show.
     */
    static class HolderImageLeft extends BaseHolderLeft {
        TextView nickName;
        GifImageView mImageGif;
        View backgroud;
        ImageView mImage;
        TextView time;
        ImageView ico;
        ImageView anim;

        HolderImageLeft(View view) {
            super(view);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            mImageGif = (GifImageView)view.findViewById(R.id.message_item_image_gif);
            backgroud = view.findViewById(R.id.message_item_image_back);
            mImage = (ImageView)view.findViewById(R.id.message_item_image);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            anim = (ImageView)view.findViewById(R.id.message_item_image_state_anim);
        }
    }

    /**
     * imageProgressView sits next to the plain ProgressBar. The two are separate views that can be
     * shown on their own.
     */
    static class HolderImage {
        ImageView mImage;
        GifImageView mImageGif;
        TextView time;
        ImageView ico;
        ImageView fail;
        View backgroud;
        ProgressBar progress;
        ImageProgressView imageProgressView;

        HolderImage(View view) {
            mImage = (ImageView)view.findViewById(R.id.message_item_image);
            mImageGif = (GifImageView)view.findViewById(R.id.message_item_image_gif);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            backgroud = view.findViewById(R.id.message_item_image_back);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
            imageProgressView = (ImageProgressView)view.findViewById(R.id.message_item_image_progress);
        }
    }

    /**
     * The plain text holders read message_item_text, the same id the voice holders use for
     * timeVoice.
     */
    static class HolderTextLeft extends BaseHolderLeft {
        TextView text;
        TextView nickName;
        TextView time;
        ImageView ico;

        HolderTextLeft(View view) {
            super(view);
            text = (TextView)view.findViewById(R.id.message_item_text);
            nickName = (TextView)view.findViewById(R.id.message_item_nickname);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
        }
    }

    static class HolderText {
        TextView text;
        TextView time;
        ImageView ico;
        ImageView fail;
        ProgressBar progress;

        HolderText(View view) {
            text = (TextView)view.findViewById(R.id.message_item_text);
            time = (TextView)view.findViewById(R.id.message_item_time);
            ico = (ImageView)view.findViewById(R.id.message_item_ico);
            fail = (ImageView)view.findViewById(R.id.message_item_fail);
            progress = (ProgressBar)view.findViewById(R.id.message_item_progress);
        }
    }

    /**
     * Base for every holder whose name ends in Left. Its constructor runs before the subclass
     * lookups and caches tv_group_level. The field is null when the layout lacks that id, which
     * bindGroupLevel allows.
     */
    static class BaseHolderLeft {
        TextView tvGroupLevelTitle;

        public BaseHolderLeft(View view) {
            tvGroupLevelTitle = (TextView) view.findViewById(R.id.tv_group_level);
        }
    }
}
