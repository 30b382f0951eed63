package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.IrsCompanyBaseInfo;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * HSE采集企业基础信息表 服务类
 * </p>
 */
public interface IIrsCompanyBaseInfoService extends IService<IrsCompanyBaseInfo> {

    /**
     * 同时同步前清空表
     * @param cids
     * @return
     */
    int removeData(List<Long> cids);

    /**
     *  批量插入同步数据
     * @param infos 需要插入的数据
     * @return 更新条数
     */
    int batchInsert(List<IrsCompanyBaseInfo> infos);

    /**
     * 同步信息到正式表
     * @param cid
     */
    void syncCheckCompanyInfo(Long cid);

    /**
     *  已提交审核的list
     * @param cid
     * @return
     */
    List<IrsCompanyBaseInfo> unCheckList(Long cid, int pageNum, int pageSize);

    /**
     *  更新审核状态
     * @param infoList
     * @param checkStatus 1 待审核，2 审核驳回，3 审核通过
     */
    void updateCheckStatus(List<IrsCompanyBaseInfo> infoList, Byte checkStatus);

}
