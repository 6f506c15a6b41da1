package com.welvaren.net;

/**
 * Error reported to {@link WelvarenDialogListener#onError(DialogError)}.
 */
public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    /**
     * @param failingUrl the page that failed, for errors of a web page; "" otherwise
     */
    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
