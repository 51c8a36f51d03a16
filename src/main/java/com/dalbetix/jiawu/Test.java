package com.dalbetix.jiawu;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dalbetix.jiawu.common.util.ActivityUtil;

public class Test extends AndroidTestCase{

	public void testPath(){
		// An exception from getAdFlag fails the test.
		try {
			Log.d("yaku.jiawu",""+ActivityUtil.getAdFlag());
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}
	
}
