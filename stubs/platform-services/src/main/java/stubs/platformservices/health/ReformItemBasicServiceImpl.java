// Stand-in for the platform's reform item service, which no registry serves: works over the MariaDB tables
// reform_item_basic and certificate_staff_detail (db/schema.sql).
package stubs.platformservices.health;

import cn.belrilia.modules.health.enums.reform.ReformGenerationSourceEnum;
import cn.belrilia.modules.health.service.work.reform.IReformItemBasicService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * The training reform items of a company: TRAIN (no trained staff), NOZYFZR (no trained principal, certificate type
 * 1) and NOGLRY (no trained health manager, certificate type 2). A valid certificate that has not expired counts.
 * Status 0 is open, 1 accepted.
 */
@DubboService
@RequiredArgsConstructor
public class ReformItemBasicServiceImpl implements IReformItemBasicService {

    static final long PRINCIPAL = 1L;
    static final long MANAGER = 2L;

    private final JdbcTemplate jdbcTemplate;

    /** accepts the open training items that the companies' certificates settle now */
    @Override
    @Transactional
    public void autoAcceptance(String cids) {
        for (Long cid : parse(cids)) {
            boolean principal = hasCertificate(cid, PRINCIPAL);
            boolean manager = hasCertificate(cid, MANAGER);
            List<Byte> settled = new ArrayList<>();
            if (principal && manager) {
                settled.addAll(List.of(ReformGenerationSourceEnum.TRAIN.getValue(),
                        ReformGenerationSourceEnum.NOZYFZR.getValue(), ReformGenerationSourceEnum.NOGLRY.getValue()));
            } else if (principal) {
                settled.addAll(List.of(ReformGenerationSourceEnum.TRAIN.getValue(), ReformGenerationSourceEnum.NOZYFZR.getValue()));
            } else if (manager) {
                settled.addAll(List.of(ReformGenerationSourceEnum.TRAIN.getValue(), ReformGenerationSourceEnum.NOGLRY.getValue()));
            }
            for (Byte source : settled) {
                jdbcTemplate.update("UPDATE reform_item_basic SET status = 1, update_date = NOW() WHERE cid = ? AND generation_source = ?"
                        + " AND status = 0 AND is_valid = 1", cid, source);
            }
        }
    }

    /** opens a NOZYFZR / NOGLRY item for a company that lacks that certificate and has no such open item */
    @Override
    @Transactional
    public void autoGenKeyFactorReform(String cids) {
        for (Long cid : parse(cids)) {
            open(cid, PRINCIPAL, ReformGenerationSourceEnum.NOZYFZR.getValue(), "主要负责人未取得职业健康培训合格证明");
            open(cid, MANAGER, ReformGenerationSourceEnum.NOGLRY.getValue(), "职业卫生管理人员未取得职业健康培训合格证明");
        }
    }

    private void open(Long cid, long certType, Byte source, String name) {
        if (hasCertificate(cid, certType)) {
            return;
        }
        Integer open = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM reform_item_basic WHERE cid = ? AND generation_source = ?"
                + " AND status = 0 AND is_valid = 1", Integer.class, cid, source);
        if (open == 0) {
            jdbcTemplate.update("INSERT INTO reform_item_basic (id, cid, name, generation_source, status, is_auto_generation,"
                    + " create_date, update_date, is_valid) VALUES ((SELECT COALESCE(MAX(r.id), 0) + 1 FROM reform_item_basic r),"
                    + " ?, ?, ?, 0, 1, NOW(), NOW(), 1)", cid, name, source);
        }
    }

    private boolean hasCertificate(Long cid, long certType) {
        Integer n = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM certificate_staff_detail WHERE cid = ? AND cert_id = ?"
                + " AND is_valid = 1 AND (validity_date IS NULL OR validity_date >= CURDATE())", Integer.class, cid, certType);
        return n > 0;
    }

    private static List<Long> parse(String cids) {
        List<Long> list = new ArrayList<>();
        if (cids != null) {
            Arrays.stream(cids.split(",")).map(String::trim).filter(s -> !s.isEmpty()).distinct()
                    .forEach(s -> list.add(Long.valueOf(s)));
        }
        return list;
    }
}
