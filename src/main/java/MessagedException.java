/**
 * Runtime exception holding mutable call text and cause in own fields.
 */
class MessagedException extends RuntimeException {
    String message;
    Throwable cause;

    MessagedException(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }
}
