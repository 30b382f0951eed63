/*
 * Logs each push of one hazard factor record of a check to the Wanda warehouse, as a row of
 * wanda_zyws_check_push_log. Each entry keeps the check and factor ids, whether the push succeeded
 * and when it happened.
 */
package cn.belrilia.services.wanda.api.entity.log;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 检测危害因素推送万达仓日志
 */
@Data
@TableName("wanda_zyws_check_push_log")
public class WandaZywsCheckPushLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 检测id
     */
    private String checkId;

    /**
     * 推送的检测危害因素id
     */
    private String factorsId;

    /**
     * 推送状态：1 成功, 2 失败
     */
    private Byte status;

    /**
     * 推送时间
     */
    private Date pushDate;

    private Boolean isValid;

    private Date createDate;

    private Date updateDate;
}
