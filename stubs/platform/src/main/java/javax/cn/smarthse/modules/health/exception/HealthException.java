// Stand-in for the maker's health module library (javax.cn.smarthse.modules.health), which no registry serves.
package javax.cn.smarthse.modules.health.exception;

/**
 * A business rule of the health module refused the operation; the message tells the user why.
 */
public class HealthException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HealthException(String message) {
        super(message);
    }
}
