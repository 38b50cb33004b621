/*
 * Shows a one-button alert that explains the rental deposit: it is paid when the device is ordered
 * and refunded the way it was paid once the returned device passes inspection.
 */
package com.pelvobex.wifi.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 押金说明：租用设备下单时付押金，归还设备验收后原路退回
 */
public class DialogWifiForegift extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("押金说明")
                .setMessage("租用设备需在下单时支付押金，归还设备并验收无误后，押金原路退回。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
