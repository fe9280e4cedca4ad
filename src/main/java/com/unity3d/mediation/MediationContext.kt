package com.unity3d.mediation

/** The mediation SDK's shared context, handed to the services that need it. */
class MediationContext
