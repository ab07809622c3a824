/*
 * Activity that shows the activity_main layout and looks up its tv1 text view in onCreate.
 */
package com.calvetor.datepicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {

	View rootView = null;

	boolean flag1 = false;
	boolean flag2 = false;

	TextView tv1;
	TextView tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		tv1 = (TextView) findViewById(R.id.tv1);
	}

}
