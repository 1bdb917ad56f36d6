/*
 * Drives the online enrolment form. The user's region is stored first, the region and school are
 * picked from server-filled wheel popups, and a name and phone are entered. A bad phone is
 * rejected with a toast; a good one submits, closes the screen and leaves an enrolment on the
 * server. The server keeps it, which the test proves when a direct second sign-up with the same
 * phone gets a 400. A second test leaves the screen right after submitting. It checks that the
 * shared progress dialog still closes and that the enrolment was stored anyway.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.ApplyActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 6: apply online — region and school picked from the server's lists, name and phone checked
 * by the code, the enrolment stored by the server, and the screen closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyOnlineTest {

    /**
     * Must be one of the schools the server offers for the picked region, or the picker cannot
     * select it.
     */
    private static final String SCHOOL = "厦门滨北驾驶培训学校";

    @Test
    public void pickRegionAndSchoolThenApply() {
        MapTestSupport.login();
        // The stored city decides which regions the form asks the server for.
        InfoUtil.putUserRegion(MapTestSupport.appContext(), "{\"City\":\"厦门市\",\"Province\":\"福建省\"}");
        Intent intent = new Intent(MapTestSupport.appContext(), ApplyActivity.class).putExtra("Page", 2);
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        // The region and school lists load in the background, so the test waits half a second of
        // wall time before opening the pickers.
        long until = System.currentTimeMillis() + 500;
        TestSupport.await(() -> System.currentTimeMillis() > until);

        pick(activity, R.id.txt_pick_region_apply, "思明区");
        pick(activity, R.id.txt_pick_school_apply, SCHOOL);
        ((TextView) activity.findViewById(R.id.txt_name_apply)).setText("陈静");
        ((TextView) activity.findViewById(R.id.txt_phone_apply)).setText("1380000");
        activity.findViewById(R.id.btn_submit_apply).performClick();
        assertEquals("请输入正确的手机号", TestSupport.lastToast());

        ((TextView) activity.findViewById(R.id.txt_phone_apply)).setText(MapTestSupport.PHONE);
        activity.findViewById(R.id.btn_submit_apply).performClick();
        // The screen finishing is the sign of a successful reply.
        TestSupport.await(activity::isFinishing);
        assertEquals("报名成功", TestSupport.lastToast());
        // The server keeps the enrolment: the same phone cannot apply to the school again.
        Object[] again = MapTestSupport.server("POST", "/api/SignUp",
                "SchoolId=a1f0c3d2e4b54a6f9c0d1e2f3a4b5c02&FullName=x&PhoneNumber=" + MapTestSupport.PHONE);
        // The reply array holds the HTTP status first and the body second.
        assertEquals(400, again[0]);
        assertTrue(((String) again[1]).contains("已报名"));
    }

    @Test
    public void leavingBeforeTheSignUpReplyIsQuiet() {
        MapTestSupport.login();
        InfoUtil.putUserRegion(MapTestSupport.appContext(), "{\"City\":\"厦门市\",\"Province\":\"福建省\"}");
        Intent intent = new Intent(MapTestSupport.appContext(), ApplyActivity.class).putExtra("Page", 2);
        ActivityController<ApplyActivity> controller = Robolectric.buildActivity(ApplyActivity.class, intent).setup();
        ApplyActivity activity = controller.get();
        long until = System.currentTimeMillis() + 500;
        TestSupport.await(() -> System.currentTimeMillis() > until);

        pick(activity, R.id.txt_pick_region_apply, "思明区");
        pick(activity, R.id.txt_pick_school_apply, "厦门鹭岛驾驶培训学校");
        ((TextView) activity.findViewById(R.id.txt_name_apply)).setText("陈静");
        ((TextView) activity.findViewById(R.id.txt_phone_apply)).setText(MapTestSupport.PHONE);
        // The app shares one progress dialog; none is left open by an earlier screen.
        ProgressUtil.dismissProgressDialog();
        activity.findViewById(R.id.btn_submit_apply).performClick();
        // The user leaves at once; the reply comes to the detached form.
        controller.pause().stop().destroy();
        // The dialog closing shows the reply was handled after destruction without error.
        TestSupport.await(() -> !ProgressUtil.progressDialog.isShowing());
        Object[] again = MapTestSupport.server("POST", "/api/SignUp",
                "SchoolId=a1f0c3d2e4b54a6f9c0d1e2f3a4b5c01&FullName=x&PhoneNumber=" + MapTestSupport.PHONE);
        // The 400 shows the enrolment sent before leaving was still stored.
        assertEquals(400, again[0]);
    }

    /** Opens the field's picker, turns it to the item and confirms. */
    private static void pick(ApplyActivity activity, int field, String item) {
        // Tapping the field opens its popup; Robolectric's record of the latest popup is how the
        // test reaches it.
        activity.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ((PickerView) content.findViewById(R.id.picker_popup)).setSelected(item);
        content.findViewById(R.id.confirm_popup_apply).performClick();
        // Confirming copies the wheel's selection into the field's text.
        assertEquals(item, ((TextView) activity.findViewById(field)).getText().toString());
    }
}
