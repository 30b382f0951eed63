/*
 * Declares no instance fields, so the equals, hashCode and toString that Lombok generates carry no
 * state.
 */
package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 检测报告推送历史
 */
@Data
public class WandaPullDetectHistory implements Serializable {

    private static final long serialVersionUID = 1L;
}
