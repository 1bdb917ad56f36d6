/*
 * Robolectric tests of the school screens. Each partner-school test fetches the first school from
 * the server's SchoolInfo filter, with empty District, Scale and Qualification values. It then
 * opens a screen with that school parcelled under KEY_SCHOOL_INFO and reads its views, so the
 * expected names, counts and coordinates all come from that first school. The non-partner test
 * instead builds an AddressItem by hand for BaiduSchoolDetailActivity.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.ApplyActivity;
import com.ixnovel.tiantianlianche.activity.BaiduSchoolDetailActivity;
import com.ixnovel.tiantianlianche.activity.SchoolDetailActivity;
import com.ixnovel.tiantianlianche.activity.SchoolIntroActivity;
import com.ixnovel.tiantianlianche.activity.StudentCommentActivity;
import com.ixnovel.tiantianlianche.model.AddressItem;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: a partner school's detail, intro and reviews show the chosen school; chat, dial and apply
 * lead on; a school that is not a partner shows its name and address.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolDetailTest {

    @Test
    public void detailShowsTheSchoolAndLeadsToChatDialAndApply() {
        SchoolItem school = firstPartnerSchool();
        SchoolDetailActivity activity = open(SchoolDetailActivity.class, school);
        assertEquals("厦门鹭岛驾驶培训学校", textOf(activity.findViewById(R.id.school_name_school_details)));
        assertEquals("3条", textOf(activity.findViewById(R.id.rating_count_school_details)));
        // Three ratings with two good give 2/3, which is shown as 66% and not 67%, so the fraction
        // is cut rather than rounded; the review tabs below show the same two good and one bad.
        assertEquals("66%好评", textOf(activity.findViewById(R.id.rating_percent_school_details)));
        assertEquals("2人", textOf(activity.findViewById(R.id.coach_numbers_school_details)));

        activity.findViewById(R.id.contact_online_school).performClick();
        // The chat must be opened with the school's user id as its target and the school's name as
        // its title.
        assertEquals("厦门鹭岛驾驶培训学校", MapTestSupport.chatTitle(school.getUserId()));

        activity.findViewById(R.id.call_school).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills the dialer with the school's number as a tel: URI; the call
        // itself is left to the user.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-5120101", dial.getDataString());

        activity.findViewById(R.id.apply_online_school).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        // The default of 0 in getIntExtra means a missing Page extra would fail this check.
        assertEquals(2, apply.getIntExtra("Page", 0));
    }

    @Test
    public void reviewsTabsAndIntroMap() {
        SchoolItem school = firstPartnerSchool();
        StudentCommentActivity reviews = open(StudentCommentActivity.class, school);
        RadioGroup tabs = reviews.findViewById(R.id.rg_student_comment);
        // Only the even children 0, 2 and 4 are read as tabs.
        assertEquals("好评(2)", textOf(tabs.getChildAt(0)));
        assertEquals("差评(1)", textOf(tabs.getChildAt(2)));
        assertEquals("有图(1)", textOf(tabs.getChildAt(4)));
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        ListView list = reviews.findViewById(R.id.lv_student_comment);
        RatingsEntity bad = (RatingsEntity) list.getAdapter().getItem(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("迟到了二十分钟，体验一般。", bad.getContent());

        SchoolIntroActivity intro = open(SchoolIntroActivity.class, school);
        assertEquals("(一级资质)", textOf(intro.findViewById(R.id.qualification_school_intro)));
        assertEquals("120部教练车", textOf(intro.findViewById(R.id.scale_school_intro)));
        RadioGroup introTabs = intro.findViewById(R.id.rg_school_intro);
        ((RadioButton) introTabs.getChildAt(2)).setChecked(true);
        MapView map = intro.findViewById(R.id.map_view_school_intro);
        assertEquals(new LatLng(24.4842, 118.0962), map.getMap().getMapStatus().target);
    }

    @Test
    public void introOfASchoolWithoutQualificationShowsTheRest() {
        SchoolItem school = firstPartnerSchool();
        school.setQualification(null);
        SchoolIntroActivity intro = open(SchoolIntroActivity.class, school);
        // With a null qualification the label is empty, while the scale still fills in.
        assertEquals("", textOf(intro.findViewById(R.id.qualification_school_intro)));
        assertEquals("120部教练车", textOf(intro.findViewById(R.id.scale_school_intro)));
    }

    @Test
    public void schoolNotJoinedShowsItselfAndCannotBeContacted() {
        Intent intent = new Intent(MapTestSupport.appContext(), BaiduSchoolDetailActivity.class)
                .putExtra("KEY_BAIDU_SCHOOL_INFO", new AddressItem("厦门天天驾校", "思明区厦禾路820号", 2.1));
        BaiduSchoolDetailActivity activity = Robolectric.buildActivity(BaiduSchoolDetailActivity.class, intent)
                .setup().get();
        assertEquals("思明区厦禾路820号", textOf(activity.findViewById(R.id.address_school_details)));
        activity.findViewById(R.id.contact_online_school).performClick();
        // Contacting this school only raises a toast, while calling still starts an intent with a
        // tel: URI.
        assertEquals("抱歉,该驾校未加盟,无法联系", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.call_school).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("tel:"));
    }

    private static SchoolItem firstPartnerSchool() {
        MapTestSupport.login();
        // pageSize=1 with empty filters asks for one school; the body in reply[1] is a JSON array
        // that Gson reads into SchoolItem, and get(0) throws if the array is empty.
        Object[] reply = MapTestSupport.server("POST", "/api/Account/SchoolInfo/Filter?pageIndex=1&pageSize=1",
                "District=&Scale=&Qualification=");
        List<SchoolItem> schools = new Gson().fromJson((String) reply[1], new TypeToken<List<SchoolItem>>() {
        }.getType());
        return schools.get(0);
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, SchoolItem school) {
        Intent intent = new Intent(MapTestSupport.appContext(), cls).putExtra("KEY_SCHOOL_INFO", school);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String textOf(Object view) {
        return ((TextView) view).getText().toString();
    }
}
