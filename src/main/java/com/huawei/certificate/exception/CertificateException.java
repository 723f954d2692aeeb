package com.huawei.certificate.exception;

/**
 * A check or step of the key and certificate request dialogs failed: the message to show and the
 * title of the error dialog that shows it.
 */
public class CertificateException extends Exception {
    private static final long serialVersionUID = -2751046937810240213L;

    private final String title;

    /**
     * Construct method of CertificateException.
     *
     * @param message message to show
     * @param title title of the dialog
     */
    public CertificateException(String message, String title) {
        super(message);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
