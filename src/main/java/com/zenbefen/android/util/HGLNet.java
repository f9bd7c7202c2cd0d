package com.zenbefen.android.util;

/**
 * Callbacks of a network request: the body on success, a message on failure.
 */
public class HGLNet {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
