// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

import java.util.List;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;

/**
 * Company data of the supervision system (Dubbo provider of the platform).
 */
public interface ICompanyProvideBySuperviseService {

    /** the company with this id, or null */
    CompanySuperviseModel getCompanyInfoById(Long id);

    /** adds the company; returns it with its id */
    CompanySuperviseModel addCompanyInfo(CompanySuperviseModel company, Long loginUserId);

    /** updates the company's base information */
    void updateCompanyBaseInfo(CompanySuperviseModel company, Long loginUserId);

    /** updates the company's base information and grade */
    void updateCompanyBaseInfoGrade(CompanySuperviseModel company, Long loginUserId);

    /** saves the companies with their supervision records */
    void saveCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId);

    /** updates the companies with their supervision records */
    void updateCompanyAndCompanySuperviseByList(List<CompanySuperviseModel> companies, Long loginUserId);

    /** the companies (deleted ones left out) with these credit codes */
    List<CompanySuperviseModel> getCompanyAndCompanySuperviseByUnitCodeExcludeDelete(List<String> unifiedSocialCcList);

    /** removes the companies made by an import */
    void rollbackImportCompanyAndCompanySuperviseData(List<Long> cidList);

    /** updates the supervision records of the companies by their cid */
    void updateCompanySuperviseByCidList(List<CompanySuperviseModel> companies, Long loginUserId);

    /** updates name and credit code of the companies; the number of rows changed */
    int batchUpdateCompanyRef(List<CompanyRefUpdateVo> updateVoList);
}
