/*
 * The privacy regimes by which AdRequestParams keys its consent statuses.
 */
package com.unity3d.mediation.mediationadapter.privacy

enum class PrivacyType {
    GDPR,
    CCPA,
}
