/*
 * Resolves an employer, either a company or a hospital, to its record id for the calling account
 * and returns the id as a string inside ResponseData2. The POST handler checks the type field,
 * sending type 1 to the company path and type 2 to the hospital path. Each path validates its own
 * required fields and looks the record up through CompanyServiceImpl. It then hands back the id
 * only if the record's area passes AreaUtils.containAuthArea against at least one area id of the
 * current user.
 */
package cn.belrilia.services.onlinemonitoring.controller.company;

import cn.belrilia.modules.health.entity.base.company.CompanyBaseInfo;
import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.onlinemonitoring.vo.query.company.CompanyQueryVo;
import cn.belrilia.services.support.AreaUtils;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.support.UserUtils;
import cn.belrilia.util.common.StringUtils;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 在线监测接口
 *
 */
@RestController
@RequestMapping("/api/online/monitor")
public class CompanyController {

    @Autowired
    CompanyServiceImpl companyService;

    @PostMapping(value = "/getCid")
    public ResponseData2<String> reportRectificationData(@RequestBody CompanyQueryVo companyQueryVo) {
        if (companyQueryVo == null) {
            return ResponseData2.fail("参数不能为空");
        }
        if (companyQueryVo.getType() == null) {
            return ResponseData2.fail("用人单位类型不能为空");
        }

        // A null type has already returned, so unboxing here cannot throw; type 3, for example,
        // fails at this check and never reaches a lookup.
        if (companyQueryVo.getType() != 1 && companyQueryVo.getType() != 2) {
            return ResponseData2.fail("用人单位类型参数错误");
        }

        //type 用人单位类型(1:企业 2:医院)
        if (companyQueryVo.getType() == 1) {
            return getCompany(companyQueryVo);
        } else {
            return getHospital(companyQueryVo);
        }
    }

    private ResponseData2<String> getCompany(CompanyQueryVo companyQueryVo) {
        if (StringUtils.isBlank(companyQueryVo.getCompanyName())) {
            return ResponseData2.fail("companyName参数不能为空");
        }
        if (StringUtils.isBlank(companyQueryVo.getUnifiedCreditCode())) {
            return ResponseData2.fail("unifiedCreditCode参数不能为空");
        }

        // The lookup takes both name and unified credit code, and a null result ends the request
        // before any area check.
        CompanyBaseInfo companyBaseInfo = companyService.getCidByNameCode(companyQueryVo.getCompanyName(), companyQueryVo.getUnifiedCreditCode());
        if (companyBaseInfo == null) {
            return ResponseData2.fail("找不到企业信息","");
        }

        // Jurisdiction comes from the logged-in user, so an account with no areas is refused even
        // when the company exists.
        Set<Long> areaIdSet = UserUtils.getCurrentUser().getAreaIdSet();
        if (CollectionUtils.isEmpty(areaIdSet)) {
            return ResponseData2.fail("账号未关联管辖区域，请联系管理员解决！","");
        }
        // hasAuth turns true if any single area matches, and the loop keeps scanning after a
        // match; with areas {A, B} where only B passes containAuthArea, the result is still
        // success.
        boolean hasAuth = false;
        for (Long aLong : areaIdSet) {
            boolean authArea = AreaUtils.containAuthArea(companyBaseInfo.getAreaId(), aLong);
            if (authArea) {
                hasAuth = true;
            }
        }
        if (!hasAuth) {
            return ResponseData2.fail("添加的企业所属区域为：" + companyBaseInfo.getAreaDetailName() + ", 不在账号管辖的区域内！", "");
        }else {
            // The id is sent back as text, so an id of 42 is returned as "42".
            return ResponseData2.success(companyBaseInfo.getId().toString(), "获取企业id成功");
        }
    }

    private ResponseData2<String> getHospital(CompanyQueryVo companyQueryVo) {
        if (StringUtils.isBlank(companyQueryVo.getCompanyName())) {
            return ResponseData2.fail("companyName参数不能为空");
        }
        if (StringUtils.isBlank(companyQueryVo.getUnifiedCreditCode())) {
            return ResponseData2.fail("unifiedCreditCode参数不能为空");
        }

        // Hospitals need the medical code on top of the two company fields.
        if (StringUtils.isBlank(companyQueryVo.getMedicalCode())) {
            return ResponseData2.fail("medicalCode参数不能为空");
        }

        // Unlike the company path, the whole query object goes to getHospitalId.
        CompanyBaseInfo companyBaseInfo = companyService.getHospitalId(companyQueryVo);
        if (companyBaseInfo == null) {
            return ResponseData2.fail("找不到医院信息","");
        }

        Set<Long> areaIdSet = UserUtils.getCurrentUser().getAreaIdSet();
        if (CollectionUtils.isEmpty(areaIdSet)) {
            return ResponseData2.fail("账号未关联管辖区域，请联系管理员解决！","");
        }
        // Same any-match rule as the company path; the refusal message quotes the hospital's area
        // detail name.
        boolean hasAuth = false;
        for (Long aLong : areaIdSet) {
            boolean authArea = AreaUtils.containAuthArea(companyBaseInfo.getAreaId(), aLong);
            if (authArea) {
                hasAuth = true;
            }
        }
        if (!hasAuth) {
            return ResponseData2.fail("添加的医院所属区域为：" + companyBaseInfo.getAreaDetailName() + ", 不在账号管辖的区域内！", "");
        }else {
            return ResponseData2.success(companyBaseInfo.getId().toString(), "获取医院id成功");
        }
    }

}
