/*
 * Puts a fake contacts provider in front of ContactFriendActivity and checks that only the
 * registered numbers come back as rows, each with a visible add control. A second test registers
 * no provider and checks that the empty view appears and the loading dialog has closed. Results
 * arrive asynchronously, so each test polls with TestSupport.await instead of reading the views at
 * once.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.ContactFriendActivity;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactFriendTest {

    /** The phone's contacts: 150 numbers, of which 刘洋 (in the first 100) and 陈静 (after them) have registered. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever projection the caller asks for, but every row supplies
            // exactly two values, so the query must ask for two columns; MatrixCursor.addRow
            // throws IllegalArgumentException when the counts differ. The selection, arguments,
            // sort order and Uri are ignored, so every query returns all 150 rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 150; i++) {
                // Two rows carry the registered numbers: row 10 is written with a country code and
                // separators, and row 120 is written plain. Every other row is "1590000" followed
                // by the index padded to four digits; for example, i = 7 gives "15900000007". Row
                // 10 lies in the first hundred rows and row 120 after them, so both batches must
                // be looked up for both names to appear.
                String number = i == 10 ? "+86 138-0000-0004" : i == 120 ? "13800000005" : String.format("1590000%04d", i);
                cursor.addRow(new Object[]{i, number});
            }
            return cursor;
        }

        /**
         * The remaining abstract methods return null or zero; the provider keeps no data that
         * could be typed or changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Both batches of numbers are asked about; the registered contacts are listed, each with "add". */
    @Test
    public void listsRegisteredContacts() {
        // Registering under ContactsContract.AUTHORITY routes every content-resolver query for a
        // contacts Uri to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ChatTestSupport.login("13800000002", "123456");
        ContactFriendActivity screen = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();

        ListView list = screen.findViewById(R.id.lv_contact_friend);
        // The adapter is only set once the lookup has answered, so polling for a non-null adapter
        // waits for the server's reply.
        TestSupport.await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.name_item_lv_contact_friend)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.add_item_lv_contact_friend).getVisibility());
        }
        // Sorting with natural order makes the comparison independent of the order in which the
        // rows came back.
        names.sort(null);
        assertEquals(List.of("洋", "静"), names);
    }

    /** With no contacts to read, the loading dialog closes and the list shows its empty text. */
    @Test
    public void noContactsShowsEmptyText() {
        // No provider is registered in this test, so the contacts query finds nothing to send.
        ChatTestSupport.login("13800000002", "123456");
        ContactFriendActivity screen = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();

        View empty = screen.findViewById(R.id.empty_view_lv_contact_friend);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        // ProgressUtil.progressDialog is a static field. The screen must have shown it on this
        // path, or the call throws NullPointerException instead of failing the assertion.
        assertFalse(ProgressUtil.progressDialog.isShowing());
    }
}
