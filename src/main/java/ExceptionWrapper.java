final class ExceptionWrapper {
    // Wraps a caught exception with the text of the call it came from; an already wrapped one gets the text added.
    static MessagedException wrap(RuntimeException e, String call) {
        if (e instanceof MessagedException) {
            MessagedException wrapped = (MessagedException) e;
            // The same instance is changed, so each outer call's text is appended after the inner
            // ones and the cause is kept.
            wrapped.message = wrapped.message + ' ' + call;
            return wrapped;
        }
        return new MessagedException(call, e);
    }
}
