/*
 * Replacement doing real work for support-v13's FragmentPagerAdapter (support-v13 is not served):
 * a ViewPager adapter whose pages are android.app.Fragment objects kept in a FragmentManager. A
 * page's fragment is added once, tagged with the pager's id and getItemId(position); when the
 * pager lets the page go it is detached (its view goes, the fragment and its fields stay), and
 * attached again when the pager asks for that page again. Subclasses give getItem and getCount.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public abstract class FragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The fragment of a page the FragmentManager does not hold yet. */
    public abstract Fragment getItem(int position);

    /** Names the page's fragment in the FragmentManager; the position unless overridden. */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The library tags page fragments with the prefix "android:switcher:" rather than
        // "pager:", so looking a page up by the library's tag finds nothing in this stub.
        String tag = "pager:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        hideUnlessPrimary(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }
}
