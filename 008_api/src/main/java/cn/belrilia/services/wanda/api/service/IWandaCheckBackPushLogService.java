package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * 注释：这个类用来标记那些没有回告的数据再没有回告前继续每天推送
 * 场景：完成核验结果回告后生成一条数据插入在这个标记表里面，如果没有收到万达的‘成功回告’，这条数据都会一直存在并继续每天推送
 * 同时还要生成核验码转换的推送数据 没有回告前继续每天推送
 */
public interface IWandaCheckBackPushLogService extends IService<WandaCheckBackPushLog> {

    /**
     * 插入推送表中的数据（去重）
     * @param dataList
     * @param pushType
     */
    void distinctAddPushLog(List<WandaCheckBackPushLog> dataList, Integer pushType);

    /**
     * 为核验码转换写入没有产生的核验结果的记录
     * @param checkCodeIds
     */
    void addPushLogByConvert(List<String> checkCodeIds, String userName);

    /**
     * 为已通过的核验结果写入没有产生的核验结果的记录
     * @param authIds
     */
    void addPushLogByAlreadyPass(List<Long> authIds);

    /**
     * 推送成功的结果后，删除标记表？还是状态？回告不成功的数据
     */
    void pushNotBackCheckData();

    /**
     * 生成最后一次的推送数据，用于补发
     * @param userNames
     */
    void generateLastCheckBackPushLog(List<String> userNames);

}
