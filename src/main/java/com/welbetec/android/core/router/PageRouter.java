/*
 * Keeps one routing table from string paths to screen classes and opens the detail screen that
 * matches a device's type code. registerRoutes turns the router's debug mode off and gives Router
 * an initializer that fills the path-to-class map. openDeviceDetail takes the type code and id
 * from a DeviceInfo and passes them to navigateToDetail. navigateToDetail checks its inputs, picks
 * one of three detail paths from the type code and sends the id under the key "sdp_id". The detail
 * paths it builds are among the ones added here, so registerRoutes has to run before any
 * navigation call.
 */
package com.welbetec.android.core.router;

import android.content.Context;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.DrawerMainActivity_;
import com.welbetec.android.modules.detail.DetailDeviceInfoActivity_;
import com.welbetec.android.modules.detail.DetailRainActivity_;
import com.welbetec.android.modules.detail.DetailScopeActivity_;
import com.welbetec.android.modules.detail.DetailSpotActivity_;
import com.welbetec.android.modules.login.LoginMainActivity_;
import com.welbetec.android.modules.main.DeviceListFragment_;
import com.welbetec.android.modules.main.DeviceMapBaiduFragment_;
import com.welbetec.android.modules.main.FAQActivity_;
import com.welbetec.android.modules.main.TroubleShootingActivity_;
import com.welbetec.android.modules.message.MessageDetailActivity_;
import com.welbetec.android.modules.message.MessageListActivity_;
import com.welbetec.android.modules.profiles.ProfilesOrgActivity_;
import com.welbetec.android.modules.settings.SettingUnitsActivity_;
import com.welbetec.android.modules.setup.ExportOfflineFragment_;
import com.welbetec.android.modules.setup.FactoryResetFragment_;
import com.welbetec.android.modules.setup.HardResetFragment_;
import com.welbetec.android.modules.setup.SelectDeviceTypeFragment_;
import com.welbetec.android.modules.setup.SetupMainActivity_;
import com.welbetec.android.modules.setup.part.PartGuideFragment_;
import com.welbetec.android.modules.setup.part.PartNameFragment_;
import com.welbetec.android.modules.setup.part.PartSetupMainActivity_;
import com.welbetec.android.modules.setup.rain.RainConnectionFragment_;
import com.welbetec.android.modules.setup.rain.RainDeviceNameFragment_;
import com.welbetec.android.modules.setup.rain.RainSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.rain.RainSetupFragment_;
import com.welbetec.android.modules.setup.scope.ScopeConnectionFragment_;
import com.welbetec.android.modules.setup.scope.ScopeDeviceNameFragment_;
import com.welbetec.android.modules.setup.scope.ScopeIpConfigFragment_;
import com.welbetec.android.modules.setup.scope.ScopeSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.scope.ScopeSetupFragment_;
import com.welbetec.android.modules.setup.scope.ScopeWiFiPasswordFragment_;
import com.welbetec.android.modules.setup.spot.SpotConnectionFragment_;
import com.welbetec.android.modules.setup.spot.SpotDeviceNameFragment_;
import com.welbetec.android.modules.setup.spot.SpotSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.spot.SpotSetupFragment_;
import com.welbetec.android.modules.splash.SplashIntroActivity_;

import app.util.StringUtils;

import router.Router;

import java.util.Map;

import router.RouteInitializer;

import router.RouterConfig;

/**
 * Has only static members; because it is abstract, it cannot be instantiated directly.
 */
public abstract class PageRouter {

	public static void registerRoutes(final Context context) {

		RouterConfig.setDebugMode(false);

		// The anonymous initializer only fills the map that Router passes to register. The map is
		// a raw Map, so these puts are unchecked and nothing at compile time limits what the keys
		// or values can be.
		Router.addRoutes(new RouteInitializer() {
			// Each put adds one path-to-class entry. Map semantics mean a later put with a key
			// that already exists replaces the earlier class, so every path here must be spelled
			// uniquely.
			@Override
			public void register(Map activityRoutes) {
				// Splash / Login / Main
				activityRoutes.put("/splash/intro", SplashIntroActivity_.class);
				activityRoutes.put("/login/main", LoginMainActivity_.class);
				activityRoutes.put("/main/drawer", DrawerMainActivity_.class);
				activityRoutes.put("/main/devices", DeviceListFragment_.class);
				activityRoutes.put("/main/map", DeviceMapBaiduFragment_.class);
				activityRoutes.put("/main/faq", FAQActivity_.class);
				activityRoutes.put("/main/troubleshooting", TroubleShootingActivity_.class);
				// These are the detail screens. navigateToDetail reaches the scope, spot and rain
				// entries by type code; /detail/deviceinfo is not opened from this class.
				activityRoutes.put("/detail/scope", DetailScopeActivity_.class);
				activityRoutes.put("/detail/spot", DetailSpotActivity_.class);
				activityRoutes.put("/detail/rain", DetailRainActivity_.class);
				activityRoutes.put("/detail/deviceinfo", DetailDeviceInfoActivity_.class);
				activityRoutes.put("/profiles/org", ProfilesOrgActivity_.class);
				activityRoutes.put("/setting/unit", SettingUnitsActivity_.class);
				// These are the setup flow screens. Each device family gets its own sequence of
				// guide, connection, name and congratulations paths, and the scope family adds
				// Wi-Fi and IP configuration steps in between.
				activityRoutes.put("/setup/main", SetupMainActivity_.class);
				activityRoutes.put("/setup/select", SelectDeviceTypeFragment_.class);
				activityRoutes.put("/setup/hardrest", HardResetFragment_.class);
				activityRoutes.put("/setup/exportoffline", ExportOfflineFragment_.class);
				activityRoutes.put("/setup/factoryreset", FactoryResetFragment_.class);
				activityRoutes.put("/setup/rain/guide", RainSetupFragment_.class);
				activityRoutes.put("/setup/rain/connection", RainConnectionFragment_.class);
				activityRoutes.put("/setup/rain/devicename", RainDeviceNameFragment_.class);
				activityRoutes.put("/setup/rain/congratulations", RainSetupCongratulationsFragment_.class);
				activityRoutes.put("/setup/spot/guide", SpotSetupFragment_.class);
				activityRoutes.put("/setup/spot/connection", SpotConnectionFragment_.class);
				activityRoutes.put("/setup/spot/devicename", SpotDeviceNameFragment_.class);
				activityRoutes.put("/setup/spot/congratulations", SpotSetupCongratulationsFragment_.class);
				activityRoutes.put("/setup/scope/guide", ScopeSetupFragment_.class);
				activityRoutes.put("/setup/scope/connection", ScopeConnectionFragment_.class);
				activityRoutes.put("/setup/scope/wifi", ScopeWiFiPasswordFragment_.class);
				activityRoutes.put("/setup/scope/ipconfig", ScopeIpConfigFragment_.class);
				activityRoutes.put("/setup/scope/devicename", ScopeDeviceNameFragment_.class);
				activityRoutes.put("/setup/scope/congratulations", ScopeSetupCongratulationsFragment_.class);
				// These are the part setup screens, grouped under their own /setup/part prefix.
				activityRoutes.put("/setup/part/partsetupmain", PartSetupMainActivity_.class);
				activityRoutes.put("/setup/part/partguide", PartGuideFragment_.class);
				activityRoutes.put("/setup/part/partname", PartNameFragment_.class);

				// These are the message screens, kept apart from the setup table.
				activityRoutes.put("/message/list", MessageListActivity_.class);
				activityRoutes.put("/message/detail", MessageDetailActivity_.class);
			}
		});
	}

	// Detail
	public static void openDeviceDetail(Context context, DeviceInfo deviceInfo) {
		// A null DeviceInfo is ignored without any error. Otherwise its type code and sdp id go to
		// navigateToDetail, which applies its own checks to each field.
		if (deviceInfo != null) {
			navigateToDetail(context, deviceInfo.getDeviceType(), deviceInfo.getSdpId());
		}
	}

	/**
	 * Codes are matched case-sensitively with equals. "P" and "S" both open /detail/scope, "B"
	 * opens /detail/spot and "R" opens /detail/rain. Any other code, for example "p" or "X",
	 * matches no branch, so nothing opens and nothing is reported.
	 */
	public static void navigateToDetail(Context context, String deviceType, String sdpId) {
		// The guards run before any Router call, so a failed check leaves the current screen as it
		// is. The checks are a null context, or StringUtils.isNotEmptyString rejecting either the
		// type or the id.
		if (context == null || !StringUtils.isNotEmptyString(deviceType) || !StringUtils.isNotEmptyString(sdpId)) {
			return;
		}
		if(deviceType.equals("P") || deviceType.equals("S")){
			// The three branches build the same request and differ only in the path. Every detail
			// screen therefore gets the device id under the single key "sdp_id".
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
