// Stand-in for the platform's training information sync service, which no registry serves: the staff certificates
// it receives are kept in the MariaDB table certificate_staff_detail (db/schema.sql).
package stubs.platformservices.health;

import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;
import cn.belrilia.modules.health.supervise.service.trainPlan.ISyncTrainInfoService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@DubboService
@RequiredArgsConstructor
public class SyncTrainInfoServiceImpl implements ISyncTrainInfoService {

    private final JdbcTemplate jdbcTemplate;

    /** each certificate once per source and source id: a certificate that comes again replaces the stored one */
    @Override
    @Transactional
    public void syncBatchCertInfo(List<CertificateStaffDetail> details) {
        for (CertificateStaffDetail d : details) {
            jdbcTemplate.update("DELETE FROM certificate_staff_detail WHERE data_source = ? AND source_id = ?",
                    d.getDataSource(), d.getSourceId());
            jdbcTemplate.update("INSERT INTO certificate_staff_detail (id, cid, cert_id, cert_no, staff_name, cert_download_url,"
                            + " data_source, status, source_id, cert_create_date, validity_date, is_valid, create_date, update_date,"
                            + " create_by, update_by) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    d.getId(), d.getCid(), d.getCertId(), d.getCertNo(), d.getStaffName(), d.getCertDownloadUrl(),
                    d.getDataSource(), d.getStatus(), d.getSourceId(), d.getCertCreateDate(), d.getValidityDate(),
                    d.getIsValid() == null || d.getIsValid(), d.getCreateDate(), d.getUpdateDate(), d.getCreateBy(),
                    d.getUpdateBy());
        }
    }
}
