/*
 * Common parent for the app's fragments; its onDestroy only defers to Fragment.
 */
package com.calvetor.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
