package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 检测危害因素的检测值：one measured value of a factor, named after the WandaZywsCheckFactors field it belongs to.
 */
@Data
@TableName("wanda_zyws_check_target")
public class WandaZywsCheckTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 检测危害因素的源库标识（WandaZywsCheckFactors.sourceId）
     */
    private String factorsId;

    /**
     * 属性名
     */
    private String attrName;

    /**
     * 属性值
     */
    private String attrValue;

    private Boolean isValid;

    private Date createDate;

    private Date updateDate;
}
