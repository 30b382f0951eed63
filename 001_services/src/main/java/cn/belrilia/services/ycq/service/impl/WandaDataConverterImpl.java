/*
 * Copies health card and diagnosis rows into their view objects field by field, turning the ids
 * into strings. The list method keeps order and length and hands each element to
 * wandaHcDiagsToHcDiagsVo. Null inputs give null outputs throughout.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.modules.health.ycq.vo.HcDiagsVo;
import cn.belrilia.modules.health.ycq.vo.HealthCardVo;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WandaDataConverterImpl implements WandaDataConverter {

    @Override
    public List<HcDiagsVo> WandaHcDiags2HcDiagsVo(List<WandaHcDiags> wandaHcDiags) {
        if ( wandaHcDiags == null ) {
            return null;
        }

        List<HcDiagsVo> list = new ArrayList<HcDiagsVo>( wandaHcDiags.size() );
        for ( WandaHcDiags wandaHcDiags1 : wandaHcDiags ) {
            // A null entry in the list becomes a null view entry in the same position.
            list.add( wandaHcDiagsToHcDiagsVo( wandaHcDiags1 ) );
        }

        return list;
    }

    @Override
    public HealthCardVo WandaHealthCard2HealthCardVo(WandaHealthCard wandaHealthCard) {
        if ( wandaHealthCard == null ) {
            return null;
        }

        HealthCardVo healthCardVo = new HealthCardVo();

        // The id is set only when present, so a null id leaves the view's id unset instead of
        // becoming the text "null"; an id of 42 becomes "42".
        if ( wandaHealthCard.getId() != null ) {
            healthCardVo.setId( String.valueOf( wandaHealthCard.getId() ) );
        }
        healthCardVo.setName( wandaHealthCard.getName() );
        healthCardVo.setIdcardType( wandaHealthCard.getIdcardType() );
        healthCardVo.setIdcardCode( wandaHealthCard.getIdcardCode() );
        healthCardVo.setCheckResultCode( wandaHealthCard.getCheckResultCode() );
        healthCardVo.setSuggest( wandaHealthCard.getSuggest() );
        healthCardVo.setCheckTime( wandaHealthCard.getCheckTime() );

        return healthCardVo;
    }

    /**
     * Maps one diagnosis row; called once per element by the list method.
     */
    protected HcDiagsVo wandaHcDiagsToHcDiagsVo(WandaHcDiags wandaHcDiags) {
        if ( wandaHcDiags == null ) {
            return null;
        }

        HcDiagsVo hcDiagsVo = new HcDiagsVo();

        // Same id handling as the card: converted with String.valueOf only when not null.
        if ( wandaHcDiags.getId() != null ) {
            hcDiagsVo.setId( String.valueOf( wandaHcDiags.getId() ) );
        }
        hcDiagsVo.setConclusion( wandaHcDiags.getConclusion() );
        hcDiagsVo.setCotId( wandaHcDiags.getCotId() );
        hcDiagsVo.setSptId( wandaHcDiags.getSptId() );
        hcDiagsVo.setOtherDisease( wandaHcDiags.getOtherDisease() );

        return hcDiagsVo;
    }
}
