/*
 * Inflates its layout once and returns that same view every time the fragment asks for one.
 */
package com.ixnovel.tiantianlianche.lilun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovel.tiantianlianche.R;

/**
 * The graduate tab. It has no content yet: the layout only says "敬请期待", as the tab's toast does.
 */
public class GraduateFragment extends Fragment {
	private View layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// layout is null only before the first call, so later calls skip inflating.
		if(null==layout){
			layout = inflater.inflate(R.layout.fragment_graduate, container, false);
		}
		return layout;
	}

}
