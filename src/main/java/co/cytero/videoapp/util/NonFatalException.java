/*
 * A checked exception carrying a message and, optionally, the exception that caused it.
 */
package co.cytero.videoapp.util;

public class NonFatalException extends Exception {
    public NonFatalException(String message) {
        super(message);
    }

    public NonFatalException(String message, Exception e) {
        super(message,e);
    }
}
