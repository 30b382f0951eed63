/*
 * Checks whether a request is Ajax and stamps a BaseEntity's audit fields through reflection.
 * setCreateOrUpdateCommonProperties picks the create or update path from the id. The create path
 * ends by running the update path.
 */
package cn.belrilia.services.hfi.util;

import cn.belrilia.db.common.entity.BaseEntity;

import jakarta.servlet.http.HttpServletRequest;

import java.beans.PropertyDescriptor;
import java.time.LocalDateTime;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class WebUtils {

    private WebUtils() {
    }

    private static Logger logger = LoggerFactory.getLogger(WebUtils.class);

    public static boolean isAjax(HttpServletRequest request) {
        return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
    }

    public static Integer getCurrentUserId() {
        return 0;
    }

    /**
     * createBy is written with a Long or an Integer to match its declared type, because a
     * reflective invoke does not widen Integer to Long.
     */
    public static void setCreateCommonProperties(BaseEntity entity) {
        Integer userId = getCurrentUserId();
        PropertyDescriptor createBy = BeanUtils.getPropertyDescriptor(entity.getClass(), "createBy");

        try {
            if (Long.class.equals(createBy.getPropertyType())) {
                Objects.requireNonNull(createBy).getWriteMethod().invoke(entity, userId.longValue());
            } else {
                Objects.requireNonNull(createBy).getWriteMethod().invoke(entity, userId);
            }

            // Clearing id means setCreateOrUpdateCommonProperties will treat this entity as new.
            org.apache.commons.beanutils.BeanUtils.copyProperty(entity, "id", null);
            org.apache.commons.beanutils.BeanUtils.copyProperty(entity, "isValid", true);
            org.apache.commons.beanutils.BeanUtils.copyProperty(entity, "createDate", LocalDateTime.now());
        } catch (Exception e) {
            logger.error("setCreateCommonProperties", e);
            throw new RuntimeException(e);
        }

        // Running the update stamping here means a new entity also gets updateBy and updateDate.
        setUpdateCommonProperties(entity);
    }

    public static void setUpdateCommonProperties(BaseEntity entity) {
        Integer userId = getCurrentUserId();
        PropertyDescriptor updateBy = BeanUtils.getPropertyDescriptor(entity.getClass(), "updateBy");

        try {
            if (Long.class.equals(updateBy.getPropertyType())) {
                Objects.requireNonNull(updateBy).getWriteMethod().invoke(entity, userId.longValue());
            } else {
                Objects.requireNonNull(updateBy).getWriteMethod().invoke(entity, userId);
            }

            org.apache.commons.beanutils.BeanUtils.copyProperty(entity, "updateDate", LocalDateTime.now());
        } catch (Exception e) {
            logger.error("setUpdateCommonProperties", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * A non-null id leaves the create fields untouched. A null id sets both the create and the
     * update fields.
     */
    public static void setCreateOrUpdateCommonProperties(BaseEntity entity) {
        Long id = entity.getId();
        if (id != null) {
            // update
            WebUtils.setUpdateCommonProperties(entity);
        } else {
            // add
            WebUtils.setCreateCommonProperties(entity);
        }
    }

}
