package co.cytero.common.data

import com.google.gson.annotations.SerializedName

/*
[
  {
    "name": "ValidationError",
    "message": "invalid user input",
    "msg": "\"email\" is not allowed to be empty"
  }
]
 */
data class ErrorResponse(
    @SerializedName("name") val name: String,
    @SerializedName("message") val message: String,
    @SerializedName("msg") val msg: String
)
