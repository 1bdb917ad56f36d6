/*
 * Walks the assets and balance screens without a server. PropertyActivity opens BalanceActivity,
 * whose container shows one fragment at a time and switches between the main, card and charge
 * fragments. shown reads the fragment currently in the container. idle runs the main looper so
 * that fragment transactions take effect before each check. The second test checks that recreating
 * the activity leaves exactly one view in the container.
 */
package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.BalanceActivity;
import com.ixnovel.tiantianlianche.activity.PropertyActivity;
import com.ixnovel.tiantianlianche.fragment.BalanceCardFragment;
import com.ixnovel.tiantianlianche.fragment.BalanceChargeFragment;
import com.ixnovel.tiantianlianche.fragment.BalanceMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: assets and balance. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Test
    public void assetsOpenTheBalanceWhoseScreensSwitchAndChargeNothing() {
        PropertyActivity property = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        property.findViewById(R.id.btn_balance_property).performClick();
        Intent next = shadowOf(property).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, next).setup().get();
        assertTrue(shown(balance) instanceof BalanceMainFragment);

        balance.findViewById(R.id.card_main_fragment).performClick();
        // The fragment switch runs on the looper, so it is visible only after idle.
        idle();
        assertTrue(shown(balance) instanceof BalanceCardFragment);
        ListView cards = balance.findViewById(R.id.lv_card_fragment);
        // The add-card entry is checked on the list's last row, built through the adapter
        // directly; for example, three rows give index 2.
        int last = cards.getAdapter().getCount() - 1;
        assertEquals(View.VISIBLE, cards.getAdapter().getView(last, null, cards)
                .findViewById(R.id.add_card_item_lv_card_fragment).getVisibility());

        // The title's back pops the card screen, not the balance.
        balance.findViewById(R.id.img_back_title).performClick();
        idle();
        assertTrue(shown(balance) instanceof BalanceMainFragment);
        assertFalse(balance.isFinishing());

        balance.findViewById(R.id.charge_main_fragment).performClick();
        idle();
        assertTrue(shown(balance) instanceof BalanceChargeFragment);
        CheckBox first = balance.findViewById(R.id.cb_type_1_charge_fragment);
        CheckBox second = balance.findViewById(R.id.cb_type_2_charge_fragment);
        assertTrue(first.isChecked());
        ((TableLayout) balance.findViewById(R.id.table_charge_fragment)).getChildAt(1).performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());

        // Charging sends nothing and opens no payment.
        balance.findViewById(R.id.change_charge_fragment).performClick();
        idle();
        assertNull(shadowOf(balance).getNextStartedActivity());
        assertTrue(shown(balance) instanceof BalanceChargeFragment);
    }

    @Test
    public void aRecreatedBalanceShowsItsMainScreenOnce() {
        // recreate destroys the activity and builds it again from its saved state, as happens
        // after a rotation.
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().recreate().get();
        idle();
        assertTrue(shown(balance) instanceof BalanceMainFragment);
        // A child count of 1 shows that the restored screen did not put a second main fragment in
        // the container.
        assertEquals(1, ((ViewGroup) balance.findViewById(R.id.container_balance)).getChildCount());
    }

    private static android.app.Fragment shown(BalanceActivity balance) {
        // Uses the framework FragmentManager; it returns whichever fragment currently sits in the
        // balance container.
        return balance.getFragmentManager().findFragmentById(R.id.container_balance);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
