/*
 * Reads an ionizing-radiation sheet in which each ray device takes a block of rows: the first row
 * names the device, and later rows with blank columns 0 and 3 add more readings. doParseData finds
 * rows with a device name in column 3 and calls pareThisData for each. pareThisData saves one
 * RayDevice and appends result records for every row of its block. The records of one sheet row
 * share a snowflake resultNo: a target 76 record holding the saved device's id, plus one record
 * each for columns 8 to 10.
 */
package cn.belrilia.services.hfi.checkparser;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 射线照射类
 */
@Component
public class Parser10IonizingRadiationRayDevice extends BaseCheckDataParser {

    private IRayDeviceService rayDeviceService;

    @Autowired
    public void autowired(IRayDeviceService rayDeviceService){
        this.rayDeviceService = rayDeviceService;
    }

    /**
     * Indexed by sheet column number. Only entries 8 to 10 are read below.
     */
    private Integer[] targetIds = new Integer[] { 160, 161, 162, 76, 76,76,76,76, 77, 78, 79 };

    @Override
    protected List<CheckResult> doParseData(SheetModel sheetModel,ImportCheckParamBo param) throws ParseException {
        String sheetName = sheetModel.getSheetName();
        logger.info("解析检测数据->" + sheetName);

        List<RowModel> rows = sheetModel.getRows();
        if (rows.size() <= 1) {
            logger.warn(sheetName + "无检测数据");
            return Collections.emptyList();
        }

        List<CheckResult> list = new LinkedList<>();
        int startRow = 1;
        for(startRow = 1; startRow < rows.size(); startRow++){
            String deviceName=rows.get(startRow).get(3);
            // Rows inside a block have an empty column 3, so each device block is parsed once.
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

    /**
     * Columns 3 to 7 are checked before the device is saved. A blank one throws ParseException
     * that reports the list index plus 2 as the row number, so index 1 shows as row 3.
     */
    private void pareThisData(List<RowModel> rows,List<CheckResult> list, String sheetName,int startRow,ImportCheckParamBo param) throws ParseException {
        RayDevice rayDevice =new RayDevice() ;

        for(int col=3;col<=7;col++) {
            String v=rows.get(startRow).get(col);
            if(v.length()==0)throw new ParseException(sheetName+"第"+(startRow+2)+"行必填项不能为空");
        }
        // The block runs until the next row whose column 0 or column 3 is filled, or until the end
        // of the sheet.
        int endRow=startRow+1;
        // Example: with a device at index 1, indices 2 and 3 blank in columns 0 and 3, and a name
        // at index 4, endRow is 4 and indices 1 to 3 belong to the device.
        for( ; endRow < rows.size(); endRow++){
            if(rows.get(endRow).get(0).length()>0 || rows.get(endRow).get(3).length()>0) break;
        }
        rayDevice.setWorkshopName(rows.get(startRow).get(0));
        rayDevice.setWorkName(rows.get(startRow).get(1));
        // Staff count is optional; non-numeric text throws NumberFormatException rather than
        // ParseException.
        if (StringUtils.isNotEmpty(rows.get(startRow).get(2))) {
            rayDevice.setHarmStaffCount(Integer.parseInt(rows.get(startRow).get(2)));
        }
        rayDevice.setName(rows.get(startRow).get(3));
        rayDevice.setModelNo(rows.get(startRow).get(4));
        rayDevice.setCapacity(rows.get(startRow).get(5));
        rayDevice.setCheckCondition(rows.get(startRow).get(6));
        rayDevice.setSiteName(rows.get(startRow).get(7));
        rayDevice.setCreateBy(param.getCreateUserId());
        rayDevice.setCheckId(param.getCheckId());
        rayDevice.setIsValid(true);
        rayDevice.setCreateDate(LocalDateTime.now());
        rayDevice.setUpdateDate(LocalDateTime.now());
        // The device is saved before any reading is checked, and its id becomes the check value of
        // each target 76 record.
        rayDeviceService.save(rayDevice);

        for(int j=startRow;j<endRow; j++){
            Long resultNo = (Long) snowFlake.nextId();
            CheckResult result = new CheckResult();
            list.add(result);
            result.setTargetId(76);
            result.setResultNo(resultNo);
            result.setCheckValue(""+rayDevice.getId());
            // A row with fewer than 11 cells yields fewer readings and skips the blank check for
            // the missing columns.
            for(int k = 8; k <= 10 && k < rows.get(j).size(); k++){
                result = new CheckResult();
                list.add(result);
                result.setTargetId(targetIds[k]);
                result.setResultNo(resultNo);
                String value = rows.get(j).get(k);
                if (value == null || value.length() == 0) {
                    throw new ParseException(sheetName + "第" + (j + 2) + "行必填项不能为空");
                }
                // Judgement text becomes a code, and unrecognized text is stored as an empty
                // string.
                if (k == 10) {
                    value = getJudgeResult(value);
                }
                if (k == 9) {
                    if(value!=null) value = value.replaceAll(" ", "");
                    // Column 9 may carry a sign or a range, so it is split into range type, min
                    // and max instead of being stored as the check value.
                    if (!setRangeValue(result,value)) {
                        throw new ParseException(sheetName + "第" + (j + 2) + "行格式不正确");
                    }
                } else {
                    result.setCheckValue(value);
                }
            }
        }
    }
}
