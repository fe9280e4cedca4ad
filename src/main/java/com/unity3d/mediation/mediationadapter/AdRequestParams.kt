/*
 * Keeps both maps exactly as passed, without copying them. getParameter looks its key up in the
 * first map, so a missing key gives null rather than an exception.
 */
package com.unity3d.mediation.mediationadapter

import com.unity3d.mediation.mediationadapter.privacy.ConsentStatus
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType

/** The parameters the mediation service sends for one ad network, and the user's privacy consents. */
class AdRequestParams(
    private val parameters: Map<String, String>,
    private val privacyConsents: Map<PrivacyType, ConsentStatus>,
) {
    /** The parameter's value, or null when the request has none. */
    fun getParameter(key: String): String? = parameters[key]

    /**
     * Returns the stored map itself, so it shows the same entries as the map the caller passed in.
     */
    fun getPrivacyConsents(): Map<PrivacyType, ConsentStatus> = privacyConsents
}
