/*
 * Reads and writes risk reports and the hazard and rectification rows linked to them, all through
 * the one mapper `dao`, whose generic methods take the target table name as their first argument.
 * Single reports are inserted under a freshly generated id, and a report is read back with its two
 * attached files resolved over Dubbo. generateOnlineRisk runs in one transaction. It first deletes
 * three fixed ids from six tables. It then re-inserts three fixed reports, each with a hazard row,
 * reform item, reform source and acceptance record that share the report's id, so the method can
 * be repeated without key clashes. riskData dispatches on an operation and a type to mapper calls
 * that generate, delete or flag rows in named tables.
 */
package cn.belrilia.services.bx.service.impl;

import cn.belrilia.common.util.BeanUtils;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.health.bx.entity.BxFxhj;
import cn.belrilia.modules.health.bx.entity.BxRiskReport;
import cn.belrilia.modules.health.bx.service.IBxRiskReportService;
import cn.belrilia.modules.health.entity.work.reform.ReformItemAcceptanceRecord;
import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.modules.health.entity.work.reform.ReformItemSource;
import cn.belrilia.services.bx.mapper.BxRiskReportMapper;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.smarthse.exception.ServiceException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class BxRiskReportServiceImpl implements IBxRiskReportService {
    /**
     * Mapper for every database call in this class; the table name passed in decides which table a
     * shared statement touches.
     */
    @Resource
    BxRiskReportMapper dao;
    /**
     * Remote file service, used here only to turn stored file ids into file objects.
     */
    @DubboReference
    ISysFileProvideService sysFileProvideService;

    /**
     * Any id already on the argument is overwritten with an IdWorker id before the insert, and the
     * same object is returned so the caller sees that id.
     */
    @Override
    public BxRiskReport saveOne(BxRiskReport bxRiskReport){
        bxRiskReport.setId(IdWorker.getId());
        dao.insertDb(bxRiskReport);
        return bxRiskReport;
    }
    @Override
    public BxRiskReport getBxRiskReportInfo(Long id, Map<String,Object> map){
        // A null id is rejected with a ServiceException, while an id with no row yields null
        // rather than an error.
        if(id==null){
            throw new ServiceException("数据id为空");
        }
        BxRiskReport model=dao.getById(id);
        if(model==null)return null;
        // Each file is fetched only when its id is set, so a report without attachments makes no
        // remote calls.
        if(model.getViewRecordId()!=null){
            model.setViewRecordFile(sysFileProvideService.getFileById(model.getViewRecordId()));
        }
        if(model.getBackgroudId()!=null){
            model.setBackgroudFile(sysFileProvideService.getFileById(model.getBackgroudId()));
        }
        return model;
    }

    /**
     * Applies the same type to both reform tables in one transaction, so if the second update
     * throws, the first is rolled back too.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateCheckRiskState(Integer type){
        dao.updateCheckRiskState("reform_item_basic",type);
        dao.updateCheckRiskState("reform_item_source",type);
    }

    @Override
    @Transactional(readOnly = false)
    public void generateOnlineRisk() {
        // The delete must come first: the three inserts below reuse fixed ids, and leftover rows
        // from an earlier run would clash with them.
        delOnlineRisk();
        addCompany1();
        addCompany2();
        addCompany3();
    }
    /**
     * Builds the first fixed report and passes its id and cid to generateOnlineRiskDetail, so the
     * report and its four detail rows share one id.
     */
    private void addCompany1(){
        Long id=1820731941121581058L;
        Long cid=99657571579441900L;
        String dataStr="2025-12-09 14:19:00";
        // One parsed time is used for find, create and update dates, and the same string goes on
        // to the detail rows, so all five rows carry an identical time.
        Date date=DateUtils.parseDate(dataStr);
        String massage="噪声强度超标时，未佩戴耳罩人员进入";
        Long deviceId=4636547048343552L;
        BxRiskReport report=new BxRiskReport();
        report.setId(id);
        report.setCid(cid);
        report.setDeviceId(deviceId);
        report.setRiskType((byte)2);
        report.setInstallStation("车间");
        report.setFindTime(date);
        report.setDescribe(massage);
        report.setFactorId(567L);
        report.setFactorName("噪声");
        report.setFactorValue(94.6);
        report.setViewRecord(null);
        // These file ids are what getBxRiskReportInfo later resolves into the attached file
        // objects.
        report.setViewRecordId(1998336710392995842L);
        report.setBackgroud(null);
        report.setBackgroudId(1998336464753582082L);
        report.setCreateDate(date);
        report.setUpdateDate(date);
        dao.addBxRiskReport(report);
        generateOnlineRiskDetail(id,cid,dataStr,massage,(byte)(2));
    }
    /**
     * Same shape as addCompany1, differing only in ids, station, factor and measured value.
     */
    private void addCompany2(){
        Long id=1820731941121581059L;
        Long cid=4927705139842884127L;
        String dataStr="2025-12-09 11:21:00";
        Date date=DateUtils.parseDate(dataStr);
        String massage="粉尘浓度超标时，未佩戴防尘口罩人员进入";
        Long deviceId=4726616225335296L;
        BxRiskReport report=new BxRiskReport();
        report.setId(id);
        report.setCid(cid);
        report.setDeviceId(deviceId);
        report.setRiskType((byte)2);
        report.setInstallStation("铸锻车间");
        report.setFindTime(date);
        report.setDescribe(massage);
        report.setFactorId(654L);
        report.setFactorName("其他粉尘");
        report.setFactorValue(1.05);
        report.setViewRecord(null);
        report.setViewRecordId(1998337732539699201L);
        report.setBackgroud(null);
        report.setBackgroudId(1998337567695163394L);
        report.setCreateDate(date);
        report.setUpdateDate(date);
        dao.addBxRiskReport(report);
        generateOnlineRiskDetail(id,cid,dataStr,massage,(byte)(2));
    }
    /**
     * Same shape as addCompany1, with its own ids, station, factor and measured value.
     */
    private void addCompany3(){
        Long id=1820731941121581060L;
        Long cid=99657571579870439L;
        String dataStr="2025-12-09 11:24:00";
        Date date=DateUtils.parseDate(dataStr);
        String massage="粉尘浓度超标时，未佩戴防尘口罩人员进入";
        Long deviceId=4671137941293056L;
        BxRiskReport report=new BxRiskReport();
        report.setId(id);
        report.setCid(cid);
        report.setDeviceId(deviceId);
        report.setRiskType((byte)2);
        report.setInstallStation("车间");
        report.setFindTime(date);
        report.setDescribe(massage);
        report.setFactorId(654L);
        report.setFactorName("其他粉尘");
        report.setFactorValue(2.05);
        report.setViewRecord(null);
        report.setViewRecordId(1998338696323649538L);
        report.setBackgroud(null);
        report.setBackgroudId(1998338839857913857L);
        report.setCreateDate(date);
        report.setUpdateDate(date);
        dao.addBxRiskReport(report);
        generateOnlineRiskDetail(id,cid,dataStr,massage,(byte)(2));
    }

    /**
     * Writes four rows under the caller's id: a hazard row, a reform item, its source row and an
     * acceptance record; the reform and acceptance rows point back to that id.
     */
    private void generateOnlineRiskDetail(Long id,Long cid,String dataStr,String massage,Byte reformItemSourceType){
        Date date=DateUtils.parseDate(dataStr);
        BxFxhj bxFxhj=new BxFxhj();
        bxFxhj.setId(id);
        bxFxhj.setCid(cid);
        bxFxhj.setRiskName(massage);
        bxFxhj.setFindTime(DateUtils.parseDate(dataStr));
        bxFxhj.setRiskType(89);
        bxFxhj.setRiskDesc(massage);
        bxFxhj.setStatus(0);
        bxFxhj.setReformItemSource(56);
        bxFxhj.setCreateDate(date);
        bxFxhj.setUpdateDate(date);
        dao.addBxFxhj(bxFxhj);
        ReformItemBasic basic=new ReformItemBasic();
        basic.setId(id);
        basic.setCid(cid);
        basic.setFindTime(DateUtils.parseDate(dataStr));
        basic.setFindTimeYear(DateUtils.getYear(dataStr));
        basic.setName(massage);
        basic.setReformItemSource((byte)56);
        // The source id is the same id as the report and hazard row, which ties the reform item to
        // them.
        basic.setReformItemSourceId(id);
        basic.setReformItemSourceMult("56");
        basic.setGenerationSource((byte)21);
        basic.setDescription(massage);
        basic.setStatus((byte)1);
        basic.setDataSource((byte)10);
        basic.setBatchNum(1);
        // Only this field varies between callers; every other code on the reform item is fixed.
        basic.setReformItemSourceType(reformItemSourceType);
        basic.setCreateDate(date);
        basic.setUpdateDate(date);
        dao.addReformItemBasic(basic);
        ReformItemSource source=new ReformItemSource();
        // The copy must follow the full population of basic, so that the source row gets the same
        // id, cid, times, codes and text; only reformItemId is then added.
        BeanUtils.copyProperties(basic,source);
        source.setReformItemId(basic.getId());
        dao.addReformItemSource(source);
        // Acceptance starts at status 0 and links to the reform item through reformItemId, reusing
        // the same id as its own key.
        ReformItemAcceptanceRecord record=new ReformItemAcceptanceRecord();
        record.setId(id);
        record.setReformItemId(basic.getId());
        record.setCid(cid);
        record.setStatus((byte)0);
        record.setCreateDate(date);
        record.setUpdateDate(date);
        dao.addReformItemAcceptanceRecord(record);
    }

    @Override
    @Transactional(readOnly = false)
    public void delOnlineRisk(){
        // These ids must match the ones hard-coded in addCompany1 to addCompany3, or
        // generateOnlineRisk would insert over rows it did not clear.
        List<Long> idList=List.of(1820731941121581058L,1820731941121581059L,1820731941121581060L);
        dao.delOnlineRisk("bx_fxhj",idList);
        dao.delOnlineRisk("bx_risk_report",idList);
        dao.delOnlineRisk("reform_item_basic",idList);
        dao.delOnlineRisk("reform_item_source",idList);
        dao.delOnlineRisk("reform_item_acceptance_record",idList);
        // Also clears reform_check_measure for these ids, although the generator does not write
        // that table.
        dao.delOnlineRisk("reform_check_measure",idList);
    }

    /**
     * Clears four tables with no id list, so which rows go is decided entirely by the mapper
     * statement.
     */
    @Override
    @Transactional(readOnly = false)
    public void delOnlineRisk2(){
        dao.delOnlineRisk2("bx_fxhj");
        dao.delOnlineRisk2("bx_risk_report");
        dao.delOnlineRisk2("reform_item_basic");
        dao.delOnlineRisk2("reform_item_source");
    }

    @Override
    @Transactional
    public void riskData(String type, String operate) {
        Date date=new Date();
        // Formatted as yyyy-MM-dd HH:mm:ss and handed to the generate statements, so all three
        // tables in one call get the same timestamp.
        String dataStr= DateUtils.format(date,"yyyy-MM-dd HH:mm:ss");
        // An unknown operate, or a type other than check, train or phy, changes nothing; a null
        // operate or null type throws NullPointerException.
        switch (operate){
            case "addRisk":
                if(type.equals("check")){
                    dao.generateCheckRisk("reform_item_basic",dataStr);
                    dao.generateCheckRisk("reform_item_source",dataStr);
                    dao.generateCheckRisk("reform_item_acceptance_record",dataStr);
                }else if(type.equals("train")){
                    dao.generateTrainRisk("reform_item_basic",dataStr);
                    dao.generateTrainRisk("reform_item_source",dataStr);
                    dao.generateTrainRisk("reform_item_acceptance_record",dataStr);
                }else if(type.equals("phy")){
                    dao.generatePhyRisk("reform_item_basic",dataStr);
                    dao.generatePhyRisk("reform_item_source",dataStr);
                    dao.generatePhyRisk("reform_item_acceptance_record",dataStr);
                }
                break;
            case "delRisk":
                if(type.equals("check")){
                    // The reform item and source share one id here, while the acceptance record
                    // uses its own separate id.
                    dao.delRiskById("reform_item_basic",1820391799026610177L);
                    dao.delRiskById("reform_item_source",1820391799026610177L);
                    dao.delRiskById("reform_item_acceptance_record",1820391784258465793L);
                }else if(type.equals("train")){
                    dao.delRiskById("reform_item_basic",1820391799026610178L);
                    dao.delRiskById("reform_item_source",1820391799026610178L);
                    dao.delRiskById("reform_item_acceptance_record",1820391784258465794L);
                }else if(type.equals("phy")){
                    dao.delRiskById("reform_item_basic",1820391799026610179L);
                    dao.delRiskById("reform_item_source",1820391799026610179L);
                    dao.delRiskById("reform_item_acceptance_record",1820391784258465795L);
                }
                break;
            case "addData":
                if(type.equals("check")){
                    // addData and delData write 1 and 0 to the same tables, so one undoes the
                    // other; for example type "train" with "delData" calls
                    // updateData("certificate_staff_detail", 0).
                    dao.updateData("risk_expose_evaluate",1);
                    dao.updateData("check_plan",1);
                }else if(type.equals("train")){
                    dao.updateData("certificate_staff_detail",1);
                }else if(type.equals("phy")){
                    dao.updateData("phc_physical_check_v3221",1);
                }
                break;
            case "delData":
                if(type.equals("check")){
                    dao.updateData("risk_expose_evaluate",0);
                    dao.updateData("check_plan",0);
                }else if(type.equals("train")){
                    dao.updateData("certificate_staff_detail",0);
                }else if(type.equals("phy")){
                    dao.updateData("phc_physical_check_v3221",0);
                }
                break;
        }
    }


}
