/*
 * Guide-screen fragment that picks a channel-specific background, shows a GIF view, and ends the
 * guide by launching the main screen. The host is cached as an Activity in onAttach. onCreateView
 * then uses it for the channel lookup, and the button click uses it to start the main screen and
 * finish. setImage lets the host swap the GIF once the view exists.
 */
package com.pelvobex.cn.ui.fragment.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.utils.ChanelUtils;
import com.jalredex.percent.PercentRelativeLayout;

import pl.droidsonroids.gif.GifImageView;

public class GuidePageFour extends Fragment {
    private GifImageView vGifImageView;
    private PercentRelativeLayout rlWelcomeBG;
    private Activity context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException at attach time.
        this.context = (Activity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_two,null);
        vGifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        rlWelcomeBG = (PercentRelativeLayout) view.findViewById(R.id.ll_welcome_bg);

        String channel = ChanelUtils.getChannel(context);
        // Channels that are not listed match no case and keep whatever background the layout
        // itself declares.
        switch (channel){
            case "yingyongbao":
            case "yingyongbaowx":
            case "yingyongbaowb":
            case "yingyongbaods":
            case "yingyongbaosq":
                rlWelcomeBG.setBackgroundResource(R.mipmap.welcome_bg_yyb);
                break;
            case "ppzhushou":
                rlWelcomeBG.setBackgroundResource(R.mipmap.ppzhushou2);
                break;
            case "sogou":
                rlWelcomeBG.setBackgroundResource(R.mipmap.welcome_bg_suogou);
                break;

        }

        TextView textView = (TextView) view.findViewById(R.id.tv_lijitiyan);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,MainActivity.class));
                // Finishing the host after starting the main screen removes it from the back
                // stack, so Back from the main screen does not return to the guide.
                context.finish();
            }
        });

        return view;
    }

    /**
     * Only valid after onCreateView has run; before that vGifImageView is null and this throws
     * NullPointerException.
     */
    public void setImage(int id){
        vGifImageView.setImageResource(id);
    }



}
