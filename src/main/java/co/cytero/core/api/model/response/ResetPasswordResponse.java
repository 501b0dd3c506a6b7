/*
 * Result of a password reset call: a success flag and a message, from the "success" and "msg"
 * keys.
 */
package co.cytero.core.api.model.response;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse {
    @SerializedName("success")
    private final boolean mSuccess;

    @SerializedName("msg")
    private final String mMessage;

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Builds a response directly, without Gson.
     */
    public ResetPasswordResponse(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }
}
