package cn.belrilia.services.hfi.api.service;

/**
 * 同步操作
 */
public interface ICheckSysService {

    /**
     * 根据旧的用人单位，更新新的用人单位的一系列信息
     * @param oId
     * @param nId
     */
    void updateCid(Long oId,Long nId);

    /**
     * 同步更新所有的操作（定时任务）
     */
    void updateAllCid();
}
