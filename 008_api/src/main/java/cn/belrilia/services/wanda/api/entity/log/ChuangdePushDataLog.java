/*
 * Maps one row of the chuangde_push_data_log table through MyBatis-Plus and records one push: its
 * data size, key, success flag, error message and the start values for this fetch and the next.
 * Lombok generates the accessors, and the setters return the same object so calls can chain.
 */
package cn.belrilia.services.wanda.api.entity.log;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * (ChuangdePushDataLog)实体类
 *
 */
@Data
@Accessors(chain = true)
@TableName("chuangde_push_data_log")
public class ChuangdePushDataLog extends BaseEntity implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 数据量大小
     */
    private Integer dataSize;
    
    /**
     * 推送key值
     */
    private String dataKey;
    
    /**
     * 推送是否成功
     */
    private Integer isSuccess;
    
    /**
     * 下一次取值起始值
     */
    private String nextTimeStartValue;
    
    /**
     * 这一次取值起始值
     */
    private String thisTimeStartValue;
    
    /**
     * 错误信息
     */
    private String errorMessage;

}
