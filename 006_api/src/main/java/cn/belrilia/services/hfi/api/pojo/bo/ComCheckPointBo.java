/*
 * Serializable carrier that pairs a company id with its total check points and its total
 * over-limit points.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ComCheckPointBo implements Serializable {

    //公司Id
    private Long cid;

    //公司检查点总数
    private Integer checkPoint;

    //公司超标点总数
    private Integer overPoint;
}
