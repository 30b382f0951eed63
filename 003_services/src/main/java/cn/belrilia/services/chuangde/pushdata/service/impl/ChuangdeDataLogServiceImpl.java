/*
 * Service over ChuangdePushDataLogMapper that looks up the stored start value for a data key. It
 * also inherits the BaseServiceImp operations.
 */
package cn.belrilia.services.chuangde.pushdata.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.chuangde.pushdata.mapper.ChuangdePushDataLogMapper;
import cn.belrilia.services.wanda.api.entity.log.ChuangdePushDataLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据同步日志
 */
@Service
public class ChuangdeDataLogServiceImpl extends BaseServiceImp<ChuangdePushDataLogMapper, ChuangdePushDataLog> {
    /**
     * Injected by field and used only by getStartValue.
     */
    @Autowired
    ChuangdePushDataLogMapper dao;

    /**
     * 获取数据标志对应的开始值，标志为空时返回null
     * @param dataKey
     * @return
     */
    public String getStartValue(String dataKey) {
        // A key that fails isNotBlank gets null without a query.
        if(StringUtils.isNotBlank(dataKey))
            return dao.startValue(dataKey);
        // Callers can't tell this null apart from a key the query finds no value for.
        return null;
    }
}
