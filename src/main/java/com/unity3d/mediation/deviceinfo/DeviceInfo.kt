/*
 * Collects device, app and environment facts for the mediation SDK. Build fields, screen size,
 * density, app version and device type are read once at construction. Connection type and
 * orientation are queried again on every call. getDeviceData bundles these with the locale and a
 * lazily cached user agent into a DeviceData, and getDeviceProfile builds a smaller DeviceProfile.
 * Fallbacks such as empty strings, a density of 1.0 and screen sizes of 1 pixel keep missing
 * system values from becoming nulls.
 */
package com.unity3d.mediation.deviceinfo

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.icu.util.ULocale
import android.net.ConnectivityManager
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.unity3d.mediation.logger.Logger
import java.util.Locale

open class DeviceInfo(
    private val context: Context
) : DeviceInfoProvider {

    private val model: String = Build.MODEL ?: ""
    private val manufacturer: String = Build.MANUFACTURER ?: ""
    private val sdkVersionCode: Int = Build.VERSION.SDK_INT
    private val osVersion: String = Build.VERSION.RELEASE ?: ""
    private val appVersion: String
    internal val sdkVersion: String = "0.5.0"
    /**
     * If display metrics are missing, density falls back to 1.0 and each screen dimension falls
     * back to 1 pixel, so later divisions still have a value.
     */
    private val density: Float = Resources.getSystem().displayMetrics?.density ?: 1.0f
    private val screenHeightPx: Int = Resources.getSystem()?.displayMetrics?.heightPixels ?: 1
    private val screenWidthPx: Int = Resources.getSystem()?.displayMetrics?.widthPixels ?: 1
    private var userAgent: String = ""
    /**
     * Runs during construction and uses the constructor's context, so the device type is fixed for
     * the life of this object.
     */
    private val deviceType: DeviceType = resolveDeviceType(context)

    internal val unityPresent: Boolean = try {
        // Only the presence of the Unity environment matters here; the class itself is not used.
        Class.forName("com.unity3d.player.UnityPlayer")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    init {
        Logger.info("Mediation SDK version: $sdkVersion")
        // An unknown package or a null versionName both leave appVersion as an empty string
        // instead of failing construction.
        appVersion = try {
            context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("Failed to find package name for current application: $e")
            ""
        }
    }
    override fun getAppVersion(): String {
        return appVersion
    }

    override fun getSdkVersion(): String {
        return sdkVersion
    }

    override fun getDeviceData(): DeviceData {
        var locale: String? = null
        // On Android N and later, the ICU default locale is tried first. An empty or null tag
        // falls back to the java.util default, for example "en-US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = ULocale.getDefault()?.toLanguageTag()
        }
        if (locale.isNullOrEmpty()) {
            locale = Locale.getDefault().toLanguageTag()
        }

        val connectionType = getConnectionType()

        if (userAgent.isEmpty()) {
            // The user agent is resolved once and cached.
            userAgent = try {
                WebSettings.getDefaultUserAgent(context) ?: ""
            } catch (e: RuntimeException) {
                System.getProperty("http.agent") ?: ""
            }
        }

        return DeviceData(manufacturer, model, sdkVersionCode, osVersion,
            connectionType, screenHeightPx, screenWidthPx, userAgent, locale ?: "", deviceType, getOrientation())
    }

    /**
     * Wi-Fi is checked first. Any other connected active network is reported as CELLULAR, and no
     * active network or a disconnected one gives OTHER.
     */
    open fun getConnectionType(): ConnectionType {
        if (isWifiConnected()) {
            return ConnectionType.WIFI
        }
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return if (connMgr?.activeNetworkInfo?.isConnected == true) {
            ConnectionType.CELLULAR
        } else {
            ConnectionType.OTHER
        }
    }

    override fun getDensity(): Float = density

    /**
     * Converts pixels to dp and truncates toward zero; for example, 1920 px at density 2.625 gives
     * 731.43, which becomes 731. A density of 0 returns raw pixels to avoid dividing by zero.
     */
    override fun getHeightDp(): Int {
        return if (density != 0f) {
            (screenHeightPx / density).toInt()
        } else {
            screenHeightPx
        }
    }

    override fun getWidthDp(): Int {
        return if (density != 0f) {
            (screenWidthPx / density).toInt()
        } else {
            screenWidthPx
        }
    }

    /**
     * Reads the live configuration on each call, so it follows rotation, unlike the screen sizes
     * cached at construction.
     */
    override fun getOrientation(): ScreenOrientation {
        return when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ScreenOrientation.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ScreenOrientation.LANDSCAPE
            else -> ScreenOrientation.OTHER
        }
    }

    override fun getDeviceProfile(): DeviceProfile =
        DeviceProfile(
            manufacturer = manufacturer,
            model = model,
            sdkVersion = sdkVersionCode,
            osVersion = osVersion,
            connectionType = getConnectionType())

    override fun isUnityPresent(): Boolean =
        unityPresent

    override fun isCleartextTrafficPermitted(): Boolean {
        // Before Android M this returns true. From M on, a null policy instance gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkSecurityPolicy.getInstance()?.isCleartextTrafficPermitted ?: false
        } else {
            true
        }
    }

    private fun isWifiConnected(): Boolean {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A null connectivity service or no active network counts as not on Wi-Fi.
        val info = connManager?.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    companion object {
        /**
         * The checks run in order: television UI mode gives TV, then a screen layout size of LARGE
         * or bigger gives TABLET. Missing resources give -1, which fails the tablet test.
         */
        private fun resolveDeviceType(context: Context): DeviceType {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            val modeType = uiModeManager?.currentModeType
            if (modeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                return DeviceType.TV
            }
            val screenSize = context.resources?.configuration?.screenLayout?.and(
                Configuration.SCREENLAYOUT_SIZE_MASK) ?: -1
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return DeviceType.TABLET
            } else {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val phoneType = telephonyManager?.phoneType
                // A missing telephony service also yields PHONE. Only a reported PHONE_TYPE_NONE
                // on a smaller screen falls through to OTHER.
                if (phoneType == null || phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                    return DeviceType.PHONE
                }
            }
            return DeviceType.OTHER
        }
    }
}
