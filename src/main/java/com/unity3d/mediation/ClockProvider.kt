package com.unity3d.mediation

/** The clock handed to each instantiation service. */
class ClockProvider
