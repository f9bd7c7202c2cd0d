/*
 * Single callback with no arguments that signals a change.
 */
package com.zenbefen.android.factory.interfaces;

public interface OnChangeListener {
    void setOnChangeListenr();
}
