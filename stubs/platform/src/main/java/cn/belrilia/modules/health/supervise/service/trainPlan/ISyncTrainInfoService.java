// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.trainPlan;

import java.util.List;
import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;

/**
 * Training information sync (Dubbo provider of the platform).
 */
public interface ISyncTrainInfoService {

    /** stores the staff certificates */
    void syncBatchCertInfo(List<CertificateStaffDetail> details);
}
