package com.lanrator.muke.base;

import android.support.v4.app.FragmentActivity;

/**
 * Shared base for activities; adds nothing of its own.
 */
public class BaseFragmentActivity extends FragmentActivity {

}
