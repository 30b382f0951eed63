/*
 * Resolves company ids, area ids and unit types through CompanyMapper, putting Caffeine caches in
 * front of some lookups. Area ids are cached per cid for five hours. Credit-code-to-cid lookups
 * share one map, loaded in full from the company list and held under a single key. Misses on that
 * map fall back to a single-code query whose result is added to the shared map. The other lookups
 * check their inputs and go straight to the mapper.
 */
package cn.belrilia.services.onlinemonitoring.serviceimp.company;

import cn.belrilia.modules.datacentre.model.CompanySearchModel;
import cn.belrilia.modules.health.entity.base.company.CompanyBaseInfo;
import cn.belrilia.services.onlinemonitoring.mapper.company.CompanyMapper;
import cn.belrilia.services.onlinemonitoring.vo.query.company.CompanyQueryVo;
import cn.belrilia.services.supervisionexelaw.entity.CompanyVo;
import cn.belrilia.util.common.StringUtils;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("companyServiceImpl")
public class CompanyServiceImpl {
    @Autowired
    CompanyMapper companyMapper;

    /**
     * Holds one entry, the whole credit-code map under a fixed key; each put in getCidByCode
     * restarts its three-hour expiry.
     */
    private Cache<String, Map<String,Long>> commonCache = Caffeine.newBuilder().expireAfterWrite(3, TimeUnit.HOURS).maximumSize(Integer.MAX_VALUE).build();
    private Cache<Long, Long> companyAreaCache = Caffeine.newBuilder().expireAfterWrite(5, TimeUnit.HOURS).maximumSize(Integer.MAX_VALUE).build();

    public CompanyBaseInfo getCidByNameCode(String name,String code){
        if(StringUtils.isBlank(name)||StringUtils.isBlank(code)){
            return null;
        }
        return companyMapper.getCidByNameCode(name, code);
    }

    public CompanyBaseInfo getHospitalId(CompanyQueryVo companyQueryVo){
        // All three fields are required; any blank one returns null without a query.
        if(StringUtils.isBlank(companyQueryVo.getCompanyName())){
            return null;
        }
        if(StringUtils.isBlank(companyQueryVo.getUnifiedCreditCode())){
            return null;
        }
        if(StringUtils.isBlank(companyQueryVo.getMedicalCode())){
            return null;
        }
        return companyMapper.getHospitalId(companyQueryVo);
    }

    public Long getAreaIdByCid(Long cid){
        if(cid==null){
            return null;
        }
        // On a miss, Caffeine computes the mapper result and stores it; a null area id is not
        // stored, so that cid is queried again on the next call.
        Long areaId=companyAreaCache.get(cid,(key)->companyMapper.getAreaIdByCid(key));
        return areaId;
    }

    public Long getHospitalAreaIdByCid(Long cid){
        if(cid==null){
            return null;
        }
        return companyMapper.getHospitalAreaIdByCid(cid);
    }

    /**
     * 根据 统一社会信用代码 获取 企业id
     */
    public Long getCidByCode(String code){
        if(StringUtils.isBlank(code)){
            return null;
        }
        String cacheKey="unifiedSocialCcCacheKey";
        Map<String,Long> codeMap=commonCache.getIfPresent(cacheKey);
        // On first use or after expiry the full map is loaded; concurrent callers may each load
        // it, and the last put wins.
        if(codeMap==null){
            codeMap =this.getComCodeMap();
            commonCache.put(cacheKey,codeMap);
        }
        Long cid=codeMap.get(code);
        if(cid!=null){
            return cid;
        }

        // A code missing from the bulk load is queried on its own and written into the same map,
        // which is then put under the key again.
        cid = companyMapper.getCidByCode(code);
        codeMap.put(code, cid);
        commonCache.put(cacheKey, codeMap);
        return cid;
    }

    private Map<String,Long> getComCodeMap(){
        // Synchronized because the cached map is shared and written to by concurrent getCidByCode
        // calls.
        Map<String, Long> codeMap = Collections.synchronizedMap(new HashMap<>());
        CompanySearchModel companySearchModel=new CompanySearchModel();
        List<CompanyVo> list= companyMapper.getCompanyList();
        for(CompanyVo l : list) {
            codeMap.put(l.getUnifiedCreditCode(), l.getCid());
        }
        return codeMap;
    }

    /**
     * 返回 单位类型： 1 企业  2 技术服务机构
     */
    public Integer getCompanyTypeByCid(Long cid){
        if(cid==null){
            return null;
        }
        // Companies are checked first, so a cid found by both queries gives 1.
        if(companyMapper.getCompanyByCid(cid)!=null){
            return 1;
        }

        if(companyMapper.getHospitalByCid(cid)!=null){
            return 2;
        }
        return null;


    }



}
