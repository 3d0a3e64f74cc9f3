/*
 * Initializes the Fresco image library with the application context when the process starts.
 */
package com.lanrator.muke;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {

	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Fresco.initialize(getApplicationContext());
	}
}
