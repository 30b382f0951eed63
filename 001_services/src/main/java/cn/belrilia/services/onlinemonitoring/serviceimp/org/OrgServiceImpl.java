/*
 * Resolves organisation ids by credit code through OrgMapper, with Spring caching keyed on the
 * code.
 */
package cn.belrilia.services.onlinemonitoring.serviceimp.org;

import cn.belrilia.services.onlinemonitoring.mapper.org.OrgMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class OrgServiceImpl implements IOrgService {
    @Autowired
    OrgMapper orgMapper;

    @Override
    @Cacheable(value = "orgId=3", key = "#creditCode", unless = "#result == null")
    public Long getOrgId(String creditCode) {
        return orgMapper.getOrgId(creditCode);
    }
}
