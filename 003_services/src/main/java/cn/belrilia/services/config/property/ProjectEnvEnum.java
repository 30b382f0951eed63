/*
 * Environment names DEV, PRO and TEST, bound into ProjectProperties.envEnum by constant name.
 */
package cn.belrilia.services.config.property;

public enum ProjectEnvEnum {
    DEV,PRO,TEST
}
