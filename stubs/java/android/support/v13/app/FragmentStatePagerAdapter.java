/*
 * Replacement doing real work for support-v13's FragmentStatePagerAdapter (support-v13 is not
 * served): a ViewPager adapter over android.app.Fragment pages that removes a page's fragment from
 * the FragmentManager when the pager lets it go, keeping its saved state, and hands that state to
 * the fragment getItem gives when the page comes back. A data change (notifyDataSetChanged) drops
 * the kept states, since pages may have moved. The pages shown are saved with the pager's state
 * and found again on restore. Subclasses give getItem and getCount.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class FragmentStatePagerAdapter extends BaseFragmentPagerAdapter {

    /** Saved state of pages let go, by position. */
    private final ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /** Pages in the FragmentManager now, with the position each was made for. */
    private final Map<Fragment, Integer> mShown = new IdentityHashMap<>();
    /** Pages the FragmentManager brought back on restore, by position, not yet asked for. */
    private final Map<Integer, Fragment> mRestored = new HashMap<>();
    private boolean mChanging;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The fragment of a page that is not shown now. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mRestored.remove(position);
        if (fragment != null) {
            mShown.put(fragment, position);
            return fragment;
        }
        fragment = getItem(position);
        Fragment.SavedState state = position < mSavedState.size() ? mSavedState.get(position) : null;
        if (state != null && !fragment.isAdded()) {
            fragment.setInitialSavedState(state);
        }
        hideUnlessPrimary(fragment);
        mShown.put(fragment, position);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (!mChanging) {
            while (mSavedState.size() <= position) {
                mSavedState.add(null);
            }
            mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        }
        mShown.remove(fragment);
        transaction().remove(fragment);
    }

    @Override
    public void notifyDataSetChanged() {
        // Unlike the library, which keeps its per-position saved states and fragments through
        // notifyDataSetChanged, this stub clears them here. While mChanging is set, it also saves
        // no state for pages the pager destroys, so those pages come back fresh.
        mSavedState.clear();
        mRestored.clear();
        mChanging = true;
        try {
            super.notifyDataSetChanged();
        } finally {
            mChanging = false;
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (!mSavedState.isEmpty()) {
            state = new Bundle();
            state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[0]));
        }
        for (Map.Entry<Fragment, Integer> page : mShown.entrySet()) {
            if (page.getKey().isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                mFragmentManager.putFragment(state, "f" + page.getValue(), page.getKey());
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mRestored.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable s : states) {
                mSavedState.add((Fragment.SavedState) s);
            }
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                Fragment fragment = mFragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    fragment.setMenuVisibility(false);
                    mRestored.put(Integer.parseInt(key.substring(1)), fragment);
                }
            }
        }
    }
}
