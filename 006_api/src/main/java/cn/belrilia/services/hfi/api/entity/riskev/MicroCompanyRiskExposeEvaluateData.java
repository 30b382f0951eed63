/*
 * Holds one row of risk exposure evaluation data for a workshop job and factor, mapped to its
 * table by MyBatis-Plus, with Lombok generating accessors. Fields marked exist = false are not
 * stored, and PCTWA is worked out on read from pePcTwa and factorAttrTwa by the custom getter.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.text.DecimalFormat;

import lombok.Data;

@Data
@TableName("microcom_risk_expose_evaluate_data")
public class MicroCompanyRiskExposeEvaluateData extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private Long riskExposeEvaluateId;

    private String workshop;

    private String workName;

    private Integer workNum;

    private String checkPoint;

    private String factorId;

    private String factorName;

    private String ctwa;

    private String cstel;

    private String cste;

    private String cmac;

    private String cme;

    private String exceedLimit;

    private String pePcTwa;

    private String reductionFactor;

    private String noiseLevel;

    private String otherFactorValue;

    private Integer touchLevel;

    private Integer checkTouchLevel;

    private Integer factorNature;

    private Boolean canEdit;

    private String factorAttrTwa;

    private Boolean factorAbnormal;

    private Integer dataSource;

    private String sourceId;

    @TableField(exist = false)
    private String PCTWA;

    @TableField(exist = false)
    private String createDateStr;

    @TableField(exist = false)
    private String updateDateStr;

    @TableField(exist = false)
    private Boolean isFangShe=false;

    public String getPCTWA() {
        String pePcTwa = this.pePcTwa;
        String attrTwa = this.factorAttrTwa;
        // Without a divisor, the stored value is returned unchanged.
        if(attrTwa==null||attrTwa.isEmpty()) return pePcTwa;
        try{
            // A null pePcTwa makes parseDouble throw NullPointerException, which the catch below
            // turns into the raw value.
            double factor= Double.parseDouble(pePcTwa)/Double.parseDouble(attrTwa);
            // Positive ratios get two decimals, so 3 / 2 gives "1.50"; a zero ratio goes through
            // getCeilDouble and comes back as "0.0".
            if(factor>0) return String.format("%.2f",factor);
            else return getCeilDouble(factor)+"";
        }
        catch (NumberFormatException | NullPointerException nfe){
            return pePcTwa;
        }
    }

    // Rounds the number up at its first significant decimal digit
    public double getCeilDouble(double number){
        // Fixed ten decimals; for 0.0123 this gives "0.0123000000".
        String str=new DecimalFormat("0.0000000000").format(number);
        // fore[0] is the text before the first nonzero digit, "0.0" in the example.
        String[] fore = str.split("[1-9]", 2);
        // The pattern "." is a regex matching any character, so this splits off only the first
        // character.
        String[] split = str.split(".", 2);
        // Dropping the point leaves the fraction digits, 123000000 in the example.
        int aft=Integer.parseInt(split[1].substring(1));
        int len=(""+aft).length();
        // Dividing by 10^(len-1) gives 1.23, and the ceiling gives 2.
        aft= (int) Math.ceil(aft/Math.pow(10,len-1));
        // Appending the digit to the prefix gives 0.02.
        return Double.parseDouble(fore[0]+aft);
    }
}
