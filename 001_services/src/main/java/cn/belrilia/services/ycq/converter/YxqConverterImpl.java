/*
 * Implements the ycq mappings by copying fields one by one through getters and setters, with no
 * conversion of values. Each list method allocates a list of the input's size and hands every
 * element to a protected single-item method, so order and length are kept. Every method returns
 * null for a null argument, and a null element becomes a null entry rather than being dropped. The
 * class holds no state, so the one Spring bean can be shared.
 */
package cn.belrilia.services.ycq.converter;

import cn.belrilia.modules.health.ycq.entity.YcqDiagnosis;
import cn.belrilia.modules.health.ycq.entity.YcqResultSys;
import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;
import cn.belrilia.modules.health.ycq.param.YcqDiagnosisParam;
import cn.belrilia.modules.health.ycq.param.YcqResultSysParam;
import cn.belrilia.modules.health.ycq.param.YcqResultYxyxParam;
import cn.belrilia.modules.health.ycq.vo.YcqDiagnosisVo;
import cn.belrilia.modules.health.ycq.vo.YcqResultSysVo;
import cn.belrilia.modules.health.ycq.vo.YcqResultYxyxVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class YxqConverterImpl implements YxqConverter {

    @Override
    public YcqDiagnosis YcqDiagnosisParam2YcqDiagnosis(YcqDiagnosisParam param) {
        // A null param yields null rather than an empty entity.
        if ( param == null ) {
            return null;
        }

        YcqDiagnosis ycqDiagnosis = new YcqDiagnosis();

        // Only these eight fields are copied; the id, the dates and the validity flag stay unset
        // here, the dates and flag being set afterwards by the service's initOther.
        ycqDiagnosis.setYljgdm( param.getYljgdm() );
        ycqDiagnosis.setJgmc( param.getJgmc() );
        ycqDiagnosis.setZjlx( param.getZjlx() );
        ycqDiagnosis.setZjhm( param.getZjhm() );
        ycqDiagnosis.setXm( param.getXm() );
        ycqDiagnosis.setJzlsh( param.getJzlsh() );
        ycqDiagnosis.setMzzdjl( param.getMzzdjl() );
        ycqDiagnosis.setZzmc( param.getZzmc() );

        return ycqDiagnosis;
    }

    @Override
    public List<YcqResultSys> YcqResultSysParam2YcqResultSys(List<YcqResultSysParam> param) {
        if ( param == null ) {
            return null;
        }

        // Sizing the list to the input avoids regrowth; three params give three entities in the
        // same order, and an empty input gives an empty, non-null list.
        List<YcqResultSys> list = new ArrayList<YcqResultSys>( param.size() );
        for ( YcqResultSysParam ycqResultSysParam : param ) {
            // A null element maps to null and is still added, so the output may hold null entries.
            list.add( ycqResultSysParamToYcqResultSys( ycqResultSysParam ) );
        }

        return list;
    }

    @Override
    public List<YcqResultYxyx> YcqResultYxyxParam2YcqResultYxyx(List<YcqResultYxyxParam> param) {
        if ( param == null ) {
            return null;
        }

        // Same pattern as the sys results: one entity per param, order kept, nulls passed through.
        List<YcqResultYxyx> list = new ArrayList<YcqResultYxyx>( param.size() );
        for ( YcqResultYxyxParam ycqResultYxyxParam : param ) {
            list.add( ycqResultYxyxParamToYcqResultYxyx( ycqResultYxyxParam ) );
        }

        return list;
    }

    @Override
    public YcqDiagnosisVo YcqDiagnosis2YcqDiagnosisVo(YcqDiagnosis param) {
        if ( param == null ) {
            return null;
        }

        YcqDiagnosisVo ycqDiagnosisVo = new YcqDiagnosisVo();

        // The view gets the same eight fields the param mapping copies; the entity's id, dates and
        // validity flag are not copied into it.
        ycqDiagnosisVo.setJzlsh( param.getJzlsh() );
        ycqDiagnosisVo.setYljgdm( param.getYljgdm() );
        ycqDiagnosisVo.setJgmc( param.getJgmc() );
        ycqDiagnosisVo.setZjlx( param.getZjlx() );
        ycqDiagnosisVo.setZjhm( param.getZjhm() );
        ycqDiagnosisVo.setXm( param.getXm() );
        ycqDiagnosisVo.setMzzdjl( param.getMzzdjl() );
        ycqDiagnosisVo.setZzmc( param.getZzmc() );

        return ycqDiagnosisVo;
    }

    @Override
    public List<YcqResultSysVo> YcqResultSys2YcqResultSysVo(List<YcqResultSys> param) {
        if ( param == null ) {
            return null;
        }

        // An empty result list becomes an empty view list, while null stays null.
        List<YcqResultSysVo> list = new ArrayList<YcqResultSysVo>( param.size() );
        for ( YcqResultSys ycqResultSys : param ) {
            list.add( ycqResultSysToYcqResultSysVo( ycqResultSys ) );
        }

        return list;
    }

    @Override
    public List<YcqResultYxyxVo> YcqResultYxyx2YcqResultYxyxVo(List<YcqResultYxyx> param) {
        if ( param == null ) {
            return null;
        }

        // Each yxyx entity becomes one view in the same position.
        List<YcqResultYxyxVo> list = new ArrayList<YcqResultYxyxVo>( param.size() );
        for ( YcqResultYxyx ycqResultYxyx : param ) {
            list.add( ycqResultYxyxToYcqResultYxyxVo( ycqResultYxyx ) );
        }

        return list;
    }

    /**
     * Copies jzlsh plus the five sys fields; the dates and validity flag are left for initOther to
     * set.
     */
    protected YcqResultSys ycqResultSysParamToYcqResultSys(YcqResultSysParam ycqResultSysParam) {
        if ( ycqResultSysParam == null ) {
            return null;
        }

        YcqResultSys ycqResultSys = new YcqResultSys();

        ycqResultSys.setJzlsh( ycqResultSysParam.getJzlsh() );
        ycqResultSys.setSysBgdlb( ycqResultSysParam.getSysBgdlb() );
        ycqResultSys.setSysJyrq( ycqResultSysParam.getSysJyrq() );
        ycqResultSys.setSysJczbmc( ycqResultSysParam.getSysJczbmc() );
        ycqResultSys.setSysJcjg( ycqResultSysParam.getSysJcjg() );
        ycqResultSys.setSysYcjg( ycqResultSysParam.getSysYcjg() );

        return ycqResultSys;
    }

    /**
     * Copies jzlsh plus the five yxyx fields; the dates and validity flag are set afterwards by
     * initOther.
     */
    protected YcqResultYxyx ycqResultYxyxParamToYcqResultYxyx(YcqResultYxyxParam ycqResultYxyxParam) {
        if ( ycqResultYxyxParam == null ) {
            return null;
        }

        YcqResultYxyx ycqResultYxyx = new YcqResultYxyx();

        ycqResultYxyx.setJzlsh( ycqResultYxyxParam.getJzlsh() );
        ycqResultYxyx.setYxyxJcxm( ycqResultYxyxParam.getYxyxJcxm() );
        ycqResultYxyx.setYxyxJyrq( ycqResultYxyxParam.getYxyxJyrq() );
        ycqResultYxyx.setYxyxJcbw( ycqResultYxyxParam.getYxyxJcbw() );
        ycqResultYxyx.setYxyxJcjg( ycqResultYxyxParam.getYxyxJcjg() );
        ycqResultYxyx.setYxyxYcjg( ycqResultYxyxParam.getYxyxYcjg() );

        return ycqResultYxyx;
    }

    /**
     * Copies the same six fields back out for display; the dates and validity flag are not carried
     * into the view.
     */
    protected YcqResultSysVo ycqResultSysToYcqResultSysVo(YcqResultSys ycqResultSys) {
        if ( ycqResultSys == null ) {
            return null;
        }

        YcqResultSysVo ycqResultSysVo = new YcqResultSysVo();

        ycqResultSysVo.setJzlsh( ycqResultSys.getJzlsh() );
        ycqResultSysVo.setSysBgdlb( ycqResultSys.getSysBgdlb() );
        ycqResultSysVo.setSysJyrq( ycqResultSys.getSysJyrq() );
        ycqResultSysVo.setSysJczbmc( ycqResultSys.getSysJczbmc() );
        ycqResultSysVo.setSysJcjg( ycqResultSys.getSysJcjg() );
        ycqResultSysVo.setSysYcjg( ycqResultSys.getSysYcjg() );

        return ycqResultSysVo;
    }

    /**
     * Mirror of the yxyx param mapping, reading from the stored entity instead.
     */
    protected YcqResultYxyxVo ycqResultYxyxToYcqResultYxyxVo(YcqResultYxyx ycqResultYxyx) {
        if ( ycqResultYxyx == null ) {
            return null;
        }

        YcqResultYxyxVo ycqResultYxyxVo = new YcqResultYxyxVo();

        ycqResultYxyxVo.setJzlsh( ycqResultYxyx.getJzlsh() );
        ycqResultYxyxVo.setYxyxJcxm( ycqResultYxyx.getYxyxJcxm() );
        ycqResultYxyxVo.setYxyxJyrq( ycqResultYxyx.getYxyxJyrq() );
        ycqResultYxyxVo.setYxyxJcbw( ycqResultYxyx.getYxyxJcbw() );
        ycqResultYxyxVo.setYxyxJcjg( ycqResultYxyx.getYxyxJcjg() );
        ycqResultYxyxVo.setYxyxYcjg( ycqResultYxyx.getYxyxYcjg() );

        return ycqResultYxyxVo;
    }
}
