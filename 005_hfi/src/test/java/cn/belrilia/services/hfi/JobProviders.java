/*
 * Registers a second set of local implementations of remote service interfaces and writes them
 * into matching fields of each bean before its initialization, through LocalProviders.inject and
 * LocalProviders.proxy. Its order is one step after LocalProviders, so for interfaces both maps
 * hold (harm factors, risk attributes) the implementation here is written last and replaces the
 * earlier one. Some implementations query the test database through the bean factory's
 * JdbcTemplate at call time. Others record their arguments in the static lists or return what
 * tests put in REPORTS and POINTS, and nothing in this class clears those lists.
 */
package cn.belrilia.services.hfi;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileConvertProvideService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.health.provider.IHealthSysWorkRemindService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IOccupationalRiskAttrProvideService;
import cn.belrilia.modules.datacentre.model.system.riskFactors.OccupationalRiskAttrModel;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The services the jobs of 005 call beyond {@link LocalProviders}: the platform's harm factors (by id, name and type,
 * over harm_factor), factor limit values (occupational_risk_attr), work reminders, file conversion and supervision companies, and 003's check returns, push logs
 * and report data. Set after LocalProviders; what they receive is kept in the public lists.
 */
public class JobProviders implements BeanPostProcessor, PriorityOrdered, BeanFactoryAware {

    /**
     * Company ids given to the work-reminder call, in call order; each list is synchronized so
     * adds from several threads are serialized.
     */
    static final List<Long> REMINDED = Collections.synchronizedList(new ArrayList<>());
    static final List<WandaCheckReturn> RETURNED = Collections.synchronizedList(new ArrayList<>());
    /**
     * Entries as text: pushType:checkId from distinctAddPushLog, userName:id from
     * addPushLogByConvert.
     */
    static final List<String> PUSH_LOGS = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by tests and handed out by getNeedConvertToRiskData; POINTS is filtered by report id.
     */
    static final List<WandaZywsReportInfo> REPORTS = Collections.synchronizedList(new ArrayList<>());
    static final List<WandaZywsReportPoint> POINTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set by Spring when this post-processor is created; the implementations only use it when
     * called.
     */
    private BeanFactory beanFactory;

    /**
     * Interface type to proxy; inject matches fields by exact declared type, so a field of a
     * subtype or supertype of a key gets nothing.
     */
    private final Map<Class<?>, Object> providers = new LinkedHashMap<>();

    public JobProviders() {
        // LocalProviders.proxy finds each anonymous class method by name and parameter types, so
        // these non-public methods serve as the interface's; any interface method without a match
        // throws UnsupportedOperationException.
        providers.put(IHarmFactorService.class, LocalProviders.proxy(IHarmFactorService.class, new HarmFactors()));
        providers.put(IOccupationalRiskAttrProvideService.class, LocalProviders.proxy(IOccupationalRiskAttrProvideService.class, new Object() {
            List<OccupationalRiskAttrModel> getAll() {
                // BeanPropertyRowMapper fills the model properties whose names match the columns,
                // with underscores matched to camel case.
                return beanFactory.getBean(JdbcTemplate.class).query("select hazard_id, attr_name, attr_value from occupational_risk_attr",
                        new BeanPropertyRowMapper<>(OccupationalRiskAttrModel.class));
            }
        }));
        providers.put(IHealthSysWorkRemindService.class, LocalProviders.proxy(IHealthSysWorkRemindService.class, new Object() {
            void checkPlanUpdateWorkRemind(Long cid) {
                // Only records the company id; nothing is written to the database.
                REMINDED.add(cid);
            }
        }));
        providers.put(ISysFileConvertProvideService.class, LocalProviders.proxy(ISysFileConvertProvideService.class, new Object() {
            String uploadOutUrlFile2OssMore(String fileIds, String separator) {
                // A null id list passes through as null.
                if (fileIds == null) {
                    return null;
                }
                // Any id list containing the text missing throws an IllegalStateException naming
                // HTTP 404, so the caller's error handling runs.
                if (fileIds.contains("missing")) {
                    throw new IllegalStateException("fetching " + fileIds + " answered HTTP 404");
                }
                // Splits on the separator (String.split reads it as a regular expression), turns
                // each part starting with http into 88919000 plus that part's length, keeps the
                // other parts and joins them again; with separator , the input httpabcd,7 gives
                // 88919008,7.
                return List.of(fileIds.split(separator)).stream().map(s -> s.startsWith("http") ? "" + (88919000 + s.length()) : s)
                        .collect(Collectors.joining(separator));
            }
        }));
        providers.put(ICompanyProvideBySuperviseService.class, LocalProviders.proxy(ICompanyProvideBySuperviseService.class, new Object() {
            // Returns a new model holding only the id and a false radioactivity flag, for any id,
            // without reading the database.
            CompanySuperviseModel getCompanyInfoById(Long id) {
                CompanySuperviseModel model = new CompanySuperviseModel();
                model.setId(id);
                model.setIsExistRadioactivity(false);
                return model;
            }
        }));
        providers.put(IWandaCheckReturnService.class, LocalProviders.proxy(IWandaCheckReturnService.class, new Object() {
            // Records each record and answers 0 for a null check id, otherwise 1.
            int backToGiian(WandaCheckReturn data) {
                RETURNED.add(data);
                return data.getCheckId() == null ? 0 : 1;
            }

            // Records the record and answers 1 whatever it holds.
            int backToGiian4181(WandaCheckReturn data) {
                RETURNED.add(data);
                return 1;
            }
        }));
        providers.put(IWandaCheckBackPushLogService.class, LocalProviders.proxy(IWandaCheckBackPushLogService.class, new Object() {
            void distinctAddPushLog(List<WandaCheckBackPushLog> dataList, Integer pushType) {
                // One entry per log prefixed with the push type; duplicate logs give duplicate
                // entries.
                dataList.forEach(log -> PUSH_LOGS.add(pushType + ":" + log.getCheckId()));
            }

            void addPushLogByConvert(List<String> checkCodeIds, String userName) {
                checkCodeIds.forEach(id -> PUSH_LOGS.add(userName + ":" + id));
            }

            // Accepts the call without any effect, like pushNotBackCheckData.
            void addPushLogByAlreadyPass(List<Long> authIds) {
            }

            void pushNotBackCheckData() {
            }
        }));
        providers.put(IWandaZywsReportInfoService.class, LocalProviders.proxy(IWandaZywsReportInfoService.class, new Object() {
            List<WandaZywsReportInfo> getNeedConvertToRiskData(String sourceId) {
                // A copy, so the caller can change the list without touching REPORTS; sourceId is
                // ignored.
                return new ArrayList<>(REPORTS);
            }

            List<WandaZywsReportPoint> getWandaReportPointAndResult(List<String> reportIds) {
                // Keeps the points whose report id is in the given list, in the order they were
                // added; an empty list yields none.
                return POINTS.stream().filter(p -> reportIds.contains(p.getReportId())).collect(Collectors.toList());
            }
        }));
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Returns the same bean, with fields set in place.
        return LocalProviders.inject(bean, providers);
    }

    @Override
    public int getOrder() {
        // One step below the highest precedence, which LocalProviders takes, so this processor
        // runs after it.
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    /** harm factors of the platform's table harm_factor, by id, name and type */
    class HarmFactors {
        /**
         * The where text goes into the SQL unchanged, args bind to its ? placeholders, and rows
         * come back in ascending id order mapped by column name onto HarmFactor.
         */
        List<HarmFactor> all(String where, Object... args) {
            return beanFactory.getBean(JdbcTemplate.class).query("select * from harm_factor " + where + " order by id",
                    new BeanPropertyRowMapper<>(HarmFactor.class), args);
        }

        Map<String, String> idToName() {
            Map<String, String> map = new LinkedHashMap<>();
            // Every factor, valid or not, with its id turned into a string key.
            all("").forEach(f -> map.put("" + f.getId(), f.getNameCh()));
            return map;
        }

        Map<String, String> getAllIdAndNameMapIncludeInValid2019() {
            return idToName();
        }

        Map<String, String> getAllIdAndNameMapIncludeInValid2007() {
            return idToName();
        }

        Map<String, String> getAllIdAndNameMapForCheckPlan() {
            return idToName();
        }

        Map<Long, String> doGetAllIdAndTypeMap() {
            Map<Long, String> map = new LinkedHashMap<>();
            // Only valid factors; a null type still gets a key, mapped to null.
            all("where is_valid = 1").forEach(f -> map.put(f.getId(), f.getType()));
            return map;
        }

        Map<Long, String> getFactorNature() {
            Map<Long, String> map = new LinkedHashMap<>();
            // Unlike the LocalProviders version, which requires hazard_nature to be set, this
            // takes all valid factors and may map an id to null.
            all("where is_valid = 1").forEach(f -> map.put(f.getId(), f.getHazardNature()));
            return map;
        }

        HarmFactor getThisById(Long id) {
            List<HarmFactor> list = all("where id = ?", id);
            // null when no row has the id.
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
