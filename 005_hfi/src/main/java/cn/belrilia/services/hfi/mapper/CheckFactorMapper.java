package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.model.ComFactorQueryModel;
import cn.belrilia.services.hfi.pojo.ComFactorIdBo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CheckFactorMapper extends BaseMapper<CheckFactor> {


    /**
     * 根据检测报告获取检测因子名称
     * @param cid 企业
     * @param year 年份
     * @return 检测指标名称
     */
    List<String> getCheckFactor(@Param("cid") Long cid, @Param("checkYear") Integer year);

    /**
     * 更新灵活上传检测因子的企业id
     * @param checkId
     * @param cid
     * @return
     */
    int updateCid(@Param("checkId") Long checkId, @Param("cid") Long cid);

    /**
     * 根据企业名字查询企业id
     * @param queryModel
     * @return
     */
    List<ComFactorIdBo> getComFactorIds(ComFactorQueryModel queryModel);

}
