package com.unity3d.mediation.instantiationservice

/** The instantiation service used in test mode; it takes none of the real service's dependencies. */
class StubInstantiationService : InstantiationService
