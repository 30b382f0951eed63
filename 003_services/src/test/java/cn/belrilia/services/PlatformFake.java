/*
 * Stands in for ten platform service interfaces at once. into() writes this one object into each
 * named field of a bean's target, so every platform call of that bean lands here. Writes are
 * appended to lists that tests inspect afterwards, and several reads answer from those same lists,
 * so a later lookup sees what an earlier call stored. Companies, users and staff all draw ids from
 * one counter. Lookups of areas by name and of parameters come from the two constructor maps, and
 * the remaining methods throw UnsupportedOperationException.
 */
package cn.belrilia.services;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.datacentre.enums.SysParamGroupEnum;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.datacentre.provider.system.ICompanyStorageProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysParamProvideService;
import cn.belrilia.modules.datacentre.model.system.IndustryModel;
import cn.belrilia.modules.datacentre.provider.system.IndustryProvideService;
import cn.belrilia.modules.health.entity.base.company.CompanyReportInfo;
import cn.belrilia.modules.health.entity.base.staff.StaffInfo;
import cn.belrilia.modules.health.service.base.company.CompanyReportInfoService;
import cn.belrilia.modules.health.supervise.model.CreateUserModel;
import cn.belrilia.modules.health.supervise.service.sys.ISysUserThirdService;
import cn.belrilia.modules.health.entity.sys.SecUserRole;
import cn.belrilia.modules.health.entity.sys.SysUser;
import cn.belrilia.modules.health.service.base.staff.IStaffInfoService;
import cn.belrilia.modules.health.service.sys.ISecUserRoleService;
import cn.belrilia.modules.health.service.sys.ISysUserService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The platform services the company imports call, recording what they receive: companies created get ids from
 * 9185001 on; areas by name and parameters by group come from the maps given.
 */
class PlatformFake implements ICompanyProvideBySuperviseService, ISysUserService, IStaffInfoService, ISecUserRoleService,
        ICompanyStorageProvideService, ISysAreaProvideService, ISysParamProvideService, IndustryProvideService, CompanyReportInfoService,
        ISysUserThirdService {

    /**
     * One counter serves companies, users and staff, so their ids interleave. For example, adding
     * a company and then a user gives 9185001 and then 9185002.
     */
    final AtomicLong ids = new AtomicLong(9185000);
    /**
     * Read back by getCompanyAndCompanySuperviseByUnitCodeExcludeDelete. Companies in updated are
     * not searched.
     */
    final List<CompanySuperviseModel> added = new ArrayList<>();
    final List<CompanySuperviseModel> updated = new ArrayList<>();
    /**
     * Read by getUserManager and getUserByuserameAndCid, so users added earlier in a run can be
     * found later.
     */
    final List<SysUser> users = new ArrayList<>();
    final List<SecUserRole> roles = new ArrayList<>();
    final List<CompanyBaseInfoModel> storage = new ArrayList<>();
    /**
     * Read back by getCompanyReportInfoByCid.
     */
    final List<CompanyReportInfo> reportInfos = new ArrayList<>();
    final List<CreateUserModel> created = new ArrayList<>();
    /**
     * Holds company ids in call order. Whether a call disabled or enabled the users is not kept.
     */
    final List<Long> disabled = new ArrayList<>();
    final Map<String, Long> areas;
    final Map<String, List<SysParamModel>> params;

    PlatformFake(Map<String, Long> areas, Map<String, List<SysParamModel>> params) {
        // The area map is copied into a HashMap, while the parameter map is held as given.
        this.areas = new HashMap<>(areas);
        this.params = params;
    }

    /** puts this fake in place of the platform references of the bean */
    void into(Object bean) {
        Object target = AopTestUtils.getUltimateTargetObject(bean);
        // Each name must be a field of the target, because ReflectionTestUtils throws if a field
        // is missing. The bean must therefore declare all ten names.
        for (String field : List.of("companyProvideBySuperviseService", "userService", "staffInfoService", "secUserRoleService",
                "companyStorageProvideService", "sysAreaProvideService", "sysParamProvideService", "industryProvideService",
                "companyReportInfoService", "sysUserThirdService")) {
            ReflectionTestUtils.setField(target, field, this);
        }
    }

    @Override
    public CompanySuperviseModel addCompanyInfo(CompanySuperviseModel company, Long loginUserId) {
        // Sets the id on the caller's own model, so the caller sees the new id without using the
        // return value.
        company.setId(ids.incrementAndGet());
        added.add(company);
        return company;
    }

    @Override
    public void updateCompanyBaseInfo(CompanySuperviseModel company, Long loginUserId) {
        // Both update methods feed the same list, so a test cannot tell them apart.
        updated.add(company);
    }

    @Override
    public void updateCompanyBaseInfoGrade(CompanySuperviseModel company, Long loginUserId) {
        updated.add(company);
    }

    @Override
    public void saveCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        // Unlike addCompanyInfo, no ids are assigned here. The companies keep whatever id they
        // carry.
        added.addAll(companies);
    }

    @Override
    public void updateCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId) {
        updated.addAll(companies);
    }

    @Override
    public List<SysUser> getUserManager(Long cid) {
        // A user whose manager flag is null counts as no manager. cid must be non-null.
        return users.stream().filter(u -> cid.equals(u.getCid()) && Boolean.TRUE.equals(u.getIsManger())).toList();
    }

    @Override
    public SysUser getUserByuserameAndCid(String username, Long cid) {
        // Returns the first match, or null when there is none.
        return users.stream().filter(u -> cid.equals(u.getCid()) && u.getUsername().equals(username)).findFirst().orElse(null);
    }

    @Override
    public SysUser add(SysUser user) {
        user.setId(ids.incrementAndGet());
        users.add(user);
        return user;
    }

    @Override
    public StaffInfo addStaffInfoSubmit(StaffInfo staffInfo) {
        // The staff record gets an id but is not kept anywhere.
        staffInfo.setId(ids.incrementAndGet());
        return staffInfo;
    }

    @Override
    public void add(SecUserRole userRole, String roleIds, Long cid) {
        // roleIds and cid are dropped, so only the role object is kept.
        roles.add(userRole);
    }

    @Override
    public void saveOrUpdateCompanyStorageBatch(List<CompanyBaseInfoModel> companies, Long loginUserId, Boolean isStorage) {
        // isStorage is ignored.
        storage.addAll(companies);
    }

    @Override
    public AreaModel getAreaByName(String name) {
        Long id = areas.get(name);
        // An unknown name gives null; with an empty map every lookup does.
        if (id == null) {
            return null;
        }
        AreaModel area = new AreaModel();
        area.setId(id);
        area.setName(name);
        return area;
    }

    @Override
    public List<SysParamModel> getSysParamListByChildren(String groupCode) {
        // An unknown group gives an empty list, not null.
        return params.getOrDefault(groupCode, List.of());
    }

    @Override
    public void disableOrEnableUserByCidList(List<Long> cidList, Integer isForbidden, Long updateBy) {
        disabled.addAll(cidList);
    }

    @Override
    public CompanySuperviseModel getCompanyInfoById(Long id) {
        // Throws so that any call fails the test.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CompanySuperviseModel> getCompanyAndCompanySuperviseByUnitCodeExcludeDelete(List<String> unifiedSocialCcList) {
        // Matches the exact, case-sensitive code against companies in added only.
        return added.stream().filter(c -> unifiedSocialCcList.contains(c.getUnifiedSocialCc())).toList();
    }

    @Override
    public void rollbackImportCompanyAndCompanySuperviseData(List<Long> cidList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateCompanySuperviseByCidList(List<CompanySuperviseModel> companies, Long loginUserId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int batchUpdateCompanyRef(List<CompanyRefUpdateVo> updateVoList) {
        throw new UnsupportedOperationException();
    }

    /** a twelve-digit area id ending in three zeros but not six is a street (level 4), others a district (3) */
    @Override
    public AreaModel getAreaById(Long id) {
        AreaModel area = new AreaModel();
        area.setId(id);
        // For example, 918802001000 % 1000 is 0 and % 1000000 is 1000, so the level is 4.
        // 918802000000 % 1000000 is 0, so its level is 3.
        area.setLevel((byte) (id % 1000 == 0 && id % 1000000 != 0 ? 4 : 3));
        area.setStreetName("街道" + id);
        return area;
    }

    /** a parameter of level 2 is a leaf class */
    @Override
    public IndustryModel getIndustryById(Long id) {
        IndustryModel model = new IndustryModel();
        model.setId(id);
        // Searches every group. The industry is a leaf (1) when any parameter has this id and
        // level 2, and 0 otherwise, including for ids not in the map.
        model.setIsLeaf(params.values().stream().flatMap(List::stream).anyMatch(p -> p.getId().equals(id) && p.getLevel() == 2) ? 1 : 0);
        return model;
    }

    @Override
    public void addCompanyReportInfo(CompanyReportInfo info, Long loginUserId, Long cid, String loginUserType) {
        // The cid argument is dropped, and getCompanyReportInfoByCid matches on the cid inside the
        // info, so the caller must set it there.
        reportInfos.add(info);
    }

    @Override
    public CompanyReportInfo getCompanyReportInfoByCid(Long cid) {
        return reportInfos.stream().filter(r -> cid.equals(r.getCid())).findFirst().orElse(null);
    }

    @Override
    public void create(List<CreateUserModel> models) {
        created.addAll(models);
    }

    @Override
    public void rollbackImportUserData(List<Long> cidList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AreaModel> getAreaListByIds(String ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AreaModel> getCityList(Long parentId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AreaModel> getAreaList(Long parentId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AreaModel> getStreetList(Long parentId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AreaModel> getListByLevel(Long parentId, Byte level, Byte isValid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IndustrialClassification> getIndustrialClassification() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysParamModel getById(Long id) {
        // Searches all groups and returns the first parameter with this id, or null.
        return params.values().stream().flatMap(List::stream).filter(p -> p.getId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public SysParamModel getSysParamByNameGroupCode(Long parentId, String paramCode, SysParamGroupEnum group, String paramValue) {
        // Only the group and paramValue select. parentId and paramCode are ignored, and the map
        // keys must equal the enum's getValue().
        return params.getOrDefault(group.getValue(), List.of()).stream().filter(p -> p.getParamValue().equals(paramValue)).findFirst().orElse(null);
    }
}
