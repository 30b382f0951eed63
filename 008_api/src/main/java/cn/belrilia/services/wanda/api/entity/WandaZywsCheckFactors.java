package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.util.DigestUtils;

/**
 * 检测危害因素（检测子表）
 * <p>
 * The measured values differ by check item and are not columns of wanda_zyws_check_factors: each non-null one is
 * stored as a WandaZywsCheckTarget row named after its field and read back into the field of that name, so they
 * are all Strings marked {@code @TableField(exist = false)}.
 */
@Data
@Accessors(chain = true)
@TableName("wanda_zyws_check_factors")
public class WandaZywsCheckFactors extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields that identify the record or its upload and processing rather than what was measured; left out of the
     * check code.
     */
    private static final Set<String> NOT_CONTENT = Set.of("id", "sourceId", "checkId", "oldItemId", "itemOpState",
            "opReason", "checkCode", "appkeyIndex", "pushNum", "needPull");

    @Id
    private String id;

    /**
     * 源库标识（万达仓检测因素id）
     */
    private String sourceId;

    /**
     * 检测id（万达仓检测主表id）
     */
    private String checkId;

    /**
     * 检测项目
     */
    private Integer itemId;

    /**
     * 原检测因素id；未给出时为本因素id
     */
    private String oldItemId;

    /**
     * 操作类型 item_op_state
     */
    private String itemOpState;

    /**
     * 操作原因
     */
    private String opReason;

    /**
     * 危害因素id
     */
    private Long factorId;

    /**
     * 危害因素名称
     */
    private String factorName;

    /**
     * 危害因素类型
     */
    private String occuHazardType;

    /**
     * 区域
     */
    private String area;

    /**
     * 车间
     */
    private String workshop;

    /**
     * 岗位/工种
     */
    private String workName;

    /**
     * 岗位人数
     */
    private String workNum;

    /**
     * 检测点
     */
    private String checkPoint;

    /**
     * 判定结果
     */
    private String judgeResult;

    /**
     * 是否存在风险
     */
    private Boolean isRisk;

    /**
     * 本地编号：由检测内容生成，内容不变则编号不变
     */
    private String checkCode;

    /**
     * 拉取接口序号
     */
    private Integer appkeyIndex;

    /**
     * 退回推送次数
     */
    private Integer pushNum;

    /**
     * 是否需要转换，1 需要
     */
    private Byte needPull;

    /**
     * 接触时间
     */
    @TableField(exist = false)
    private String touchTime;

    /**
     * 接触次数
     */
    @TableField(exist = false)
    private String touchTimes;

    /**
     * 检测值
     */
    @TableField(exist = false)
    private String checkValue;

    /**
     * 检测值最小值
     */
    @TableField(exist = false)
    private String checkValueMin;

    /**
     * 检测值最大值
     */
    @TableField(exist = false)
    private String checkValueMax;

    /**
     * 8h等效声级/40h等效声级
     */
    @TableField(exist = false)
    private String checkValue840;

    /**
     * CSTE/CSTEL
     */
    @TableField(exist = false)
    private String csteCstel;

    /**
     * CME/CMAC
     */
    @TableField(exist = false)
    private String cmeCmac;

    /**
     * CTWA
     */
    @TableField(exist = false)
    private String ctwa;

    /**
     * 超限倍数/峰值
     */
    @TableField(exist = false)
    private String exceedPeak;

    /**
     * 折减因子
     */
    @TableField(exist = false)
    private String reductionFactor;

    /**
     * 总尘CTWA
     */
    @TableField(exist = false)
    private String totalCtwa;

    /**
     * 总尘浓度范围
     */
    @TableField(exist = false)
    private String totalRange;

    /**
     * 总尘超限倍数
     */
    @TableField(exist = false)
    private String totalExceedPeak;

    /**
     * 总尘折减因子
     */
    @TableField(exist = false)
    private String totalReductionFactor;

    /**
     * 总尘判定结果
     */
    @TableField(exist = false)
    private String totalJudgeResult;

    /**
     * 呼尘CTWA
     */
    @TableField(exist = false)
    private String respirableCtwa;

    /**
     * 呼尘浓度范围
     */
    @TableField(exist = false)
    private String respirableRange;

    /**
     * 呼尘超限倍数
     */
    @TableField(exist = false)
    private String respirableExceedPeak;

    /**
     * 呼尘折减因子
     */
    @TableField(exist = false)
    private String respirableReductionFactor;

    /**
     * 呼尘判定结果
     */
    @TableField(exist = false)
    private String respirableJudgeResult;

    /**
     * 噪声峰值
     */
    @TableField(exist = false)
    private String noisePeak;

    /**
     * 噪声类型
     */
    @TableField(exist = false)
    private String noiseType;

    /**
     * 体力劳动强度
     */
    @TableField(exist = false)
    private String physicalStrength;

    /**
     * 有效辐照度
     */
    @TableField(exist = false)
    private String irradiance;

    /**
     * 照射量
     */
    @TableField(exist = false)
    private String exposure;

    /**
     * 罩内眼部有效辐照度
     */
    @TableField(exist = false)
    private String eyeIrradiance;

    /**
     * 罩内眼部照射量
     */
    @TableField(exist = false)
    private String eyeExposure;

    /**
     * 罩内眼部判定结果
     */
    @TableField(exist = false)
    private String eyeJudgeResult;

    /**
     * 罩内面部有效辐照度
     */
    @TableField(exist = false)
    private String faceIrradiance;

    /**
     * 罩内面部照射量
     */
    @TableField(exist = false)
    private String faceExposure;

    /**
     * 罩内面部判定结果
     */
    @TableField(exist = false)
    private String faceJudgeResult;

    /**
     * 无防护有效辐照度
     */
    @TableField(exist = false)
    private String noneIrradiance;

    /**
     * 无防护照射量
     */
    @TableField(exist = false)
    private String noneExposure;

    /**
     * 无防护判定结果
     */
    @TableField(exist = false)
    private String noneJudgeResult;

    /**
     * 场强
     */
    @TableField(exist = false)
    private String freqStrength;

    /**
     * 辐射时间
     */
    @TableField(exist = false)
    private String radiTime;

    /**
     * 辐射类型
     */
    @TableField(exist = false)
    private String radiType;

    /**
     * 辐射范围
     */
    @TableField(exist = false)
    private String radiRange;

    /**
     * 辐亮度
     */
    @TableField(exist = false)
    private String radiance;

    /**
     * 日剂量
     */
    @TableField(exist = false)
    private String daily;

    /**
     * 平均值
     */
    @TableField(exist = false)
    private String average;

    /**
     * 接触功率密度
     */
    @TableField(exist = false)
    private String touchDensity;

    /**
     * 频率
     */
    @TableField(exist = false)
    private String frequency;

    /**
     * 电场强度
     */
    @TableField(exist = false)
    private String eletricStrength;

    /**
     * 磁场强度
     */
    @TableField(exist = false)
    private String magneticStrength;

    /**
     * 功率密度
     */
    @TableField(exist = false)
    private String powerDensity;

    /**
     * 超高频辐射强度
     */
    @TableField(exist = false)
    private String uhfrStrength;

    /**
     * 超高频辐射类型
     */
    @TableField(exist = false)
    private String uhfrType;

    /**
     * 紫外线类型
     */
    @TableField(exist = false)
    private String ultraType;

    /**
     * 4h等能量频率计权振动加速度
     */
    @TableField(exist = false)
    private String accelet4h;

    /**
     * 接触部位
     */
    @TableField(exist = false)
    private String touchPart;

    /**
     * 波长
     */
    @TableField(exist = false)
    private String waveLength;

    /**
     * 波形
     */
    @TableField(exist = false)
    private String waveType;

    /**
     * 照射时间
     */
    @TableField(exist = false)
    private String exposTime;

    /**
     * 照射量
     */
    @TableField(exist = false)
    private String exposAmount;

    /**
     * 温度
     */
    @TableField(exist = false)
    private String temperature;

    /**
     * 温度判定结果
     */
    @TableField(exist = false)
    private String tempJudgeResult;

    /**
     * 风速
     */
    @TableField(exist = false)
    private String windSpeed;

    /**
     * 风速判定结果
     */
    @TableField(exist = false)
    private String windJudgeResult;

    /**
     * 相对湿度
     */
    @TableField(exist = false)
    private String humidity;

    /**
     * 相对湿度判定结果
     */
    @TableField(exist = false)
    private String humiJudgeResult;

    /**
     * 接触人数
     */
    @TableField(exist = false)
    private String staffNum;

    /**
     * The local code of a factor record: an MD5 over the names and values of its measured content (every field of
     * this class except those in NOT_CONTENT; inherited dates and flags are not content). Re-uploading unchanged
     * content gives the same code, any changed value a different one, which is how a new upload of an item is told
     * from a repeat.
     */
    public static String generateCheckCode(WandaZywsCheckFactors factors) {
        Field[] fields = WandaZywsCheckFactors.class.getDeclaredFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        StringBuilder content = new StringBuilder();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) || NOT_CONTENT.contains(field.getName())) {
                continue;
            }
            try {
                field.setAccessible(true);
                content.append(field.getName()).append('=').append(field.get(factors)).append(';');
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return DigestUtils.md5DigestAsHex(content.toString().getBytes(StandardCharsets.UTF_8));
    }
}
