// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.model;

import java.io.Serializable;
import lombok.Data;

/**
 * 标玺推送企业
 */
@Data
public class CompanyRefVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String legalName;

    private String legalTel;

    private String mainLeaderName;

    private String mainLeaderTel;

    private String occManagerName;

    private String occManagerTel;

    private Integer scale;

    private String mainLeaderTrain;

    private String occManagerTrain;

    private String occManage;

    private String gradeSource;
}
