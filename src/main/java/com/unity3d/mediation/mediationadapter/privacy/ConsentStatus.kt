/*
 * A user's answer for one PrivacyType in the AdRequestParams consent map.
 */
package com.unity3d.mediation.mediationadapter.privacy

enum class ConsentStatus {
    GIVEN,
    DENIED,
}
