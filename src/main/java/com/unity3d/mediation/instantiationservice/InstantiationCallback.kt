package com.unity3d.mediation.instantiationservice

/** Hears the results of ad instantiation. */
interface InstantiationCallback
