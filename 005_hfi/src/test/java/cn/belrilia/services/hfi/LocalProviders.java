/*
 * Serves the remote platform interfaces the application calls with local classes over the test
 * database, wired in by a BeanPostProcessor that runs ahead of other ordered post-processors. The
 * constructor wraps one plain inner class per interface in a JDK dynamic proxy that forwards each
 * call to the inner method with the same name and parameter types. inject then writes these
 * proxies into matching fields of every bean before that bean's init methods run. The inner
 * classes query through jdbc(), which fetches the JdbcTemplate from the bean factory on each call.
 * JobProviders reuses the static inject and proxy with its own map, and put adds or replaces an
 * implementation for beans processed after the call.
 */
package cn.belrilia.services.hfi;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;
import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysParamProvideService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IOccupationalRiskAttrProvideService;
import cn.belrilia.modules.platform.model.AreaModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The platform's Dubbo services 005 calls, as small local implementations over the platform tables of the test
 * database: each bean's field of such a type gets one before the bean's init runs (the startup lookups call them).
 * A method no test reaches throws UnsupportedOperationException.
 */
public class LocalProviders implements BeanPostProcessor, PriorityOrdered, BeanFactoryAware {

    private BeanFactory beanFactory;

    /**
     * Keyed by interface; a second put for the same type replaces the first.
     */
    private final Map<Class<?>, Object> providers = new LinkedHashMap<>();

    public LocalProviders() {
        providers.put(IHarmFactorService.class, proxy(IHarmFactorService.class, new HarmFactors()));
        providers.put(ISysParamProvideService.class, proxy(ISysParamProvideService.class, new SysParams()));
        providers.put(IOccupationalRiskAttrProvideService.class, proxy(IOccupationalRiskAttrProvideService.class, new RiskAttrs()));
        providers.put(ICompanyProvideByHSEService.class, proxy(ICompanyProvideByHSEService.class, new Companies()));
        providers.put(ISysAreaProvideService.class, proxy(ISysAreaProvideService.class, new Areas()));
    }

    /** another local implementation, e.g. of a receiving service a test reads back */
    public void put(Class<?> type, Object implementation) {
        // Beans processed before this call keep the earlier proxy in their fields.
        providers.put(type, proxy(type, implementation));
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // Returns the bean itself, not a wrapper, so the container keeps working on the original
        // object.
        return inject(bean, providers);
    }

    @Override
    public int getOrder() {
        // Highest precedence puts this processor first among ordered ones; JobProviders follows at
        // the next value and can overwrite fields set here.
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    JdbcTemplate jdbc() {
        // Fetched on each call instead of stored, so the inner classes can be built in the
        // constructor before a JdbcTemplate bean exists.
        return beanFactory.getBean(JdbcTemplate.class);
    }

    @SuppressWarnings("unchecked")
    /** sets each non-static field of the bean whose type has a provider to that provider */
    static Object inject(Object bean, Map<Class<?>, Object> providers) {
        // Walks the class and its superclasses up to Object, so inherited private fields are
        // filled as well.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Exact type match: a field declared as Object or as an implementation class is
                // left alone.
                Object provider = providers.get(field.getType());
                if (provider != null && !Modifier.isStatic(field.getModifiers())) {
                    // Lets private fields be written.
                    field.setAccessible(true);
                    try {
                        field.set(bean, provider);
                    } catch (IllegalAccessException e) {
                        // Unchecked, so the failure surfaces as an error creating that bean.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return bean;
    }

    static <T> T proxy(Class<T> type, Object implementation) {
        // The proxy implements only the given interface, uses that interface's class loader, and
        // holds the implementation object for every call.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            // toString, hashCode and other Object methods go to the implementation object itself.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(implementation, args);
            }
            Method target;
            try {
                // Only methods declared directly on the implementation's class count, not
                // inherited ones; parameter types must match exactly and return types are not
                // compared, so IHarmFactorService.getThisById(Long) finds
                // HarmFactors.getThisById(Long).
                target = implementation.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // The message names interface and method, and the failure comes only when the
                // method is called, not when the proxy is built.
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            // The inner classes and their methods are not public, so reflective access must be
            // turned on.
            target.setAccessible(true);
            try {
                return target.invoke(implementation, args);
            } catch (InvocationTargetException e) {
                // Rethrows what the implementation threw, such as the IllegalStateException of a
                // failed file conversion, instead of the reflection wrapper.
                throw e.getCause();
            }
        });
    }

    /** harm factors of the platform's table harm_factor */
    class HarmFactors {
        List<HarmFactor> all(String where, Object... args) {
            // The where text is concatenated unchanged; values reach the query only through args.
            return jdbc().query("select * from harm_factor " + where + " order by id", new BeanPropertyRowMapper<>(HarmFactor.class), args);
        }

        Map<String, String> nameToId(Long cid) {
            Map<String, String> map = new LinkedHashMap<>();
            // Valid factors with no company plus those of the given company; rows come in id
            // order, so putIfAbsent keeps the lowest id when names repeat, e.g. ids 5 and 9 with
            // one name map that name to 5. With a null cid, cid = ? never holds, so only factors
            // without a company appear.
            all("where is_valid = 1 and (cid is null or cid = ?)", cid).forEach(f -> map.putIfAbsent(f.getNameCh(), "" + f.getId()));
            return map;
        }

        Map<String, String> idToName() {
            Map<String, String> map = new LinkedHashMap<>();
            all("").forEach(f -> map.put("" + f.getId(), f.getNameCh()));
            return map;
        }

        Map<String, String> getAllNameAndIdMap2019(Long cid) {
            return nameToId(cid);
        }

        Map<String, String> getAllNameAndIdMap2019ContailRay(Long cid) {
            return nameToId(cid);
        }

        Map<Long, String> getFactorNature() {
            Map<Long, String> map = new LinkedHashMap<>();
            // Only factors with a hazard_nature, valid or not.
            all("where hazard_nature is not null").forEach(f -> map.put(f.getId(), f.getHazardNature()));
            return map;
        }

        Map<Long, String> doGetAllIdAndTypeMap() {
            Map<Long, String> map = new LinkedHashMap<>();
            // Every factor, valid or not, with its type.
            all("").forEach(f -> map.put(f.getId(), f.getType()));
            return map;
        }

        List<HarmFactor> getHarmByIds(String ids) {
            // Null or blank ids give an empty list without a query; otherwise find_in_set matches
            // each id against the comma-separated list, so 8870,8872 returns those two rows in id
            // order.
            return ids == null || ids.isBlank() ? new ArrayList<>() : all("where find_in_set(id, ?)", ids);
        }

        List<HarmFactor> selectList(Long cid, String name, String type) {
            // name is not used: every valid factor of the type visible to the company comes back.
            return all("where is_valid = 1 and (cid is null or cid = ?) and type = ?", cid, type);
        }

        Map<String, String> getAllNameAndIdMap2007(Long cid) {
            return nameToId(cid);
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

        HarmFactor getThisById(Long id) {
            List<HarmFactor> list = all("where id = ?", id);
            return list.isEmpty() ? null : list.get(0);
        }

        List<HarmFactor> getOccupationalRiskFactors(String type, String name, Long cid) {
            // Ignores name and cid and returns all valid factors of the type.
            return all("where is_valid = 1 and type = ?", type);
        }

        HarmFactor addByNameAndType(String name, String type, Long cid, Long createUserId) {
            // The new id is the current maximum plus one, or 1 on an empty table; when 8872 is the
            // highest id the factor gets 8873, inside the range the test cleanup deletes.
            Long id = jdbc().queryForObject("select coalesce(max(id), 0) + 1 from harm_factor", Long.class);
            jdbc().update("insert into harm_factor (id, cid, name_ch, type, create_by, is_valid) values (?,?,?,?,?,1)", id, cid, name, type, createUserId);
            // Reads the row back, so the returned factor holds the values as stored.
            return getThisById(id);
        }
    }

    /** companies of the platform's table company */
    class Companies {
        CompanyBaseInfoModel getCompanyById(Long id) {
            // Only id, name and unified_social_cc are read; other model properties stay at their
            // defaults.
            List<CompanyBaseInfoModel> list = jdbc().query("select id, name, unified_social_cc from company where id = ?",
                    new BeanPropertyRowMapper<>(CompanyBaseInfoModel.class), id);
            // null when no company has the id.
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /** areas of the platform's table sys_area */
    class Areas {
        AreaModel getAreaById(Long id) {
            // Only the ids of province, city and area are selected, not their names.
            List<AreaModel> list = jdbc().query("select id, name, level, province_id, city_id, area_id from sys_area where id = ?",
                    new BeanPropertyRowMapper<>(AreaModel.class), id);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /**
     * Needs no database, so it is static; each call returns a new empty list.
     */
    static class SysParams {
        List<IndustrialClassification> getIndustrialClassification() {
            return new ArrayList<>();
        }
    }

    /** limit values of the platform's table occupational_risk_attr */
    class RiskAttrs {
        /**
         * Always empty; when JobProviders is also registered its getAll, which reads the table, is
         * the one injected.
         */
        List<?> getAll() {
            return new ArrayList<>();
        }

        List<FactorLimitValue> queryFCLimitValues() {
            // The aliases factor_id and factor_name let the row mapper fill the matching
            // properties; only valid factors of the single type in the where clause are joined,
            // ordered by factor then attribute name.
            return jdbc().query("select a.hazard_id factor_id, h.name_ch factor_name, a.attr_name, a.attr_value from occupational_risk_attr a "
                    + "join harm_factor h on h.id = a.hazard_id and h.is_valid = 1 where h.type = '放射因素' order by a.hazard_id, a.attr_name",
                    new BeanPropertyRowMapper<>(FactorLimitValue.class));
        }
    }
}
