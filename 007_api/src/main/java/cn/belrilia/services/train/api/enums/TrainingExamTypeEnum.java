package cn.belrilia.services.train.api.enums;

/**
 * Kind of training exam. Nothing in this project names its constants.
 */
public enum TrainingExamTypeEnum {
}
