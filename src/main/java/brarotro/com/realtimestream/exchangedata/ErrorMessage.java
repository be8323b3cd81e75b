package brarotro.com.realtimestream.exchangedata;

/**
 * Error handed to the SDK listeners: a numeric code (see each manager) and its text.
 */
public class ErrorMessage {
    int errorCode;
    String errorMessage;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The code, a space, then the text, e.g. "3 timeout". An unset text prints as "null".
     */
    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
