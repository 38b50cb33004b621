package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalredex.chat.bean.EventBusRenameGroup;
import com.jalredex.chat.widget.DialogGroupRename;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames a group ("groupId", "groupName" extras) through DialogGroupRename. A rename the server
 * accepts returns RESULT_OK with the new "name" and tells an open chat to retitle itself; closing
 * the dialog otherwise leaves with RESULT_CANCELED. The screen closes with the dialog.
 */
public class GroupRename extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", getIntent().getStringExtra("groupId"));
        bundle.putString("groupName", getIntent().getStringExtra("groupName"));
        RenameDialog dialog = new RenameDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "DialogGroupRename");
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DialogGroupRename) {
            ((DialogGroupRename) fragment).setCallBack(new DialogGroupRename.CallBack() {
                @Override
                public void onBack(String content) {
                    EventBus.getDefault().post(new EventBusRenameGroup(content));
                    setResult(RESULT_OK, new Intent().putExtra("name", content));
                }
            });
        }
    }

    /**
     * DialogGroupRename that closes its hosting GroupRename when it goes away.
     */
    public static class RenameDialog extends DialogGroupRename {
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
