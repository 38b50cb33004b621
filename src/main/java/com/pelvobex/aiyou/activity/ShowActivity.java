/*
 * Hosts FragmentShow in a container and offers a camera button that opens a DialogCamera; paths
 * the dialog hands back go to SendShowActivity in the "path" extra. The dialog is shown under the
 * tag "FragmentShow", which onCreate uses to find one restored by the fragment manager and give it
 * a callback. onActivityResult passes results on to the current dialog.
 */
package com.pelvobex.aiyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.fragment.FragmentShow;
import com.jalredex.chat.widget.DialogCamera;

import java.util.ArrayList;

public class ShowActivity extends FragmentActivity implements View.OnClickListener {
    private DialogCamera mDialogCamera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aiyou2_show);
        initFragment();
        initView();
        // Looks up a dialog already held under the same tag and gives it a callback bound to this
        // activity instance; on a first launch nothing is found.
        mDialogCamera = (DialogCamera) getSupportFragmentManager().findFragmentByTag("FragmentShow");
        if (mDialogCamera != null) {
            mDialogCamera.setCallBack(newCallBack());
        }
    }

    private DialogCamera.CallBack newCallBack() {
        return new DialogCamera.CallBack() {
            @Override
            public void callback(ArrayList<String> paths) {
                Intent intent = new Intent(ShowActivity.this, SendShowActivity.class);
                intent.putStringArrayListExtra("path", paths);
                startActivity(intent);
            }
        };
    }

    private void initFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction bt = fm.beginTransaction();
        // Runs on every onCreate, recreation included, replacing whatever fragment the container
        // already holds.
        bt.replace(R.id.fragment_aiyou2_fshow, new FragmentShow());
        bt.commit();
    }

    private void initView() {
        findViewById(R.id.fragment_aiyou2_show_back).setOnClickListener(this);
        findViewById(R.id.fragment_aiyou2_show_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fragment_aiyou2_show_back) {
            finish();

        } else if (viewId == R.id.fragment_aiyou2_show_camera) {
            mDialogCamera = new DialogCamera();
            DialogCamera.callParent = 0;
            mDialogCamera.setCallBack(newCallBack());

            mDialogCamera.show(getSupportFragmentManager(), "FragmentShow");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach this activity, so they are handed to the dialog; with no dialog opened or
        // restored they are dropped.
        if (mDialogCamera != null) {
            mDialogCamera.onActivityResult(requestCode, resultCode, data);
        }
    }

}
