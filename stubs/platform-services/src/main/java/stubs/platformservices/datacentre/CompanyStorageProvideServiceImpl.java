// Stand-in for the platform's company storage service, which no registry serves: storage reasons in the MariaDB table company_storage.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.provider.system.ICompanyStorageProvideService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class CompanyStorageProvideServiceImpl implements ICompanyStorageProvideService {

    private final JdbcTemplate jdbcTemplate;

    /** keeps each company's storage reason, replacing the one it had */
    @Override
    @Transactional
    public void saveOrUpdateCompanyStorageBatch(List<CompanyBaseInfoModel> companies, Long loginUserId, Boolean isStorage) {
        for (CompanyBaseInfoModel c : companies) {
            jdbcTemplate.update("DELETE FROM company_storage WHERE cid = ?", c.getCid());
            jdbcTemplate.update("INSERT INTO company_storage (cid, storage_reason, is_storage, update_by, update_date) VALUES (?, ?, ?, ?, NOW())",
                    c.getCid(), c.getStorageReason(), isStorage, loginUserId);
        }
    }
}
