package cn.belrilia.services.train.api.enums.personal;

/**
 * Kind of points a user earns. Nothing in this project names its constants.
 */
public enum UserIntegralTypeEnum {
}
