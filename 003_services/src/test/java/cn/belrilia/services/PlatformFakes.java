/*
 * Two in-memory fakes for the check side. Organizations keeps added organisations by credit code
 * and records logouts. Each add makes that code no longer needed, so getNeedCreateOrgCode reflects
 * earlier adds. Companies answers ids from a code map given at construction.
 */
package cn.belrilia.services;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;
import cn.belrilia.modules.health.thirdOrganization.model.org.AddResult;
import cn.belrilia.modules.health.thirdOrganization.service.org.IThirdOrganizationService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The platform services the check side calls, in memory: the organisations it adds, the companies it looks up. */
class PlatformFakes {

    static class Organizations implements IThirdOrganizationService {

        /**
         * Keyed by credit code, so a second add with the same code replaces the first.
         */
        final Map<String, ThirdOrganization> byCode = new ConcurrentHashMap<>();

        final List<String> loggedOut = new CopyOnWriteArrayList<>();

        @Override
        public List<String> getNeedCreateOrgCode(List<String> codes) {
            // Drops nulls, known codes and duplicates while keeping first-seen order. For example,
            // [A, null, A, B] with B already added gives [A].
            return codes.stream().filter(c -> c != null && !byCode.containsKey(c)).distinct().toList();
        }

        @Override
        public AddResult addAndGetResult(ThirdOrganization organization, List<Long> fileIds, Integer source) {
            // No id is assigned here. logout finds organisations by the id they already carry.
            byCode.put(organization.getCreditCode(), organization);
            AddResult result = new AddResult();
            result.setOrganization(organization);
            return result;
        }

        @Override
        public void logout(Long orgId, Long loginUserId, Boolean isLogout, Long cid) {
            // Each matching organisation yields its code followed by " closed" or " open",
            // according to isLogout.
            byCode.values().stream().filter(o -> o.getId().equals(orgId))
                    .forEach(o -> loggedOut.add(o.getCreditCode() + (isLogout ? " closed" : " open")));
        }
    }

    static class Companies implements ICompanyProvideByHSEService {

        final Map<String, Long> cids;

        Companies(Map<String, Long> cids) {
            this.cids = cids;
        }

        @Override
        public Long getCidByCode(String unifiedSocialCc) {
            // An unknown code gives null.
            return cids.get(unifiedSocialCc);
        }

        @Override
        public CompanyBaseInfoModel getCompanyById(Long id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Byte regionChangeRemoveClueCard(CompanyBaseInfoModel old, AreaModel area, Long loginUserId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<CompanySuperviseModel> getNameCodeByCodes(List<String> codes) {
            throw new UnsupportedOperationException();
        }
    }
}
