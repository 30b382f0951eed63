/*
 * Reads a radioactive-source sheet in which each source device takes a block of rows: the first
 * row describes the device, and later rows with blank columns 0 and 3 add more readings.
 * doParseData finds rows with a name in column 3 and calls pareThisData, which saves one
 * RaySourceDevice per block. For every row of the block it appends records sharing one snowflake
 * resultNo: a target 80 record holding the saved device's id, plus readings from columns 10 to 12.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备类：放射源
 */
@Component
public class Parser10IonizingRadiationRaySourceDevice extends BaseCheckDataParser {

    private IRaySourceDeviceService raySourceDeviceService;

    @Autowired
    public void autowired(IRaySourceDeviceService raySourceDeviceService){
        this.raySourceDeviceService = raySourceDeviceService;
    }

    /**
     * Indexed by sheet column; only entries 10 to 12, targets 81, 82 and 83, are read.
     */
    private Integer[] targetIds = new Integer[] { 160, 161, 162, 80, 80,80,80,80,80,80, 81, 82, 83 };

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel,ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        // Row 0 is a header, so one row or fewer gives an empty list.
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        List<CheckResult> list = new LinkedList<>();
        int startRow = 1;
        for(startRow = 1; startRow < rows.size(); startRow++){
            String deviceName=rows.get(startRow).get(3);
            // Rows inside a block leave column 3 empty, so each source block is handled once.
            if(deviceName.length()>0){
                pareThisData(rows,list,sheetName,startRow,param);
            }
        }

        return list;
    }

    private void setIonizingValue(CheckResult result,String value){
        try {
            Double.parseDouble(value);
            result.setCheckValueRangeType(1);
            result.setCheckValueMin(value);
            result.setCheckValueMax(value);
        }catch (NumberFormatException e){
            result.setCheckValueRangeType(getRangeType(value.substring(0, 1)));
            result.setCheckValueMax(value.substring(1));
            result.setCheckValueMin(value.substring(1));
        }
    }

    private void pareThisData(List<RowModel> rows,List<CheckResult> list, String sheetName,int startRow,ImportCheckParamBo param) throws ParseException {
        RaySourceDevice rayDevice =new RaySourceDevice() ;

        // Only columns 3, 4, 6, 8 and 9 are required; columns 5 and 7 may be blank. Errors report
        // the list index plus 2, so index 1 shows as row 3.
        List<Integer> cols=Arrays.asList(3, 4, 6,8,9);
        for(Integer col:cols) {
            String v=rows.get(startRow).get(col);
            if(v.length()==0)throw new ParseException(sheetName+"第"+(startRow+2)+"行必填项不能为空");
        }
        // The block runs until the next row whose column 0 or column 3 is filled, or until the end
        // of the sheet.
        int endRow=startRow+1;
        // Example: a source at index 1, indices 2 and 3 blank in columns 0 and 3, and a name at
        // index 4 give endRow 4, so indices 1 to 3 form the block.
        for( ; endRow < rows.size(); endRow++){
            if(rows.get(endRow).get(0).length()>0 || rows.get(endRow).get(3).length()>0) break;
        }
        rayDevice.setWorkshopName(rows.get(startRow).get(0));
        rayDevice.setWorkName(rows.get(startRow).get(1));
        // Staff count is optional; non-numeric text throws NumberFormatException, not
        // ParseException.
        if (StringUtils.isNotEmpty(rows.get(startRow).get(2))) {
            rayDevice.setHarmStaffCount(Integer.parseInt(rows.get(startRow).get(2)));
        }
        rayDevice.setName(rows.get(startRow).get(3));
        rayDevice.setRaySourceNo(rows.get(startRow).get(4));
        rayDevice.setSignNo(rows.get(startRow).get(5));
        rayDevice.setNucleusEl(rows.get(startRow).get(6));
        rayDevice.setNowActiveDegree(rows.get(startRow).get(7));
        rayDevice.setFactoryActiveDegree(rows.get(startRow).get(8));
        rayDevice.setInstallLocation(rows.get(startRow).get(9));
        rayDevice.setCreateBy(param.getCreateUserId());
        rayDevice.setCheckId(param.getCheckId());
        rayDevice.setIsValid(true);
        rayDevice.setCreateDate(LocalDateTime.now());
        rayDevice.setUpdateDate(LocalDateTime.now());

        // Saved before the readings are checked; its id is the check value of each target 80
        // record.
        raySourceDeviceService.save(rayDevice);

        for(int j=startRow;j<endRow; j++){
            Long resultNo = (Long) snowFlake.nextId();
            CheckResult result = new CheckResult();
            list.add(result);
            result.setTargetId(80);
            result.setResultNo(resultNo);
            result.setCheckValue(""+rayDevice.getId());
            // A row with fewer than 13 cells yields fewer readings, and the blank check is skipped
            // for the missing columns.
            for(int k = 10; k <= 12 && k < rows.get(j).size(); k++){
                result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[k]);
                result.setResultNo(resultNo);
                String value = rows.get(j).get(k);
                if (value == null || value.length() == 0) {
                    throw new ParseException(sheetName + "第" + (j + 2) + "行必填项不能为空");
                }
                // Judgement text becomes a code; unrecognized text becomes an empty string.
                if (k == 12) {
                    value = getJudgeResult(value);
                }
                if (k == 11) {
                    // Spaces are removed before the range split, so "≤ 0.2" gives type 3 with min
                    // and max "0.2"; unreadable text is a format error.
                    if (!setRangeValue(result,value.replaceAll(" ", ""))) {
                        throw new ParseException(sheetName + "第" + (j + 2) + "行格式不正确");
                    }
                } else {
                    result.setCheckValue(value);
                }
            }
        }
    }
}
