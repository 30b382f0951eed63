/*
 * Serializable model that declares no fields beyond its serialization version.
 */
package cn.belrilia.services.wanda.api.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class WandaReportInfoSearchModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
