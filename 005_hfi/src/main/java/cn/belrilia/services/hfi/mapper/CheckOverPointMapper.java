/*
 * MyBatis-Plus mapper for CheckOverPoint that returns grouped counts as ComCheckPointBo rows,
 * either over all rows or within a start window, and moves one check's rows to another cid.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.pojo.bo.ComCheckPointBo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * (CheckOverPoint)表数据库访问层
 *
 */
public interface CheckOverPointMapper extends BaseMapper<CheckOverPoint> {

    List<ComCheckPointBo> countByCom();

    List<ComCheckPointBo> countByComAndTime(
            @Param("startBegin") LocalDateTime startBegin,
            @Param("startEnd") LocalDateTime startEnd
    );

    /**
     * Returns the updated row count and has the same checkId and cid signature as updateCid in
     * CheckFactorMapper and CheckResultMapper.
     */
    int updateCid(@Param("checkId") Long checkId,@Param("cid") Long cid);

}
