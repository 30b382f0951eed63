/*
 * Exercises the ES pair jobs against the in-memory pairStore. Each test passes a JSON parameter to
 * run() and checks the job log and the stored pairs. It covers saving, looking up and deleting a
 * pair, saving under a plaintext key, a save with a missing parameter, and re-keying pairs from
 * plaintext to their sm4 form, either for one named value or for all of them.
 */
package cn.belrilia.services;

import cn.belrilia.es.model.OrigiCipIdModel;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The ES pair jobs (OrigiCipIdEsTask, and es-convert of EncryptFieldTask).
 */
class OrigiCipIdEsJobsTest extends DataSyncJobsTestBase {

    @Test
    void esSaveStoresAPairThatEsSelectFindsAndEsDeleteRemoves() {
        String orgiData = sm4("13800000077");
        String cipData = cryptoService.encryptData("13800000077");
        String param = "{\"orgiData\":\"" + orgiData + "\",\"cipData\":\"" + cipData + "\"}";

        // A pair saved under the sm4 form of a value is marked isIdConverted = true.
        assertThat(run(param, () -> origiCipIdEsTask.esSave(null, null)).log()).contains("插入es[1]条");
        assertThat(pairStore.pairs.get(orgiData).getCipData()).isEqualTo(cipData);
        assertThat(pairStore.pairs.get(orgiData).getIsIdConverted()).isTrue();

        assertThat(run(param, () -> origiCipIdEsTask.esSelect(null)).log()).contains("查到es结果[1]条::值[" + cipData + "]");

        run(param, () -> origiCipIdEsTask.esDeleteById(null));
        assertThat(pairStore.pairs).doesNotContainKey(orgiData);
    }

    @Test
    void aPairKeyedByItsPlaintextIsSavedUnconvertedAndAParameterIsRequired() {
        run("{\"orgiData\":\"13800000078\",\"cipData\":\"VI*D#S1#c\"}", () -> origiCipIdEsTask.esSave(null, null));
        // When the key is plaintext, the save leaves isIdConverted null.
        assertThat(pairStore.pairs.get("13800000078").getIsIdConverted()).isNull();

        // Without cipData the job only logs that a parameter is required, and nothing is stored.
        JobRun withoutCipher = run("{\"orgiData\":\"13800000079\"}", () -> origiCipIdEsTask.esSave(null, null));
        assertThat(withoutCipher.log()).contains("需入参！");
        assertThat(pairStore.pairs).doesNotContainKey("13800000079");
    }

    @Test
    void esConvertRekeysThePlaintextPairsToTheirSm4Form() {
        plaintextPair("13800000081", "VI*D#S1#one");
        plaintextPair("13800000082", "VI*D#S1#two");
        OrigiCipIdModel sm4Pair = new OrigiCipIdModel();
        sm4Pair.setOrgiData(sm4("13800000083"));
        sm4Pair.setCipData("VI*D#S1#three");
        pairStore.save(sm4Pair);

        // Only the named plaintext pair is re-keyed. The old key is removed, and the new pair
        // keeps its ciphertext and is marked converted.
        run("{\"plaintext\":\"13800000081\"}", () -> encryptFieldTask.esConvert_1(null));
        assertThat(pairStore.pairs).doesNotContainKey("13800000081").containsKey("13800000082");
        OrigiCipIdModel converted = pairStore.pairs.get(sm4("13800000081"));
        assertThat(converted.getCipData()).isEqualTo("VI*D#S1#one");
        assertThat(converted.getIsIdConverted()).isTrue();

        // The full conversion handles the remaining plaintext pair. The pair that was already
        // keyed by its sm4 form stays under that key and keeps isIdConverted null.
        run("", encryptFieldTask::esConvert);
        assertThat(pairStore.pairs).containsOnlyKeys(sm4("13800000081"), sm4("13800000082"), sm4("13800000083"));
        assertThat(pairStore.pairs.get(sm4("13800000082")).getCipData()).isEqualTo("VI*D#S1#two");
        assertThat(pairStore.pairs.get(sm4("13800000083")).getIsIdConverted()).isNull();
    }

    /**
     * Stores a pair keyed by the plaintext itself, with isIdConverted left unset.
     */
    private void plaintextPair(String plaintext, String cipData) {
        OrigiCipIdModel pair = new OrigiCipIdModel();
        pair.setOrgiData(plaintext);
        pair.setCipData(cipData);
        pairStore.save(pair);
    }
}
