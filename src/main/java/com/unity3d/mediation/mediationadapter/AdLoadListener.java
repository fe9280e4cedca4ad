/*
 * AdNetwork.initialize reports its outcome here: onSuccess, or onFailure with an AdapterErrorCode
 * and a message.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.errors.AdapterErrorCode;

/**
 * Hears once whether an ad network's initialization succeeded. Declared in Java so that Kotlin
 * listeners may take the failure's arguments as nullable or not.
 */
public interface AdLoadListener {
    void onSuccess();

    void onFailure(AdapterErrorCode errorCode, String message);
}
