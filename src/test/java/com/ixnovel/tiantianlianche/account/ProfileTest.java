/*
 * Drives one student through viewing and editing the profile, then checks what the stub server
 * stored and what the profile screen shows. The test logs in and opens the profile screen, which
 * is kept as the parent. It then builds the edit screen from the intent the profile screen
 * started, fills every field, picks a birthday and sets an avatar through the gallery and crop
 * results. After saving, it reads the stored account by phone, and hands a result back to the
 * profile screen so that it reloads.
 */
package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.EditUserInfoActivity;
import com.ixnovel.tiantianlianche.activity.QRCodeActivity;
import com.ixnovel.tiantianlianche.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Account;

/** Job 5: view and edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void anEditedProfileWithANewAvatarIsStoredAndShown() {
        // Each run registers a fresh student, so the stored values checked below can only come
        // from this run's edit.
        String phone = AccountTestSupport.newStudent();
        TestSupport.loginThroughApp(phone, AccountTestSupport.PASSWORD);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.qr_code_user_info).performClick();
        // This consumes the QR screen's intent, so it cannot be mistaken for a later start in the
        // checks that follow.
        assertEquals(QRCodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.txt_right_title).performClick();
        // The same intent is handed back to the profile screen at the end, so its request code
        // matches.
        ShadowActivity.IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();

        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, toEdit.intent).setup().get();
        set(edit, R.id.last_name_edit_user_info, "王");
        set(edit, R.id.first_name_edit_user_info, "芳");
        set(edit, R.id.nick_edit_name_user_info, "芳芳");
        set(edit, R.id.occupation_edit_user_info, "学生");
        set(edit, R.id.address_edit_user_info, "厦门市 思明区 88号");
        ((RadioButton) ((RadioGroup) edit.findViewById(R.id.rg_gender_edit_user_info)).getChildAt(1)).setChecked(true);

        edit.findViewById(R.id.birthday_edit_user_info).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // DatePicker months count from zero, so 4 is May: the stored value becomes
        // 2000-05-09T00:00:00 and the screen shows 2000年05月09日.
        picker.getDatePicker().updateDate(2000, 4, 9);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);

        // A cancelled camera took no photo, so there is nothing to crop.
        edit.findViewById(R.id.avatar_edit_user_info).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.camera_dialog_post).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // Peeking still finds the camera intent, so the cancelled result started no crop screen.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(edit).peekNextStartedActivity().getAction());

        // The avatar: a picture from the gallery, cropped.
        edit.findViewById(R.id.avatar_edit_user_info).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.picture_dialog_post).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // A gallery result carries only a content URI, so the screen must start a crop before it
        // has an image.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result hands the image back as a 20×20 bitmap in the "data" extra. It is this
        // bitmap that must end up as a non-empty HeadImgUrl.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

        edit.findViewById(R.id.txt_right_title).performClick();
        // Saving is asynchronous, so the test waits for the edit screen to finish before it asks
        // the server.
        TestSupport.await(edit::isFinishing);

        Account.User stored = Account.byPhone(phone);
        assertEquals("2000-05-09T00:00:00", stored.BirthDay);
        assertEquals("Female", stored.Gender);
        assertEquals("厦门市 思明区 88号", stored.Address);
        assertFalse(stored.HeadImgUrl == null || stored.HeadImgUrl.isEmpty());

        // Any result reaches the profile screen here, even code 0 with no data, and it must then
        // reload the user. The name shows the last and first names joined, 王 + 芳.
        shadowOf(info).receiveResult(toEdit.intent, 0, null);
        TestSupport.await(() -> "王芳".equals(TestSupport.text(info, R.id.name_user_info)));
        assertEquals("芳芳", TestSupport.text(info, R.id.nick_name_user_info));
        assertEquals("2000年05月09日", TestSupport.text(info, R.id.birthday_user_info));
        assertEquals("学生", TestSupport.text(info, R.id.occupation_user_info));
        assertEquals("厦门市 思明区 88号", TestSupport.text(info, R.id.address_user_info));
    }

    /**
     * The id must belong to an EditText, or the cast throws.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
