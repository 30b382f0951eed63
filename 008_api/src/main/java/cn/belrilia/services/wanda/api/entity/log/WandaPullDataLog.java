/*
 * Maps one row of the wanda_pull_data_log table through MyBatis-Plus and records one pull: its
 * data size, returned key, and start values for this fetch and the next. Lombok generates chaining
 * setters.
 */
package cn.belrilia.services.wanda.api.entity.log;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 拉取数据日志表(WandaPullDataLog)实体类
 *
 */
@Data
@Accessors(chain = true)
@TableName("wanda_pull_data_log")
public class WandaPullDataLog extends BaseEntity implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 数据量大小
     */
    private Integer dataSize;
    
    /**
     * 拉取返回数据key
     */
    private String dataKey;
    
    /**
     * 下一次取值起始值
     */
    private String nextTimeStartValue;
    
    /**
     * 这一次取值起始值
     */
    private String thisTimeStartValue;

}
