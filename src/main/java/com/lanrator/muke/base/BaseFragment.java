/*
 * Empty shared base class over the support-library Fragment.
 */
package com.lanrator.muke.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
