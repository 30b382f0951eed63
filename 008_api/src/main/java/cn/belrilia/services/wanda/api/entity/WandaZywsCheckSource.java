/*
 * Maps rows of the wanda_zyws_check_source table onto the inherited WandaZywsCheck fields plus
 * extra risk, reason and keyword columns, with Lombok generating accessors.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@TableName("wanda_zyws_check_source")
@EqualsAndHashCode(callSuper = false)
public class WandaZywsCheckSource extends WandaZywsCheck implements Serializable {
    private static final long serialVersionUID = 141128821130892002L;

    private Long riskId;

    private String reason;

    private String reasonStr;

    private Date logBackTime;

    private Date riskCreateTime;

    private Integer reportStatus;

    private Integer isConvertRisk;

    private Boolean isCanUpdate;

    private String keyWord;

    private String projectKeyWord;

}
