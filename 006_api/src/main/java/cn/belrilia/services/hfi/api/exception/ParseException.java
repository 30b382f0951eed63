/*
 * A checked exception for parse failures that carries a numeric type code. NULL and NO_FACTOR are
 * the defined codes, and the message-only constructor keeps NULL as the type.
 */
package cn.belrilia.services.hfi.api.exception;

public class ParseException extends Exception {

    public static final Integer NULL = 1;
    public static final Integer NO_FACTOR = 2;

    private Integer type = NULL;

    public ParseException(Integer type, String msg) {
        super(msg);
        this.type = type;
    }

    public ParseException(String msg) {
        super(msg);
    }

    public Integer getType() {
        return type;
    }
}
