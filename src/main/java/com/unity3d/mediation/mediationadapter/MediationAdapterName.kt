/*
 * The keys under which MediationAdaptersManager registers one adapter each.
 */
package com.unity3d.mediation.mediationadapter

enum class MediationAdapterName {
    ADMOB,
    FACEBOOK,
    UNITY,
    MOPUB,
    ADCOLONY,
    IRONSOURCE,
    APPLOVIN,
    VUNGLE,
    MINTEGRAL,
    SNAPCHAT,
    UNKNOWN,
}
