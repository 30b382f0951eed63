/*
 * Looks up a person's suspected diseases, occupational diseases, contraindications and health
 * cards by id card number. Every method encrypts the plain number with SpringEncryptUtils before
 * querying, so the mapper compares against the stored encrypted value. Health cards are fetched
 * with their diagnoses: one query for the cards, then one query per card.
 */
package cn.belrilia.services.ycq.service.impl;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.health.ycq.vo.HealthCardDetailVo;
import cn.belrilia.modules.health.ycq.vo.YcqContraindicationsVo;
import cn.belrilia.modules.health.ycq.vo.YcqOccupationalDiseasesVo;
import cn.belrilia.modules.health.ycq.vo.YcqSuspectedDiseasesVo;
import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.ycq.mapper.YcqHealthMapper;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class YcqHealthService {

    private final YcqHealthMapper ycqHealthMapper;

    protected final WandaDataConverter converter;

    public List<YcqSuspectedDiseasesVo> getSuspectedDiseases(String idcard) {
        String idCardEnc = SpringEncryptUtils.encrypt(idcard);
        return ycqHealthMapper.getSuspectedDiseases(idCardEnc);
    }

    public List<YcqOccupationalDiseasesVo> getOccupationalDiseases(String idcard) {
        String idCardEnc = SpringEncryptUtils.encrypt(idcard);
        return ycqHealthMapper.getOccupationalDiseases(idCardEnc);
    }

    public List<YcqContraindicationsVo> getContraindications(String idcard) {
        String idCardEnc = SpringEncryptUtils.encrypt(idcard);
        return ycqHealthMapper.getContraindications(idCardEnc);
    }

    //1:N
    public List<HealthCardDetailVo> getHealthCard(String idcard) {
        List<HealthCardDetailVo> result = new ArrayList<>();
        String idCardEnc = SpringEncryptUtils.encrypt(idcard);
        List<WandaHealthCard> healthCardList = ycqHealthMapper.getWandaHealthCardList(idCardEnc);
        healthCardList.forEach(wandaHealthCard -> {
            // Diagnoses are matched by the card's source id, not its id; three cards make four
            // queries in total.
            List<WandaHcDiags> wandaHcDiagsList = ycqHealthMapper.getWandaHcDiagsList(wandaHealthCard.getSourceId());
            // Each card and its converted diagnosis list form one detail entry, kept in card
            // order.
            result.add(new HealthCardDetailVo(converter.WandaHealthCard2HealthCardVo(wandaHealthCard), converter.WandaHcDiags2HcDiagsVo(wandaHcDiagsList)));
        });

        return result;
    }

}
