/*
 * Looks up the push cursor for one key in the pull-data log table; WandaBaseServiceImpl calls it
 * with each subclass's appKey.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaPullDataLogMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WandaPullDataLogServiceImpl extends BaseServiceImp<WandaPullDataLogMapper, WandaPullDataLog> {

  @Autowired
  WandaPullDataLogMapper dao;

  public String getStartValue(String dataKey) {
    // A blank key returns null without a query, which the base class treats like an empty log and
    // so falls back to the subclass minimum.
    if (StringUtils.isNotBlank(dataKey)) {
      // 从数据日志表中查询开始值
      return dao.startValue(dataKey);
    }
    return null;
  }
}
