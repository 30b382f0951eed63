// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.enumd;

/**
 * How a value is encrypted.
 */
public enum DataProcessingMethodsType {

    /** the whole value, the same plain text always giving the same cipher text, so it can be searched for exactly */
    ACCURATE
}
