/*
 * Declares an empty class with no fields or methods.
 */
package cn.belrilia.services.hfi.importold;

public class Info {
}
