// Stand-in for the maker's web library (cn.belrilia.web.common), which no registry serves.
package cn.belrilia.web.common.exception;

/**
 * A required field of a request is missing or empty.
 */
public class FieldValueIllegalException extends Exception {

    private static final long serialVersionUID = 1L;

    public FieldValueIllegalException(String message) {
        super(message);
    }
}
