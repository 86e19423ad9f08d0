/*
 * Callback contract for the result of a single consume request.
 */
package com.selveza;

public interface MyGoogleplayConsumeListener {
    public void onSuccess();

    public void onFailure(int phase, int errorCode, String errorMessage, String errorDetails);
}
