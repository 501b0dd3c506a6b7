package tv.powr.mute.service

import tv.powr.mute.User

sealed class Result {

    /**
     * Successful mute/unmute of the user.
     */
    class Success(val user: User) : Result()

    /**
     * Mute/Unmute operation error types.
     */
    sealed class Error : Result() {

        class Network(val user: User) : Error()

        /**
         * The request was skipped because the user was already in that state or a request was in
         * flight.
         */
        class AlreadyDone(val user: User) : Error()

        object AuthRequired : Error()
    }
}
