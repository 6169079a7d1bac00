package com.brarolia.sbhy.ui.rxbinding2.internal;

import androidx.annotation.RestrictTo;

/**
 * A single constant, usable as a marker value that carries no data.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Notification {
    /**
     * The sole instance of the {@link Notification} object.
     */
    INSTANCE
}
