package com.unity3d.mediation.tracking

/** Tracks the mediation SDK's events. */
interface EventTracker
