/*
 * Turns a list of RiskExposeEvaluateData records into one numbered text block for display.
 * convertToString resets a shared static counter and then calls buildLine for each record.
 * buildLine takes the next number, merges the workshop and work name into one column, adds the
 * factor name and the labelled measurement values from buildFieldValues, and uppercases the
 * result. Because the counter is static, the two public methods are static synchronized so they
 * lock the same class monitor and one conversion cannot disturb another's numbering.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import java.lang.reflect.Field;
import java.util.List;
import java.util.StringJoiner;

/**
 * @Description 工具类
 */
public class RiskExposeEvaluateDataUtil {

    // 使用静态变量在整个转换过程中保持序号连续
    private static int sequenceNumber = 1;

    /**
     * 将RiskExposeEvaluateData集合转换为字符串
     * 格式：序号,车间岗位作业场所,危害因素名称,CTWA值:..,CSTEL值:..,CSTE值:..,CMAC值:..,
     *       CME值:..,超限倍数:..,PE/PC-TWA:..,噪声等效声级:..,其他因素浓度/强度:..,时间加权平均容许浓度:..
     * @param dataList RiskExposeEvaluateData集合
     * @return 转换后的字符串
     */
    public static synchronized String convertToString(List<RiskExposeEvaluateData> dataList) {
        // A null or empty list gives an empty string, and the counter is not reset.
        if (dataList == null || dataList.isEmpty()) {
            return "";
        }

        // 每次转换前重置序号
        sequenceNumber = 1;

        // Records are joined by a full-width period and two spaces, for example "1,...。  2,...".
        StringJoiner resultJoiner = new StringJoiner("。  ");

        for (RiskExposeEvaluateData data : dataList) {
            String line = buildLine(data);
            // Only a null record gives an empty line here, so null elements are dropped and do not
            // use up a number.
            if (!line.isEmpty()) {
                resultJoiner.add(line);
            }
        }

        return resultJoiner.toString();
    }

    /**
     * 构建每一行的数据
     */
    private static String buildLine(RiskExposeEvaluateData data) {
        if (data == null) {
            return "";
        }

        // Columns are separated by commas, and blank columns are left out rather than kept as
        // empty slots.
        StringJoiner lineJoiner = new StringJoiner(",");

        // 添加序号
        lineJoiner.add(String.valueOf(sequenceNumber++));

        // 添加车间岗位、作业场所（同一列，合并显示）
        String workshopPart = buildWorkshopPart(data);
        // Workshop and work name are joined with no separator, so "A车间" and "焊工" become "A车间焊工".
        if (!workshopPart.isEmpty()) {
            lineJoiner.add(workshopPart);
        }

        // 添加危害因素名称
        if (data.getFactorName() != null && !data.getFactorName().trim().isEmpty()) {
            lineJoiner.add(data.getFactorName());
        }

        // 添加其他字段（如果不为空）
        String fieldValues = buildFieldValues(data);
        if (!fieldValues.isEmpty()) {
            lineJoiner.add(fieldValues);
        }

        // The whole line is uppercased, which also changes the letters in names and values.
        return lineJoiner.toString().toUpperCase();
    }

    /**
     * 构建车间岗位和作业场所部分
     */
    private static String buildWorkshopPart(RiskExposeEvaluateData data) {
        StringBuilder workshopPart = new StringBuilder();

        if (data.getWorkshop() != null && !data.getWorkshop().trim().isEmpty()) {
            workshopPart.append(data.getWorkshop());
        }

        // The blank check trims the value, but the untrimmed value is what gets appended.
        if (data.getWorkName() != null && !data.getWorkName().trim().isEmpty()) {
            workshopPart.append(data.getWorkName());
        }

        return workshopPart.toString();
    }

    /**
     * 构建字段值部分
     */
    private static String buildFieldValues(RiskExposeEvaluateData data) {
        StringJoiner fieldJoiner = new StringJoiner(",");

        // 需要处理的字段及其显示名称
        String[][] fieldsToProcess = {
                {"ctwa", "CTWA值"},
                {"cstel", "CSTEL值"},
                {"cste", "CSTE值"},
                {"cmac", "CMAC值"},
                {"cme", "CME值"},
                {"exceedLimit", "超限倍数"},
                {"pePcTwa", "PE/PC-TWA"},
                {"noiseLevel", "噪声等效声级"},
                {"otherFactorValue", "其他因素浓度/强度"},
                {"factorAttrTwa", "时间加权平均容许浓度"}
        };

        // Order follows the array, so for ctwa "0.5" and noiseLevel "85" the output is
        // "CTWA值:0.5,噪声等效声级:85".
        for (String[] fieldInfo : fieldsToProcess) {
            String fieldName = fieldInfo[0];
            String displayName = fieldInfo[1];

            String fieldValue = getFieldValue(data, fieldName);
            // Values that are null or only whitespace are skipped together with their label.
            if (fieldValue != null && !fieldValue.trim().isEmpty()) {
                fieldJoiner.add(displayName + ":" + fieldValue);
            }
        }

        return fieldJoiner.toString();
    }

    /**
     * 通过反射获取字段值
     */
    private static String getFieldValue(RiskExposeEvaluateData data, String fieldName) {
        try {
            // This looks the field up only among the fields declared on the runtime class.
            Field field = data.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);

            Object value = field.get(data);
            // A field that exists but holds null returns null here and does not fall back to the
            // getter.
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            // 如果反射失败，尝试通过getter方法获取
            return getFieldValueSafely(data, fieldName);
        }
    }

    /**
     * 安全地获取字段值（通过getter方法）
     */
    private static String getFieldValueSafely(RiskExposeEvaluateData data, String fieldName) {
        // Names that no case handles return null, so their label is omitted.
        switch (fieldName) {
            case "ctwa":
                return data.getCtwa();
            case "cstel":
                return data.getCstel();
            case "cste":
                return data.getCste();
            case "cmac":
                return data.getCmac();
            case "cme":
                return data.getCme();
            case "exceedLimit":
                return data.getExceedLimit();
            case "pePcTwa":
                return data.getPePcTwa();
            case "reductionFactor":
                return data.getReductionFactor();
            case "noiseLevel":
                return data.getNoiseLevel();
            case "otherFactorValue":
                return data.getOtherFactorValue();
            case "factorAttrTwa":
                return data.getFactorAttrTwa();
            default:
                return null;
        }
    }

    /**
     * 重置序号（用于重新开始转换）
     */
    public static synchronized void resetSequence() {
        // Because this shares the class lock with convertToString, it cannot run while a
        // conversion is in progress.
        sequenceNumber = 1;
    }
}
