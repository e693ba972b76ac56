package com.welbetec.android.core.router;

import android.content.Context;

import com.welbetec.android.model.DeviceInfo;

import app.util.StringUtils;

import router.Router;

/**
 * Temporary stand-in, not a library replacement: the first commit's PageRouter
 * (src/main/java/com/welbetec/android/core/router/PageRouter.java) stays out of the build until
 * every screen it registers compiles, but the device list, the map and the message list call its
 * detail entry points. This file holds those two methods as the first commit writes them (on the
 * one router); routes are registered by whoever needs them. Delete this file when PageRouter joins
 * the build (the folder name keeps it out of the compiler's exclusion of PageRouter.java).
 */
public abstract class PageRouter {

	// Detail
	public static void openDeviceDetail(Context context, DeviceInfo deviceInfo) {
		// A null device is ignored, so there is no navigation and no exception.
		if (deviceInfo != null) {
			navigateToDetail(context, deviceInfo.getDeviceType(), deviceInfo.getSdpId());
		}
	}

	public static void navigateToDetail(Context context, String deviceType, String sdpId) {
		// Nothing happens when the context is missing or when the type or id is null or empty. The
		// id is always passed on as "sdp_id".
		if (context == null || !StringUtils.isNotEmptyString(deviceType) || !StringUtils.isNotEmptyString(sdpId)) {
			return;
		}
		// Types "P" and "S" both open the scope detail page. Any type other than P, S, B or R
		// falls through every branch and opens nothing.
		if(deviceType.equals("P") || deviceType.equals("S")){
			Router.build("/detail/scope")
					.with("sdp_id", sdpId)
					.navigate(context);
		}else if(deviceType.equals("B")) {
			Router.build("/detail/spot")
					.with("sdp_id", sdpId)
					.navigate(context);
		}else if(deviceType.equals("R")) {
			Router.build("/detail/rain")
					.with("sdp_id", sdpId)
					.navigate(context);
		}
	}
}
