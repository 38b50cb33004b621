package com.pelvobex.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ImagePicker.ImgSelActivity;
import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19, daily check-in and cover photo: the check-in button of my page saves today's sign
 * (/mm/rest/app/manage/saveMemberSign) and turns into "已签到"; a second tap the same day is answered on the phone.
 * The cover: the photo dialog's camera entry opens the picker, the photo taken is cropped, uploaded and saved as the
 * member's cover (M saveCover), which my page shows at once and reads back on its next load; the dialog's clear entry (M clearCover)
 * puts the page's own background back, and the next load reads no cover.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19CheckInTest {

    @Test
    public void job19CheckIn() throws Exception {
        AiyouTestSupport.login();
        final View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.tv_chock_in).getRootView();
        final TextView checkIn = (TextView) me.findViewById(R.id.tv_chock_in);
        AiyouTestSupport.pump(() -> ((TextView) me.findViewById(R.id.tv_chock_in_num)).getText().toString().startsWith("连续签到"));
        checkIn.performClick();
        AiyouTestSupport.pump(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到", checkIn.getText().toString());
        checkIn.performClick();
        assertEquals("亲，您今天已签到", ShadowToast.getTextOfLatestToast());
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkInTappedTwiceSignsOnce() throws Exception {
        MeTestSupport.login("1002");
        // no sign state kept from another member's page
        BaseDataModel.getInstance().Null();
        final View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.tv_chock_in).getRootView();
        final TextView checkIn = (TextView) me.findViewById(R.id.tv_chock_in);
        // 1002's sign as the stand-in answers it: not signed today, 3 days before
        AiyouTestSupport.pump(() -> "连续签到3天".equals(((TextView) me.findViewById(R.id.tv_chock_in_num)).getText().toString()));
        // a second tap while the first is on its way: the frame after the tap runs (ButterKnife's click guard
        // opens again, the first task it posted), the stand-in's answer is not handled yet
        shadowOf(Looper.getMainLooper()).idle();
        checkIn.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        checkIn.performClick();
        AiyouTestSupport.pump(() -> ShadowToast.showedToast("今日签到成功"));
        // the stand-in answers in milliseconds: a second sign's answer would be in by now
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowToast.showedToast("今天已经签到过了"));
        assertEquals("已签到", checkIn.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo cropped is decoded for the page's cover as on a phone
    public void job19Cover() throws Exception {
        MeTestSupport.login("1001");
        FragmentActivity host = AiyouTestSupport.host(new MeFragmentNative());
        AiyouTestSupport.pump(() -> BaseDataModel.getInstance().getUserInfo() != null
                && "1001".equals(BaseDataModel.getInstance().getUserInfo().getUserId()));
        assertEquals("", BaseDataModel.getInstance().getUserInfo().getCover());

        host.findViewById(R.id.ll_me_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_take).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImgSelActivity.class.getName(), picking.intent.getComponent().getClassName());

        // the camera and the crop screen are other apps: the test plays them, writing the file each one is asked for
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, picking.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePhoto(camera.intent);
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writePhoto(crop.intent);
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the upload and the save run behind the loading dialog
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AiyouTestSupport.pump(() -> !loading.isShowing());
        // the page shows the 5:3 photo as its cover
        final ImageView shown = host.findViewById(R.id.iv_me_bg);
        AiyouTestSupport.pump(() -> shown.getDrawable() != null
                && shown.getDrawable().getIntrinsicWidth() * 3 == shown.getDrawable().getIntrinsicHeight() * 5);

        // my page opened again reads the cover saved
        BaseDataModel.getInstance().Null();
        FragmentActivity again = AiyouTestSupport.host(new MeFragmentNative());
        AiyouTestSupport.pump(() -> String.valueOf(BaseDataModel.getInstance().getUserInfo().getCover())
                .startsWith("https://assets.app.example/images/upload/"));

        // the dialog's clear entry clears it (M clearCover): my page opened once more has none
        again.findViewById(R.id.ll_me_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        final ImageView cover = again.findViewById(R.id.iv_me_bg);
        AiyouTestSupport.pump(() -> cover.getVisibility() == View.VISIBLE && cover.getDrawable() != null
                && shadowOf(cover.getDrawable()).getCreatedFromResId() == R.mipmap.me_bg);
        BaseDataModel.getInstance().Null();
        final FragmentActivity last = AiyouTestSupport.host(new MeFragmentNative());
        AiyouTestSupport.pump(() -> BaseDataModel.getInstance().getUserInfo() != null
                && "".equals(BaseDataModel.getInstance().getUserInfo().getCover()));
        // the page's other loads (coupons, sign, order counts, balances) show their answers on it too; Job 18 reads them
        AiyouTestSupport.pump(() -> !"0".equals(text(last, R.id.tv_coupons))
                && !"连续签到0天".equals(text(last, R.id.tv_chock_in_num))
                && last.findViewById(R.id.tv_wait_order_note).getVisibility() == View.VISIBLE
                && !"0.00".equals(text(last, R.id.tv_cash)));
    }

    @Test
    public void coverPickerRecreatedWhileShooting() throws Exception {
        // the cover's picker (as my page opens it) is recreated while the camera is in front: the photo taken is cropped
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImgSelActivity.startActivity(page, new ImgSelConfig.Builder(page, null).multiSelect(false).rememberSelected(false)
                .cropSize(5, 3, 500, 300).needCrop(true).needCamera(true).takePhotoFirst(true).build(), 1111);
        ActivityController<ImgSelActivity> picker =
                Robolectric.buildActivity(ImgSelActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup();
        ShadowActivity.IntentForResult camera = shadowOf(picker.get()).getNextStartedActivityForResult();
        writePhoto(camera.intent);
        picker.recreate();
        shadowOf(picker.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.intent.getData().getPath());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void writePhoto(Intent request) throws Exception {
        File file = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
