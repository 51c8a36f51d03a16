/*
 * Android test case that logs what ActivityUtil.getAdFlag returns, under the shared tag.
 */
package com.dalbetix.jiawu;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dalbetix.jiawu.common.util.ActivityUtil;
import com.dalbetix.jiawu.common.util.Contants;

public class Test extends AndroidTestCase{

	public void testPath(){
		// An exception from getAdFlag fails the test.
		try {
			// Concatenation converts the flag into the String message Log.d requires.
			Log.d(Contants.TAG,""+ActivityUtil.getAdFlag());
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}
	
}
