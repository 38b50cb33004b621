/*
 * Debug screen whose buttons are bound with ButterKnife. One button asks DBInsert for its stored
 * objects, and another starts DownloadInsurancePDFService with a fixed download address. Three
 * public View methods open the hotel, traffic and order test screens. The pay button is routed to
 * the shared handler but falls through to the default case and does nothing.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.DBInsert;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.update.DownloadInsurancePDFService;

public class Test2 extends AppCompatActivity {
    private DBInsert dbInsert;
    @BindView(R.id.bt_get_model)
    Button btGetModel;
    @BindView(R.id.bt_save_model)
    Button btSaveModel;
    @BindView(R.id.bt_test_wx_pay)
    Button btTestWxPay;
    private IPayBiz payBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_db);
        // Binds the annotated fields and the click handler. It must follow setContentView, because
        // it looks up views in the inflated layout.
        ButterKnife.bind(this);
        dbInsert = new DBInsert(Test2.this);
        payBiz = new PayBizImpl(this);
    }

    @OnClick({R.id.bt_get_model, R.id.bt_save_model, R.id.bt_test_wx_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_get_model:
                dbInsert.getObs();
                break;
            case R.id.bt_save_model:
                // Passes the file address to the service under the "url" extra.
                Intent intent = new Intent(this, DownloadInsurancePDFService.class);
                intent.putExtra("url", "http://203.0.113.10:8999/source/rest/insureProduct/downloadInsuranceFile/1dfdgsdgfdgfd2111/16100927312931/ASHH500E0616EAA1P5NX");
                startService(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Public and taking a View, the signature the layout onClick attribute needs; the same holds
     * for Traffic and Order.
     */
    public void Hotel(View v) {
        startActivity(new Intent(this, TestHotelHttp.class));
    }

    public void Traffic(View v){
        startActivity(new Intent(this, TestTrafficActivity.class));
    }

    public void Order(View v){
        startActivity(new Intent(this, TestOrderActivity.class));
    }
}
