// Stand-in for the platform's Elasticsearch service of plain text / cipher text pairs, which no registry serves:
// the pairs are kept in the MariaDB table es_origi_cip_id (db/schema.sql), orgiData being the document id.
package stubs.platformservices.es;

import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;

import com.github.pagehelper.PageInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Reading of the Boolean arguments, from how the programs use the results (they read only getList()):
 * <ul>
 * <li>count (pageByCiphertextList, first flag of pageByPlaintextList_base): TRUE gives the page the total of all
 * matches and the number of pages; FALSE leaves them those of the page alone.</li>
 * <li>unconvertedOnly (second flag of pageByPlaintextList_base): TRUE keeps only the pairs whose isIdConverted is not
 * TRUE, those still keyed by the plain text, which 002's es-convert re-keys page 1 after page 1; FALSE keeps all.</li>
 * </ul>
 * An empty orgiDatas list matches every pair (es-convert lists them all that way); an empty cipDatas list matches none.
 */
@DubboService
@RequiredArgsConstructor
public class OrigiCipIdEsServiceImpl implements IOrigiCipIdEsService {

    private static final String COLUMNS = "orgi_data, cip_data, is_id_converted, update_date";

    private static final String UPSERT = "INSERT INTO es_origi_cip_id (" + COLUMNS + ")"
            + " VALUES (:orgiData, :cipData, :isIdConverted, :updateDate)"
            + " ON DUPLICATE KEY UPDATE cip_data = VALUES(cip_data), is_id_converted = VALUES(is_id_converted),"
            + " update_date = VALUES(update_date)";

    private static final RowMapper<OrigiCipIdModel> ROW_MAPPER = (rs, rowNum) -> {
        OrigiCipIdModel model = new OrigiCipIdModel();
        model.setOrgiData(rs.getString("orgi_data"));
        model.setCipData(rs.getString("cip_data"));
        model.setIsIdConverted(rs.getObject("is_id_converted", Boolean.class));
        model.setUpdateDate(rs.getTimestamp("update_date"));
        return model;
    };

    private final NamedParameterJdbcTemplate jdbcTemplate;

    private final TransactionTemplate transactionTemplate;

    @Override
    public Long count() {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM es_origi_cip_id", new MapSqlParameterSource(), Long.class);
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByPlaintextList(OrigiCipIdParamModel param, int pageNum, int pageSize) {
        return pageByPlaintextList_base(param, pageNum, pageSize, Boolean.TRUE, Boolean.FALSE);
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByPlaintextList_base(OrigiCipIdParamModel param, int pageNum, int pageSize,
                                                              Boolean count, Boolean unconvertedOnly) {
        MapSqlParameterSource args = new MapSqlParameterSource();
        List<String> conditions = new ArrayList<>();
        if (param.getOrgiDatas() != null && !param.getOrgiDatas().isEmpty()) {
            conditions.add("orgi_data IN (:orgiDatas)");
            args.addValue("orgiDatas", param.getOrgiDatas());
        }
        if (Boolean.TRUE.equals(unconvertedOnly)) {
            conditions.add("(is_id_converted IS NULL OR is_id_converted = 0)");
        }
        return page(conditions, args, pageNum, pageSize, count);
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByCiphertextList(OrigiCipIdParamModel param, int pageNum, int pageSize,
                                                          Boolean count) {
        if (param.getCipDatas() == null || param.getCipDatas().isEmpty()) {
            return new PageInfo<>(new ArrayList<>());
        }
        MapSqlParameterSource args = new MapSqlParameterSource("cipDatas", param.getCipDatas());
        return page(List.of("cip_data IN (:cipDatas)"), args, pageNum, pageSize, count);
    }

    @Override
    public void save(OrigiCipIdModel model) {
        jdbcTemplate.update(UPSERT, values(model));
    }

    @Override
    public void batchSave(List<OrigiCipIdModel> models) {
        transactionTemplate.executeWithoutResult(status -> jdbcTemplate.batchUpdate(UPSERT,
                models.stream().map(OrigiCipIdEsServiceImpl::values).toArray(MapSqlParameterSource[]::new)));
    }

    @Override
    public void deleteById(String orgiData) {
        jdbcTemplate.update("DELETE FROM es_origi_cip_id WHERE orgi_data = :orgiData",
                new MapSqlParameterSource("orgiData", orgiData));
    }

    @Override
    public void executeBatchOperation(List<String> deleteIds, List<OrigiCipIdModel> saveModels) {
        transactionTemplate.executeWithoutResult(status -> {
            if (deleteIds != null && !deleteIds.isEmpty()) {
                jdbcTemplate.update("DELETE FROM es_origi_cip_id WHERE orgi_data IN (:deleteIds)",
                        new MapSqlParameterSource("deleteIds", deleteIds));
            }
            if (saveModels != null && !saveModels.isEmpty()) {
                batchSave(saveModels);
            }
        });
    }

    @Override
    public List<OrigiCipIdModel> deepPage(OrigiCipIdParamModel param, int size) {
        MapSqlParameterSource args = new MapSqlParameterSource("size", size);
        String where = "";
        if (param.getStartId() != null) {
            where = " WHERE orgi_data > :startId";
            args.addValue("startId", param.getStartId());
        }
        return jdbcTemplate.query("SELECT " + COLUMNS + " FROM es_origi_cip_id" + where
                + " ORDER BY orgi_data LIMIT :size", args, ROW_MAPPER);
    }

    private PageInfo<OrigiCipIdModel> page(List<String> conditions, MapSqlParameterSource args, int pageNum,
                                           int pageSize, Boolean count) {
        String where = conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
        args.addValue("limit", pageSize);
        args.addValue("offset", (pageNum - 1) * pageSize);
        List<OrigiCipIdModel> list = jdbcTemplate.query("SELECT " + COLUMNS + " FROM es_origi_cip_id" + where
                + " ORDER BY orgi_data LIMIT :limit OFFSET :offset", args, ROW_MAPPER);
        PageInfo<OrigiCipIdModel> pageInfo = new PageInfo<>(list);
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        if (Boolean.TRUE.equals(count)) {
            Long total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM es_origi_cip_id" + where, args, Long.class);
            pageInfo.setTotal(total);
            pageInfo.setPages((int) ((total + pageSize - 1) / pageSize));
        }
        return pageInfo;
    }

    private static MapSqlParameterSource values(OrigiCipIdModel model) {
        return new MapSqlParameterSource()
                .addValue("orgiData", model.getOrgiData())
                .addValue("cipData", model.getCipData())
                .addValue("isIdConverted", model.getIsIdConverted())
                .addValue("updateDate", model.getUpdateDate() == null ? null : new Timestamp(model.getUpdateDate().getTime()));
    }
}
