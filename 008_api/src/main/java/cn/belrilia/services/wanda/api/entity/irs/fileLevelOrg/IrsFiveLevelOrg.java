/*
 * Holds one row of a five-level region hierarchy, from province through city, county and town down
 * to village or community, plus audit columns; MyBatis-Plus maps each field to a column by name.
 */
package cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so adding a
 * field also changes equality.
 */
@Data
public class IrsFiveLevelOrg implements Serializable {

    //数据id
    private Long id;

    //省（直辖市）代码
    private String provinceCode;

    //省（直辖市）名称
    private String provinceName;

    //地市代码
    private String cityCode;

    //地市名称
    private String cityName;

    //区县（县级市）代码
    private String countyCode;

    //区县（县级市）名称
    private String countyName;

    /**
     * The column is named explicitly because the default camel-case mapping would turn countyCode1
     * into county_code1, not county_code_1.
     */
    @TableField("county_code_1")
    private String countyCode1;

    /**
     * For the same reason, countyName1 would otherwise map to county_name1.
     */
    @TableField("county_name_1")
    private String countyName1;

    //街道、乡镇、开发区、农场、林场、牧场代码
    private String townCode;

    //街道、乡镇、开发区、农场、林场、牧场名称（五级）
    private String townName;

    //村、社区代码
    private String villageCode;

    //村社区名称（**号社区、）
    private String villageName;

    //统一社会信用代码
    private String creditCode;

    //社区（村）类型{社区，村}
    private String villageType;

    //小区\小组名称（**小区、**小组）
    private String neighborhoodName;

    //社区（村）地址
    private String villageAddress;

    //创建时间（入库时间）
    private Date createTime;

    //（最后一次）更新时间
    private Date updateTime;

    //（最后一次）操作
    private String operate;

    //村委标识，如果为同一个统一社会代码下的村委，该字段相同。
    private String villageId;

    //创建日期
    private Date createDate;

    //创建人
    private Long createBy;

    //更新日期
    private Date updateDate;

    //更新人
    private Long updateBy;

    //是否有效
    private Boolean isValid;
}
