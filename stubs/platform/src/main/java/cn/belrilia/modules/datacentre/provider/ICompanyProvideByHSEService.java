// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider;

import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import java.util.List;

/**
 * Company data of the HSE system (Dubbo provider of the platform).
 */
public interface ICompanyProvideByHSEService {

    /** the company with this id, or null */
    CompanyBaseInfoModel getCompanyById(Long id);

    /** the id of the company with this credit code, or null */
    Long getCidByCode(String unifiedSocialCc);

    /** removes the company's clue cards after it moved from its old area to the given area; returns the level of the move */
    Byte regionChangeRemoveClueCard(CompanyBaseInfoModel old, AreaModel area, Long loginUserId);

    /** the companies (id, name, credit code) with these credit codes */
    List<CompanySuperviseModel> getNameCodeByCodes(List<String> codes);
}
