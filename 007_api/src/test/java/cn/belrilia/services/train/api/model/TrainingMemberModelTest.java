/*
 * Round-trips a training member through Jackson JSON. It checks that the byte training-type code
 * comes back unchanged and that the label for that code is available afterwards.
 */
package cn.belrilia.services.train.api.model;

import cn.belrilia.services.train.api.enums.TrainingTypeEnum;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TrainingMemberModelTest {

    @Test
    void aMemberSentAsJsonKeepsItsTrainingTypeCodeBesideItsLabel() throws Exception {
        TrainingMemberModel member = new TrainingMemberModel();
        member.setTrainingType(TrainingTypeEnum.again_2.getType());
        ObjectMapper mapper = new ObjectMapper();

        TrainingMemberModel back = mapper.readValue(mapper.writeValueAsString(member), TrainingMemberModel.class);

        assertEquals(TrainingTypeEnum.again_2.getType(), back.getTrainingType());
        // Only the code is set before sending, yet code 2 comes back with the label 复训.
        assertEquals("复训", back.getTrainingTypeStr());
    }
}
