/*
 * Request body that carries only the email address, under the "email" key.
 */
package co.cytero.core.api.model.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
    @SerializedName("email")
    private final String mEmail;

    public ResetPasswordRequest(String email) {
        mEmail = email;
    }
}
