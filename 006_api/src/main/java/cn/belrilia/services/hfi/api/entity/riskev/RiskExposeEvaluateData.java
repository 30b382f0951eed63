/*
 * Holds one evaluated monitoring row: workshop, post, exposed headcount, monitored factor, its
 * measured values and limits kept as text, contact levels and data source. Lombok @Data generates
 * the accessors, and fields marked TableField(exist = false) are left out of MyBatis-Plus column
 * mapping. getPCTWA works out a ratio from pePcTwa and factorAttrTwa each time it is read, and
 * passes non-positive ratios to getCeilDouble.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.text.DecimalFormat;

import lombok.Data;

/**
 * 岗位定置检测检测数据评价信息表（定置岗位理化检测数据评价表）
 */
@Data
public class RiskExposeEvaluateData extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Long riskExposeEvaluateId;

    /**
     * 车间
     */
    private String workshop;

    /**
     * 岗位名称
     */
    private String workName;

    /**
     * 接害人数
     */
    private Integer workNum;

    /**
     * 监测点
     */
    private String checkPoint;

    /**
     * 因素id
     */
    private String factorId;

    /**
     * 因素名称
     */
    private String factorName;

    /**
     * ctwa
     */
    private String ctwa;

    /**
     * cstel
     */
    private String cstel;

    /**
     * cste
     */
    private String cste;

    /**
     * cmac
     */
    private String cmac;

    /**
     * cme
     */
    private String cme;

    /**
     * 超标倍数
     */
    private String exceedLimit;

    /**
     * PCTWA
     */
    private String pePcTwa;

    /**
     * 折减因子
     */
    private String reductionFactor;

    /**
     * 噪声LEX8H
     */
    private String noiseLevel;

    /**
     * 除去Twa、C-TSTEL、噪声PC-TWA其他因素参考值
     */
    private String otherFactorValue;

    /**
     * 接触等级
     */
    private Integer touchLevel;

    /**
     * 接触等级（确认）
     */
    private Integer checkTouchLevel;

    /**
     * 因素性质
     */
    private Integer factorNature;

    /**
     * 是否可编辑
     */
    private Boolean canEdit;

    /**
     * 接触指标
     */
    private String factorAttrTwa;

    /**
     * 因素是否异常
     */
    private Boolean factorAbnormal;

    /**
     * 数据来源
     */
    private Integer dataSource;

    /**
     * 来源id
     */
    private String sourceId;

    /**
     * Lombok skips its own getter because getPCTWA is written below, so a value stored in this
     * field is never what that getter returns.
     */
    @TableField(exist = false)
    private String PCTWA;

    @TableField(exist = false)
    private String createDateStr;

    @TableField(exist = false)
    private String updateDateStr;

    /**
     * Starts as false rather than null and is not stored in the table.
     */
    @TableField(exist = false)
    private Boolean isFangShe = false;

    /**
     * pePcTwa 与接触指标之比；接触指标为空或无法解析时返回 pePcTwa 原值
     */
    public String getPCTWA() {
        String res = this.pePcTwa;
        String str = factorAttrTwa;
        if (str != null && !str.isEmpty()) {
            try {
                // A null pePcTwa throws NullPointerException and non-numeric text throws
                // NumberFormatException, and both fall back to the raw value. A divisor of "0"
                // with a positive value gives Infinity.
                double result = Double.parseDouble(res) / Double.parseDouble(str);
                if (result > 0.0) {
                    // For example, "3" over "2" gives 1.5, which formats as "1.50".
                    return String.format("%.2f", result);
                } else {
                    // Zero, negative and NaN ratios go here. For example, "0" over "2" gives 0.0,
                    // and getCeilDouble returns 0.0, so the result is "0.0".
                    return String.valueOf(getCeilDouble(result));
                }
            } catch (NumberFormatException | NullPointerException e) {
                return pePcTwa;
            }
        }
        return pePcTwa;
    }

    /**
     * 保留第一位有效数字并向上取整
     */
    public double getCeilDouble(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000000000");
        String fn = decimalFormat.format(number);

        // fore[0] is the fixed ten-decimal text up to its first non-zero digit. For 0.0 no such
        // digit exists, so it is the whole "0.0000000000".
        String[] fore = fn.split("[1-9]", 2);
        String[] split = fn.split(".", 2);
        int aft = Integer.parseInt(split[1].substring(1));
        int len = String.valueOf(aft).length();
        // This divides aft by a power of ten so that one digit is left, then rounds up. For 0, len
        // is 1 and aft stays 0.
        aft = (int) Math.ceil(aft / Math.pow(10, len - 1));

        return Double.parseDouble(fore[0] + aft);
    }

}
