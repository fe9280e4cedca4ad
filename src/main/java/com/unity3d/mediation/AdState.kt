/*
 * Declared in lifecycle order, so UNLOADED has ordinal 0 and SHOWING has ordinal 3.
 */
package com.unity3d.mediation

/** The states an ad unit moves through; AdStateMachine guards the transitions. */
enum class AdState {
    UNLOADED,
    LOADING,
    LOADED,
    SHOWING,
}
