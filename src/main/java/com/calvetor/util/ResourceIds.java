/*
 * Resolves drawable and string resource names to their integer ids at runtime, looking them up in
 * the application's own package through the application context. Both lookups return 0 for an
 * empty name, for a name with no match, or when the lookup throws.
 */
package com.calvetor.util;

import android.content.Context;

import com.calvetor.EwinApplication;

public class ResourceIds {
	
	public static int getDrawableId(String resourceName){
		// 0 is the "not found" result, and getIdentifier also returns 0 when no resource has that
		// name.
		int id = 0;
		try {
			Context context = EwinApplication.getInstance();
			// An empty name skips the lookup, so the method returns 0 without calling
			// getIdentifier.
			if (!StringUtils.isEmpty(resourceName)) {
				id = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static int getStringId(String resourceName){
		int id = 0;
		try {
			// Unlike getDrawableId, this checks the name before it fetches the application
			// context.
			if (!StringUtils.isEmpty(resourceName)){
				Context context = EwinApplication.getInstance();
				id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
}
