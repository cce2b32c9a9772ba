/*
 * Fixed error texts for TCF setup and Global Vendor List reset failures; getMessage returns each
 * text unchanged.
 */
package app.tcf;

/**
 * TCF error messages.
 */
public enum TcfErrorMessage {

    INIT_TCF_ERROR("Usercentrics: Unable to init TCF"),
    RESET_GVL_FAILURE("Usercentrics: Unable to reset Global Vendor List");

    private final String message;

    TcfErrorMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }
}
