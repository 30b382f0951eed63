// Stand-in for the platform's occupational hazard factor service, which no registry serves: factors kept in harm_factor.
package stubs.platformservices.datacentre;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A factor without cid is a standard factor (named by GBZ 2.1-2007 and -2019); a factor with a cid is one a company
 * added itself. type is the factor kind (粉尘, 化学因素, 物理因素, 放射因素, 生物因素, 其他因素).
 */
@DubboService(version = "1.0.0")
@RequiredArgsConstructor
public class HarmFactorServiceImpl implements IHarmFactorService {

    private static final String COLUMNS = "SELECT id, cid, name_ch, type, hazard_nature, hazard_nature_str, gbz22007_name, gbz22019_name FROM harm_factor ";

    private final JdbcTemplate jdbcTemplate;

    private List<HarmFactor> query(String where, Object... args) {
        return jdbcTemplate.query(COLUMNS + where + " ORDER BY id", new BeanPropertyRowMapper<>(HarmFactor.class), args);
    }

    private static List<Long> ids(String ids) {
        if (ids == null || ids.isBlank()) {
            return Collections.emptyList();
        }
        return Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(Long::valueOf).toList();
    }

    private List<HarmFactor> byIds(String ids) {
        List<Long> list = ids(ids);
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        return query("WHERE id IN (" + list.stream().map(i -> "?").collect(Collectors.joining(",")) + ")", list.toArray());
    }

    /** name -> id of the valid standard factors (and of the company's own ones when cid is given). */
    private Map<String, String> nameToId(Function<HarmFactor, String> name, Long cid, boolean withRay) {
        List<HarmFactor> list = cid == null ? query("WHERE is_valid = 1 AND cid IS NULL")
                : query("WHERE is_valid = 1 AND (cid IS NULL OR cid = ?)", cid);
        Map<String, String> map = new LinkedHashMap<>();
        for (HarmFactor f : list) {
            if (!withRay && "放射因素".equals(f.getType())) {
                continue;
            }
            String n = f.getCid() != null || name.apply(f) == null ? f.getNameCh() : name.apply(f);
            if (n != null) {
                map.putIfAbsent(n, String.valueOf(f.getId()));
            }
        }
        return map;
    }

    private Map<String, String> idToName(Function<HarmFactor, String> name, String where) {
        Map<String, String> map = new LinkedHashMap<>();
        for (HarmFactor f : query(where)) {
            String n = f.getCid() != null || name.apply(f) == null ? f.getNameCh() : name.apply(f);
            map.put(String.valueOf(f.getId()), n);
        }
        return map;
    }

    @Override
    public HarmFactor getThisById(Long id) {
        List<HarmFactor> list = query("WHERE id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<HarmFactor> getHarmByIds(String ids) {
        return byIds(ids);
    }

    @Override
    public String getHarmNames(String ids) {
        return byIds(ids).stream().map(HarmFactor::getNameCh).collect(Collectors.joining(","));
    }

    @Override
    public Map<String, String> getAllNameAndIdMap() {
        return nameToId(HarmFactor::getNameCh, null, true);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2007() {
        return nameToId(HarmFactor::getGbz22007Name, null, false);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2019() {
        return nameToId(HarmFactor::getGbz22019Name, null, false);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2007(Long cid) {
        return nameToId(HarmFactor::getGbz22007Name, cid, false);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2019(Long cid) {
        return nameToId(HarmFactor::getGbz22019Name, cid, false);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2007ContailRay(Long cid) {
        return nameToId(HarmFactor::getGbz22007Name, cid, true);
    }

    @Override
    public Map<String, String> getAllNameAndIdMap2019ContailRay(Long cid) {
        return nameToId(HarmFactor::getGbz22019Name, cid, true);
    }

    @Override
    public Map<String, String> getAllIdAndNameMapIncludeInValid2007() {
        return idToName(HarmFactor::getGbz22007Name, "");
    }

    @Override
    public Map<String, String> getAllIdAndNameMapIncludeInValid2019() {
        return idToName(HarmFactor::getGbz22019Name, "");
    }

    @Override
    public Map<String, String> getAllIdAndNameMapForCheckPlan() {
        return idToName(HarmFactor::getNameCh, "WHERE is_valid = 1");
    }

    @Override
    public Map<Long, String> doGetAllIdAndTypeMap() {
        Map<Long, String> map = new HashMap<>();
        query("WHERE is_valid = 1").forEach(f -> map.put(f.getId(), f.getType()));
        return map;
    }

    @Override
    public Map<Long, String> doGetAllIdAndTypeFactorMap() {
        Map<Long, String> map = new HashMap<>();
        query("").forEach(f -> map.put(f.getId(), f.getType()));
        return map;
    }

    @Override
    public Map<Long, String> getFactorNature() {
        Map<Long, String> map = new HashMap<>();
        query("WHERE hazard_nature IS NOT NULL").forEach(f -> map.put(f.getId(), f.getHazardNature()));
        return map;
    }

    @Override
    public List<HarmFactor> getOccupationalRiskFactors(String type, String name, Long cid) {
        return selectList(cid, name, type);
    }

    @Override
    public List<HarmFactor> getByHazardRating(String hazardRating) {
        return hazardRating == null ? query("WHERE is_valid = 1") : query("WHERE is_valid = 1 AND hazard_nature = ?", hazardRating);
    }

    @Override
    public List<HarmFactor> selectList(Long cid, String name, String type) {
        StringBuilder where = new StringBuilder("WHERE is_valid = 1");
        List<Object> args = new java.util.ArrayList<>();
        if (cid == null) {
            where.append(" AND cid IS NULL");
        } else {
            where.append(" AND (cid IS NULL OR cid = ?)");
            args.add(cid);
        }
        if (name != null) {
            where.append(" AND name_ch LIKE ?");
            args.add("%" + name + "%");
        }
        if (type != null) {
            where.append(" AND type = ?");
            args.add(type);
        }
        return query(where.toString(), args.toArray());
    }

    /** The company's factor of this name and type, made when it does not exist yet. */
    @Override
    public HarmFactor addByNameAndType(String name, String type, Long cid, Long createUserId) {
        List<HarmFactor> found = query("WHERE is_valid = 1 AND name_ch = ? AND type = ? AND (cid IS NULL OR cid = ?)", name, type, cid);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        HarmFactor f = new HarmFactor();
        f.setCid(cid);
        f.setNameCh(name);
        f.setType(type);
        insert(f, createUserId);
        return f;
    }

    /** key true: the factor was added now; false: a factor of that name already existed (and is returned). */
    @Override
    public Map<Boolean, HarmFactor> addOtherHarmFactorSubmit(HarmFactor factor, Long createUserId, Long cid, boolean isCheck) {
        String type = factor.getType() == null ? "其他因素" : factor.getType();
        List<HarmFactor> found = query("WHERE is_valid = 1 AND name_ch = ? AND (cid IS NULL OR cid = ?)", factor.getNameCh(), cid);
        Map<Boolean, HarmFactor> result = new HashMap<>();
        if (!found.isEmpty()) {
            result.put(false, found.get(0));
            return result;
        }
        factor.setCid(cid);
        factor.setType(type);
        insert(factor, createUserId);
        result.put(true, factor);
        return result;
    }

    private void insert(HarmFactor f, Long createUserId) {
        Long id = jdbcTemplate.queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM harm_factor", Long.class);
        jdbcTemplate.update("INSERT INTO harm_factor (id, cid, name_ch, type, hazard_nature, create_by, create_date, is_valid) VALUES (?,?,?,?,?,?,?,1)",
                id, f.getCid(), f.getNameCh(), f.getType(), f.getHazardNature(), createUserId, LocalDateTime.now());
        f.setId(id);
    }
}
