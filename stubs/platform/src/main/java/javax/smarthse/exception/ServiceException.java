// Stand-in for the maker's framework library (javax.smarthse.exception), which no registry serves.
package javax.smarthse.exception;

/**
 * A service refused the operation or failed; the message tells why.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
