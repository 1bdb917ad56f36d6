/*
 * Checks that the user centre shows the logged-in student's name and starts the right screen from
 * each entry. The order tiles must also pass the tab index in KEY_PAGE. The opens helper clicks a
 * view, consumes the started intent, checks its target class and returns the intent so its extras
 * can be read.
 */
package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.MyExperienceActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.activity.PropertyActivity;
import com.ixnovel.tiantianlianche.activity.RefundActivity;
import com.ixnovel.tiantianlianche.activity.SettingActivity;
import com.ixnovel.tiantianlianche.activity.TrainingInfoActivity;
import com.ixnovel.tiantianlianche.activity.UserActivity;
import com.ixnovel.tiantianlianche.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private UserActivity user;

    @Test
    public void theUserCentreShowsTheStudentAndOpensEachScreen() {
        TestSupport.loginThroughApp("13800000002", "123456");
        user = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The name shown comes from the student just logged in.
        assertEquals("李娜", TestSupport.text(user, R.id.name_user));

        // Each order tile opens OrderActivity on the tab that lists its orders.
        assertEquals(2, opens(R.id.waiting_pay_user, OrderActivity.class).getIntExtra("KEY_PAGE", -1));
        assertEquals(3, opens(R.id.waiting_comment_user, OrderActivity.class).getIntExtra("KEY_PAGE", -1));
        assertEquals(4, opens(R.id.order_done_user, OrderActivity.class).getIntExtra("KEY_PAGE", -1));
        assertEquals(1, opens(R.id.waiting_confirm_user, OrderActivity.class).getIntExtra("KEY_PAGE", -1));
        // All orders carries no KEY_PAGE at all.
        assertFalse(opens(R.id.all_orders_user, OrderActivity.class).hasExtra("KEY_PAGE"));

        opens(R.id.order_refund_user, RefundActivity.class);
        opens(R.id.btn_my_experience_user, MyExperienceActivity.class);
        opens(R.id.avatar_user, UserInfoActivity.class);
        opens(R.id.btn_property_user, PropertyActivity.class);
        opens(R.id.btn_setting_user, SettingActivity.class);
    }

    @Test
    public void theTrainingInfoEntryOpensTrainingInfo() {
        // No login here, so the training entry must work without a session.
        user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.btn_training_info_user).performClick();
        TestSupport.follow(user, TrainingInfoActivity.class);
    }

    private Intent opens(int id, Class<?> screen) {
        user.findViewById(id).performClick();
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The intent is returned so callers can check its extras.
        return next;
    }
}
