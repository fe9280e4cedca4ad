/*
 * Pairs an adapter's name with its version. The adapter constructor takes the name from the
 * runtime class's simple name, so an instance of a class XAdapter gives the name XAdapter.
 */
package com.unity3d.mediation.mediationadapter

/** An adapter's name and version, as the mediation layer reports them. */
data class AdapterInfo(val name: String, val version: String) {
    constructor(adapter: MediationAdapter) : this(adapter.javaClass.simpleName, adapter.getAdapterVersion())
}
