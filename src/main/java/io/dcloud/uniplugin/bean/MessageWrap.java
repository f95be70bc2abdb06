package io.dcloud.uniplugin.bean;

/**
 * Immutable wrapper around one message string, created only through getInstance, which returns a
 * new object on each call.
 */
public class MessageWrap {
    public final String message;

    private MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }


}
