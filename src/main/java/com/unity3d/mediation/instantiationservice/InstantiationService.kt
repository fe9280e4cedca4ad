package com.unity3d.mediation.instantiationservice

/** Instantiates ads for the mediation SDK; AdUtils.createInstantiationService picks the implementation. */
interface InstantiationService
