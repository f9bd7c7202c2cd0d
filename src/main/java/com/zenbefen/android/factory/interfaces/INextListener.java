/*
 * Callback taking a boolean flag and a Bundle; what they mean is left to implementers.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

public interface INextListener {
    void goNext(boolean isNext, Bundle bundle);
}
