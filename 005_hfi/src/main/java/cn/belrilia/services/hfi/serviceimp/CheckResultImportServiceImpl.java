/*
 * Imports check results from a spreadsheet workbook, one sheet per kind of measured factor, into
 * check result records and into the list of items selected for the check. At startup, the entries
 * of sheetNames are linked to two families of parser beans and to numeric item ids. Each import
 * call picks a factor name-to-id map by standard id, walks every sheet, builds a select item for
 * the sheet's item id when the check does not already have one, and hands the sheet to the parser
 * registered under its name. Any ParseException messages are joined and thrown before anything is
 * saved; otherwise each result is stamped with the check, cid, user and time, then saved along
 * with the select items, deduplicated by item id. The two public entry points differ only in which
 * parser map they consult.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.pojo.bo.ImportCheckParamBo;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultImportService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.checkparser.CheckDataParser;
import cn.belrilia.services.hfi.checkparser.Parser10IonizingRadiationRayDevice;
import cn.belrilia.services.hfi.checkparser.Parser10IonizingRadiationRaySourceDevice;
import cn.belrilia.services.hfi.checkparser.Parser11HandVibration;
import cn.belrilia.services.hfi.checkparser.Parser12LaserRadiation;
import cn.belrilia.services.hfi.checkparser.Parser13Biology;
import cn.belrilia.services.hfi.checkparser.Parser14Illumination;
import cn.belrilia.services.hfi.checkparser.Parser15TinyWeather;
import cn.belrilia.services.hfi.checkparser.Parser16FreshAir;
import cn.belrilia.services.hfi.checkparser.Parser17AirSpeed;
import cn.belrilia.services.hfi.checkparser.Parser1Chemical;
import cn.belrilia.services.hfi.checkparser.Parser2Dust;
import cn.belrilia.services.hfi.checkparser.Parser3Noise;
import cn.belrilia.services.hfi.checkparser.Parser4HighTemperature;
import cn.belrilia.services.hfi.checkparser.Parser5UltravioletRay;
import cn.belrilia.services.hfi.checkparser.Parser6PowerFrequency;
import cn.belrilia.services.hfi.checkparser.Parser7MicrowaveRadiation;
import cn.belrilia.services.hfi.checkparser.Parser8HighFrequencyElectromagnetic;
import cn.belrilia.services.hfi.checkparser.Parser9UhfRadiation;
import cn.belrilia.services.hfi.checkparser.actualize.Parser10IonizingRadiationRayDeviceActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser10IonizingRadiationRaySourceDeviceActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser11HandVibrationActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser12LaserRadiationActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser13BiologyActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser14IlluminationActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser15TinyWeatherActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser16FreshAirActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser17AirSpeedActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser1ChemicalActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser2DustActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser3NoiseActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser4HighTemperatureActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser5UltravioletRayActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser6PowerFrequencyActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser7MicrowaveRadiationActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser8HighFrequencyElectromagneticActualize;
import cn.belrilia.services.hfi.checkparser.actualize.Parser9UhfRadiationActualize;
import cn.belrilia.util.common.excel.model.ExcelModel;
import cn.belrilia.util.common.excel.model.SheetModel;

import jakarta.annotation.PostConstruct;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class CheckResultImportServiceImpl implements ICheckResultImportService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * These three service fields are assigned by the autowired method below rather than by field
     * injection.
     */
    private ICheckResultService checkResultService;
    private ICheckSelectItemService checkSelectItemService;
    private ICheckOverPointService checkOverPointService;
    /**
     * Keyed by the exact sheet name and filled once by initParser; a workbook sheet whose name is
     * not a key gets no parser and is skipped.
     */
    private Map<String, CheckDataParser> parserMap = new HashMap<>();
    /**
     * Same keys as parserMap but holding the Actualize parser beans; read only by the
     * four-argument parseCheckData used by importResultActualize.
     */
    private Map<String, CheckDataParser> parserActualizeMap = new HashMap<>();
    /**
     * Filled by initSheetNameToItemIdMap with 18 names mapping to 17 ids, because entries 9 and 10
     * of sheetNames both map to item 10.
     */
    private Map<String, Integer> sheetNameToItemIdMap = new HashMap<>();
    /**
     * The index order is what links each name to its parser and item id, since initParser and
     * initSheetNameToItemIdMap refer to entries by position. Inserting or reordering entries here
     * shifts every later mapping.
     */
    private String[] sheetNames = {"化学因素", "粉尘", "噪声", "高温", "紫外辐射", "工频电场",
            "微波辐射", "高频电磁场", "超高频辐射", "电离辐射-射线装置", "电离辐射-含源装置", "手传振动", "激光辐射",
            "生物因素", "照度", "微小气候", "新风量", "控制风速"};

    /**
     * Each parser bean from here on is registered in parserMap under the sheetNames entry at the
     * matching index in initParser.
     */
    @Autowired
    private Parser1Chemical parser1Chemical;
    @Autowired
    private Parser2Dust parser2Dust;
    @Autowired
    private Parser3Noise parser3Noise;
    @Autowired
    private Parser4HighTemperature parser4HighTemperature;
    @Autowired
    private Parser5UltravioletRay parser5UltravioletRay;
    @Autowired
    private Parser6PowerFrequency parser6PowerFrequency;
    @Autowired
    private Parser7MicrowaveRadiation parser7MicrowaveRadiation;
    @Autowired
    private Parser8HighFrequencyElectromagnetic parser8HighFrequencyElectromagnetic;
    @Autowired
    private Parser9UhfRadiation parser9UhfRadiation;
    @Autowired
    private Parser10IonizingRadiationRayDevice parser10IonizingRadiationRayDevice;
    @Autowired
    private Parser10IonizingRadiationRaySourceDevice parser10IonizingRadiationRaySourceDevice;
    @Autowired
    private Parser11HandVibration parser11HandVibration;
    @Autowired
    private Parser12LaserRadiation parser12LaserRadiation;
    @Autowired
    private Parser13Biology parser13Biology;
    @Autowired
    private Parser14Illumination parser14Illumination;
    @Autowired
    private Parser15TinyWeather parser15TinyWeather;
    @Autowired
    private Parser16FreshAir parser16FreshAir;
    @Autowired
    private Parser17AirSpeed parser17AirSpeed;

    /**
     * The Actualize counterparts are registered in parserActualizeMap at the same indexes as their
     * plain parsers.
     */
    @Autowired
    private Parser1ChemicalActualize parser1ChemicalActualize;
    @Autowired
    private Parser2DustActualize parser2DustActualize;
    @Autowired
    private Parser3NoiseActualize parser3NoiseActualize;
    @Autowired
    private Parser4HighTemperatureActualize parser4HighTemperatureActualize;
    @Autowired
    private Parser5UltravioletRayActualize parser5UltravioletRayActualize;
    @Autowired
    private Parser6PowerFrequencyActualize parser6PowerFrequencyActualize;
    @Autowired
    private Parser7MicrowaveRadiationActualize parser7MicrowaveRadiationActualize;
    @Autowired
    private Parser8HighFrequencyElectromagneticActualize parser8HighFrequencyElectromagneticActualize;
    @Autowired
    private Parser9UhfRadiationActualize parser9UhfRadiationActualize;
    @Autowired
    private Parser10IonizingRadiationRayDeviceActualize parser10IonizingRadiationRayDeviceActualize;
    @Autowired
    private Parser10IonizingRadiationRaySourceDeviceActualize parser10IonizingRadiationRaySourceDeviceActualize;
    @Autowired
    private Parser11HandVibrationActualize parser11HandVibrationActualize;
    @Autowired
    private Parser12LaserRadiationActualize parser12LaserRadiationActualize;
    @Autowired
    private Parser13BiologyActualize parser13BiologyActualize;
    @Autowired
    private Parser14IlluminationActualize parser14IlluminationActualize;
    @Autowired
    private Parser15TinyWeatherActualize parser15TinyWeatherActualize;
    @Autowired
    private Parser16FreshAirActualize parser16FreshAirActualize;
    @Autowired
    private Parser17AirSpeedActualize parser17AirSpeedActualize;
    
    /**
     * Remote factor lookup, used only when the standard id is neither 1 nor 2; calls time out
     * after 60000 ms.
     */
    @DubboReference(version = "1.0.0",timeout=60000)
	private IHarmFactorService harmFactorService;
    
    @Autowired
    private ICheckPlanService checkPlanService;
    
    /**
     * Supplies per-cid factor name-to-id maps for standard id 1 and standard id 2.
     */
    @Autowired
    private FactorService factorService;

    /**
     * Setter injection; it runs during bean creation, so all three services are present before any
     * import call.
     */
    @Autowired
    public void autowired(ICheckResultService checkResultService,
                          ICheckSelectItemService checkSelectItemService,
                          ICheckOverPointService checkOverPointService) {
        this.checkResultService = checkResultService;
        this.checkSelectItemService = checkSelectItemService;
        this.checkOverPointService = checkOverPointService;
    }

    /**
     * Runs after all injection, so every parser field is already non-null when it is placed into
     * the maps.
     */
    @PostConstruct
    public void init() {
        initParser();
        initSheetNameToItemIdMap();
    }

    /**
     * Parses all sheets with the plain parsers and saves results and select items in one
     * transaction. A ParseException from any sheet aborts the import before either save call.
     */
    @Transactional(readOnly = false)
    @Override
    public void importResult(ExcelModel excelModel, ImportCheckParamBo param) throws ParseException {
        List<SheetModel> sheets = excelModel.getSheets();
        List<CheckResult> rList = new LinkedList<>();
        // Loaded once before the loop so that buildSelectItem can skip item ids the check already
        // has stored.
        List<CheckSelectItem> oldSelectItems = checkSelectItemService.getByCheck(param.getCheckId());
        List<CheckSelectItem> checkSelectItems = new ArrayList<>(32);

        String exceptionMsg = "";

        //加载指定年份标准下的因素名称与id映射
	    Map<String, String> factorNameToIdMap = null;
	    // Long.equals is used, so a standard id of 1 or 2 chooses a cid-specific map; any other
	    // value falls through to the remote service. A null standard id throws
	    // NullPointerException here.
	    if(param.getStandardId().equals(1L)) {
	       factorNameToIdMap = factorService.getAllNameAndIdMap2007(param.getCid());
	    }
	    else if(param.getStandardId().equals(2L)) {
	    	factorNameToIdMap = factorService.getAllNameAndIdMap2019(param.getCid());
	    }
	    else {
	    	// 获取因素id和名称对应关系
	 		factorNameToIdMap = harmFactorService.getAllNameAndIdMap();
	    }	

        // A select item is built even for a sheet whose parsing later fails; it is only saved if
        // every sheet parses.
        for (SheetModel sheet : sheets) {
            String sheetName = sheet.getSheetName();
            CheckSelectItem checkSelectItem = buildSelectItem(oldSelectItems, sheetName, param.getCid(), param.getCheckId(), param.getCreateUserId());
            if (checkSelectItem != null) {
                checkSelectItems.add(checkSelectItem);
            }

            // Catching per sheet lets the loop continue, so one exception reports the problems of
            // all failing sheets at once instead of only the first.
            try {
                List<CheckResult> list = parseCheckData(sheet, param, factorNameToIdMap);
                rList.addAll(list);
            } catch (ParseException e) {
                exceptionMsg += e.getMessage();
            }
        }

        // Thrown before any write, so a workbook with one bad sheet saves neither results nor
        // select items.
        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }


        // Parser output is overwritten with import context: any id is cleared and check, cid, user
        // and validity come from param. Each record calls now() separately, and updateDate copies
        // that record's createDate so the two match exactly.
        for (CheckResult checkResult : rList) {
            checkResult.setId(null);
            checkResult.setCheckId(param.getCheckId());
            checkResult.setCid(param.getCid());
            checkResult.setUpdateBy(param.getCreateUserId());
            checkResult.setCreateBy(param.getCreateUserId());
            checkResult.setCreateDate(LocalDateTime.now());
            checkResult.setUpdateDate(checkResult.getCreateDate());
            checkResult.setIsValid(true);
        }
        checkResultService.addOrUpdate(rList);
        
        // Needed because two sheet names share item id 10: a workbook holding both ionizing
        // radiation sheets yields two new items with id 10, and only the first is kept.
        checkSelectItems = delRepeat(checkSelectItems);
        checkSelectItemService.saveBatch(checkSelectItems);
    }
    
    /**
     * Same flow as importResult, except that sheets are parsed by the Actualize parsers through
     * the four-argument parseCheckData.
     */
    @Transactional(readOnly = false)
    @Override
    public void importResultActualize(ExcelModel excelModel, ImportCheckParamBo param ,String isActualize) throws ParseException {
        List<SheetModel> sheets = excelModel.getSheets();
        List<CheckResult> rList = new LinkedList<>();
        List<CheckSelectItem> oldSelectItems = checkSelectItemService.getByCheck(param.getCheckId());
        List<CheckSelectItem> checkSelectItems = new ArrayList<>(32);

        String exceptionMsg = "";
        
        //加载指定年份标准下的因素名称与id映射
	    Map<String, String> factorNameToIdMap = null;
	    if(param.getStandardId().equals(1L)) {
	       factorNameToIdMap = factorService.getAllNameAndIdMap2007(param.getCid());
	    }
	    else if(param.getStandardId().equals(2L)) {
	       factorNameToIdMap = factorService.getAllNameAndIdMap2019(param.getCid());
	    }
	    else {
	    	// 获取因素id和名称对应关系
	 		factorNameToIdMap = harmFactorService.getAllNameAndIdMap();
	    }

        for (SheetModel sheet : sheets) {
            String sheetName = sheet.getSheetName();
            CheckSelectItem checkSelectItem = buildSelectItem(oldSelectItems, sheetName, param.getCid(), param.getCheckId(), param.getCreateUserId());
            if (checkSelectItem != null) {
                checkSelectItems.add(checkSelectItem);
            }

            try {
                // Calling the overload with isActualize selects parserActualizeMap instead of
                // parserMap.
                List<CheckResult> list = parseCheckData(sheet, param, factorNameToIdMap, isActualize);
                rList.addAll(list);
            } catch (ParseException e) {
                exceptionMsg += e.getMessage();
            }
        }

        if (exceptionMsg.length() > 0) {
            throw new ParseException(exceptionMsg);
        }


        for (CheckResult checkResult : rList) {
            checkResult.setId(null);
            checkResult.setCheckId(param.getCheckId());
            checkResult.setCid(param.getCid());
            checkResult.setUpdateBy(param.getCreateUserId());
            checkResult.setCreateBy(param.getCreateUserId());
            checkResult.setCreateDate(LocalDateTime.now());
            checkResult.setUpdateDate(checkResult.getCreateDate());
            checkResult.setIsValid(true);
        }
        checkResultService.addOrUpdate(rList);
        checkSelectItems = delRepeat(checkSelectItems);
        checkSelectItemService.saveBatch(checkSelectItems);
    }

    // 导入结果
    private List<CheckResult> parseCheckData(SheetModel sheetModel, ImportCheckParamBo param, Map<String, String> factorNameToIdMap) throws ParseException {
        // An unknown sheet name is not an error: it is logged as a warning and contributes an
        // empty list, so the import still succeeds.
        CheckDataParser checkDataParser = selectParser(sheetModel.getSheetName());
        if (checkDataParser == null) {
            logger.warn("================================>检测结果数据导入没找到解析器sheetName:" + sheetModel.getSheetName() + "<============================");
            return Collections.emptyList();
        }

        // A ParseException from the parser propagates to the import method, which appends its
        // message to the combined error.
        return checkDataParser.parseData(sheetModel, param, factorNameToIdMap);
    }
    
    // 使用 Actualize 解析器导入结果
    private List<CheckResult> parseCheckData(SheetModel sheetModel, ImportCheckParamBo param, Map<String, String> factorNameToIdMap, String isActualize) throws ParseException {
        // Looks up parserActualizeMap; otherwise it behaves exactly like the three-argument
        // overload.
        CheckDataParser checkDataParser = selectActualizeParser(sheetModel.getSheetName());
        if (checkDataParser == null) {
            logger.warn("================================>检测结果数据导入没找到解析器sheetName:" + sheetModel.getSheetName() + "<============================");
            return Collections.emptyList();
        }

        return checkDataParser.parseData(sheetModel, param, factorNameToIdMap);
    }

    /**
     * Returns null when the name is not one of the sheetNames entries, which the caller treats as
     * skip.
     */
    private CheckDataParser selectParser(String sheetName) {
        return parserMap.get(sheetName);
    }
    
    private CheckDataParser selectActualizeParser(String sheetName) {
        return parserActualizeMap.get(sheetName);
    }

    /**
     * Returns null when the sheet name has no item id or the check already stores that item id, so
     * only new items are added. Example: with stored items [1, 3], sheet entry 2 maps to id 3 and
     * yields null, while entry 1 maps to id 2 and yields a new item.
     */
    private CheckSelectItem buildSelectItem(List<CheckSelectItem> oldSelectItems, String sheetName, Long cid, Long checkId, Long createUserId) {
        Integer itemId = getItemIdBySheetName(sheetName);
        // exist runs before the null check; with a null itemId it just scans and matches nothing,
        // and the null check then rejects the sheet.
        if (exist(oldSelectItems, itemId)
                || itemId == null) {
            return null;
        }

        CheckSelectItem checkSelectItem = new CheckSelectItem();
        checkSelectItem.setCheckId(checkId);
        checkSelectItem.setCid(cid);
        checkSelectItem.setItemId(itemId);
        checkSelectItem.setCreateBy(createUserId);
        checkSelectItem.setUpdateBy(createUserId);
        checkSelectItem.setIsValid(true);
        // Two separate now() calls, so updateDate and createDate can differ by a tiny amount.
        checkSelectItem.setUpdateDate(LocalDateTime.now());
        checkSelectItem.setCreateDate(LocalDateTime.now());
        return checkSelectItem;
    }

    /**
     * Linear scan comparing with equals, so every stored item must have a non-null item id.
     */
    private boolean exist(List<CheckSelectItem> oldList, Integer itemId) {
        for (CheckSelectItem item : oldList) {
            if (item.getItemId().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    private Integer getItemIdBySheetName(String sheetName) {
        return sheetNameToItemIdMap.get(sheetName);
    }

    /**
     * Must run after injection; a null bean put here would only fail later, when a sheet of that
     * name is parsed.
     */
    private void initParser() {
        logger.info("初始化检测数据导入解析器");
        parserMap.put(sheetNames[0], parser1Chemical);
        parserMap.put(sheetNames[1], parser2Dust);
        parserMap.put(sheetNames[2], parser3Noise);
        parserMap.put(sheetNames[3], parser4HighTemperature);
        parserMap.put(sheetNames[4], parser5UltravioletRay);
        parserMap.put(sheetNames[5], parser6PowerFrequency);
        parserMap.put(sheetNames[6], parser7MicrowaveRadiation);
        parserMap.put(sheetNames[7], parser8HighFrequencyElectromagnetic);
        parserMap.put(sheetNames[8], parser9UhfRadiation);
        parserMap.put(sheetNames[9], parser10IonizingRadiationRayDevice);
        // Both ionizing radiation sheets keep their own parsers even though they share one item
        // id.
        parserMap.put(sheetNames[10], parser10IonizingRadiationRaySourceDevice);
        parserMap.put(sheetNames[11], parser11HandVibration);
        parserMap.put(sheetNames[12], parser12LaserRadiation);
        parserMap.put(sheetNames[13], parser13Biology);
        parserMap.put(sheetNames[14], parser14Illumination);
        parserMap.put(sheetNames[15], parser15TinyWeather);
        parserMap.put(sheetNames[16], parser16FreshAir);
        parserMap.put(sheetNames[17], parser17AirSpeed);
        
        parserActualizeMap.put(sheetNames[0], parser1ChemicalActualize);
        parserActualizeMap.put(sheetNames[1], parser2DustActualize);
        parserActualizeMap.put(sheetNames[2], parser3NoiseActualize);
        parserActualizeMap.put(sheetNames[3], parser4HighTemperatureActualize);
        parserActualizeMap.put(sheetNames[4], parser5UltravioletRayActualize);
        parserActualizeMap.put(sheetNames[5], parser6PowerFrequencyActualize);
        parserActualizeMap.put(sheetNames[6], parser7MicrowaveRadiationActualize);
        parserActualizeMap.put(sheetNames[7], parser8HighFrequencyElectromagneticActualize);
        parserActualizeMap.put(sheetNames[8], parser9UhfRadiationActualize);
        parserActualizeMap.put(sheetNames[9], parser10IonizingRadiationRayDeviceActualize);
        // Mirrors the parserMap layout line for line, so both maps hold the same 18 keys.
        parserActualizeMap.put(sheetNames[10], parser10IonizingRadiationRaySourceDeviceActualize);
        parserActualizeMap.put(sheetNames[11], parser11HandVibrationActualize);
        parserActualizeMap.put(sheetNames[12], parser12LaserRadiationActualize);
        parserActualizeMap.put(sheetNames[13], parser13BiologyActualize);
        parserActualizeMap.put(sheetNames[14], parser14IlluminationActualize);
        parserActualizeMap.put(sheetNames[15], parser15TinyWeatherActualize);
        parserActualizeMap.put(sheetNames[16], parser16FreshAirActualize);
        parserActualizeMap.put(sheetNames[17], parser17AirSpeedActualize);
    }

    private void initSheetNameToItemIdMap() {
        sheetNameToItemIdMap.put(sheetNames[0], 1);
        sheetNameToItemIdMap.put(sheetNames[1], 2);
        sheetNameToItemIdMap.put(sheetNames[2], 3);
        sheetNameToItemIdMap.put(sheetNames[3], 4);
        sheetNameToItemIdMap.put(sheetNames[4], 5);
        sheetNameToItemIdMap.put(sheetNames[5], 6);
        sheetNameToItemIdMap.put(sheetNames[6], 7);
        sheetNameToItemIdMap.put(sheetNames[7], 8);
        sheetNameToItemIdMap.put(sheetNames[8], 9);
        sheetNameToItemIdMap.put(sheetNames[9], 10);
        // Deliberate shared id: this sheet and the previous one both record select item 10, which
        // is why delRepeat exists.
        sheetNameToItemIdMap.put(sheetNames[10], 10);
        sheetNameToItemIdMap.put(sheetNames[11], 11);
        sheetNameToItemIdMap.put(sheetNames[12], 12);
        sheetNameToItemIdMap.put(sheetNames[13], 13);
        sheetNameToItemIdMap.put(sheetNames[14], 14);
        sheetNameToItemIdMap.put(sheetNames[15], 15);
        sheetNameToItemIdMap.put(sheetNames[16], 16);
        sheetNameToItemIdMap.put(sheetNames[17], 17);
    }

    /**
     * Keeps the first item for each item id and preserves input order; for example, ids [10, 3,
     * 10] become [10, 3]. Items already stored were filtered earlier by buildSelectItem, so this
     * only handles duplicates within one workbook.
     */
    private List<CheckSelectItem> delRepeat(List<CheckSelectItem> list) {
        List<CheckSelectItem> rList = new ArrayList<>(32);
        Set<Integer> itemIds = new HashSet<>(32);
        for (CheckSelectItem item : list) {
            if (itemIds.contains(item.getItemId())) {
                continue;
            }
            itemIds.add(item.getItemId());
            rList.add(item);
        }
        return rList;
    }

}
