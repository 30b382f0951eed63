// Stand-in for the maker's framework library (javax.cn.smarthse), which no registry serves.
package javax.cn.smarthse.modules.health.exception;

/**
 * A business rule refused the operation; the message tells the user why.
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
