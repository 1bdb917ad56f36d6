/*
 * Opens TrainingInfoActivity, checks its title, and clicks the same header twice, expecting its
 * table to go from GONE to VISIBLE and back to GONE, so the header must fold the table as well as
 * open it.
 */
package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.TrainingInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: training info opens and folds its tables. */
@RunWith(RobolectricTestRunner.class)
public class TrainingInfoTest {

    @Test
    public void aHeaderUnfoldsAndFoldsItsTable() {
        TrainingInfoActivity info = Robolectric.buildActivity(TrainingInfoActivity.class).setup().get();
        assertEquals("培训信息", Orders.title(info));
        View table = info.findViewById(R.id.table_project2_training_info);
        // The table must start folded, so the first click is what shows it.
        assertEquals(View.GONE, table.getVisibility());
        info.findViewById(R.id.txt_project2_info_training_info).performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        info.findViewById(R.id.txt_project2_info_training_info).performClick();
        assertEquals(View.GONE, table.getVisibility());
    }
}
