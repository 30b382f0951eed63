/*
 * Service contract for IrsFiveLevelOrg records, adding one fetchInsertData operation to the
 * generic CRUD methods inherited from MyBatis-Plus IService.
 */
package cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg;

import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsFiveLevelOrg;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * <p>
 * 政务云部门信息表 服务类
 * </p>
 *
 */
public interface IrsFiveLevelOrgService extends IService<IrsFiveLevelOrg> {
    int fetchInsertData(String cursorMark, String queryTime);
}
