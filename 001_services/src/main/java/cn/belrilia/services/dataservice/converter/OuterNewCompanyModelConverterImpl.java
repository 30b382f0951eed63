/*
 * Implements the mapping contract as a Spring component, which is the bean injected into the
 * controller. Both methods return null for null input and otherwise copy the fields one by one.
 * vo2model also writes the VO's industry code into the model's industryCategoryCode as text, and
 * model2vo never reads that field back. The source and project fields are copied in both
 * directions.
 */
package cn.belrilia.services.dataservice.converter;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.services.dataservice.model.OuterNewCompanyVo;

import org.springframework.stereotype.Component;

@Component
public class OuterNewCompanyModelConverterImpl implements OuterNewCompanyModelConverter {
  @Override
  public CompanySuperviseModel vo2model(OuterNewCompanyVo para) {
    // A null VO yields a null model, and the controller then saves that null company info.
    if (para == null) {
      return null;
    }

    CompanySuperviseModel companySuperviseModel = new CompanySuperviseModel();

    // These three lines apply the renamings declared on the interface, with the VO's codes landing
    // in industryCategory, areaId and registerAddressRegionId.
    companySuperviseModel.setIndustryCategory(para.getIndustryCategoryCode());
    companySuperviseModel.setAreaId(para.getWorkAddressCode());
    companySuperviseModel.setRegisterAddressRegionId(para.getRegisterAddressCode());
    companySuperviseModel.setId(para.getId());
    companySuperviseModel.setName(para.getName());
    companySuperviseModel.setCompanyType(para.getCompanyType());
    companySuperviseModel.setUnifiedSocialCc(para.getUnifiedSocialCc());
    companySuperviseModel.setRegisterAddress(para.getRegisterAddress());
    companySuperviseModel.setWorkAddress(para.getWorkAddress());
    companySuperviseModel.setRegisterType(para.getRegisterType());
    // The guard keeps String.valueOf from storing the text "null". For example, a code of 1310 is
    // stored both as industryCategory and as "1310" in industryCategoryCode.
    if (para.getIndustryCategoryCode() != null) {
      companySuperviseModel.setIndustryCategoryCode(String.valueOf(para.getIndustryCategoryCode()));
    }
    companySuperviseModel.setScale(para.getScale());
    companySuperviseModel.setLegalName(para.getLegalName());
    companySuperviseModel.setLegalTel(para.getLegalTel());
    companySuperviseModel.setOccManagerName(para.getOccManagerName());
    companySuperviseModel.setOccManagerTel(para.getOccManagerTel());
    companySuperviseModel.setMainLeaderName(para.getMainLeaderName());
    companySuperviseModel.setMainLeaderTel(para.getMainLeaderTel());

    // The source and project fields carry over under the same names and feed the saved record.
    companySuperviseModel.setDataSourceName(para.getDataSourceName());
    companySuperviseModel.setProjectName(para.getProjectName());
    companySuperviseModel.setProjectCode(para.getProjectCode());

    return companySuperviseModel;
  }

  @Override
  public OuterNewCompanyVo model2vo(CompanySuperviseModel para) {
    // A null model maps to null, so the controller's result stays null when the saved company info
    // is missing.
    if (para == null) {
      return null;
    }

    OuterNewCompanyVo outerNewCompanyVo = new OuterNewCompanyVo();

    // The VO's code is filled from industryCategory, not from the string industryCategoryCode that
    // vo2model also set.
    outerNewCompanyVo.setIndustryCategoryCode(para.getIndustryCategory());

    outerNewCompanyVo.setWorkAddressCode(para.getAreaId());
    outerNewCompanyVo.setRegisterAddressCode(para.getRegisterAddressRegionId());
    outerNewCompanyVo.setId(para.getId());
    outerNewCompanyVo.setName(para.getName());
    outerNewCompanyVo.setCompanyType(para.getCompanyType());
    outerNewCompanyVo.setUnifiedSocialCc(para.getUnifiedSocialCc());
    outerNewCompanyVo.setRegisterType(para.getRegisterType());
    outerNewCompanyVo.setScale(para.getScale());
    outerNewCompanyVo.setWorkAddress(para.getWorkAddress());
    outerNewCompanyVo.setRegisterAddress(para.getRegisterAddress());
    outerNewCompanyVo.setLegalName(para.getLegalName());
    outerNewCompanyVo.setLegalTel(para.getLegalTel());
    outerNewCompanyVo.setOccManagerName(para.getOccManagerName());
    outerNewCompanyVo.setOccManagerTel(para.getOccManagerTel());
    outerNewCompanyVo.setMainLeaderName(para.getMainLeaderName());
    outerNewCompanyVo.setMainLeaderTel(para.getMainLeaderTel());
    // These are the same three project and source fields copied in vo2model, so they round-trip
    // unchanged.
    outerNewCompanyVo.setProjectCode(para.getProjectCode());
    outerNewCompanyVo.setProjectName(para.getProjectName());
    outerNewCompanyVo.setDataSourceName(para.getDataSourceName());

    return outerNewCompanyVo;
  }
}
