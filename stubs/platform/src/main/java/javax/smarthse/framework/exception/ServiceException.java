// Stand-in for the maker's framework library (javax.smarthse.framework), which no registry serves.
package javax.smarthse.framework.exception;

/**
 * A service refused the operation; the message tells the user why.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
