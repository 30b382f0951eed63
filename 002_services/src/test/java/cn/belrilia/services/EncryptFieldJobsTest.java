/*
 * Drives the column encryption jobs against throwaway business tables that have an id, cid and
 * card column, each registered as a need_encrypt_field row, with the ES pairs kept in the
 * in-memory pairStore. Each test builds its data through table(), field() and pair(), runs a job
 * with a JSON parameter through run(), and then reads back the card values, the three flag digits
 * and any en_/de_ temporary tables. Every table, field row and hg cid a test creates is recorded
 * in the instance lists, and dropTestData removes all of them after each test, so tests do not see
 * each other's rows.
 */
package cn.belrilia.services;

import cn.belrilia.es.model.OrigiCipIdModel;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The column encryption jobs (EncryptFieldTask) on business tables made for each test.
 */
class EncryptFieldJobsTest extends DataSyncJobsTestBase {

    /**
     * Names of the tables made by table(), dropped after each test.
     */
    private final List<String> tables = new ArrayList<>();

    /**
     * Ids of the need_encrypt_field rows made by field().
     */
    private final List<Long> fields = new ArrayList<>();

    /**
     * Cids inserted into need_encrypt_hg_cid by a test.
     */
    private final List<Long> hgCids = new ArrayList<>();

    /**
     * Field and hg rows are deleted first and the tables dropped last. IF EXISTS lets the drop
     * pass even when a table is already gone.
     */
    @AfterEach
    void dropTestData() {
        fields.forEach(id -> jdbc.update("DELETE FROM need_encrypt_field WHERE id = ?", id));
        hgCids.forEach(cid -> jdbc.update("DELETE FROM need_encrypt_hg_cid WHERE cid = ?", cid));
        tables.forEach(table -> jdbc.execute("DROP TABLE IF EXISTS services." + table));
    }

    @Test
    void aColumnIsFingerprintedIntoEsEncryptedThroughTheEnTableAndDecryptedBack() {
        // needUpper is true here, so the lowercase x of row 2 is stored in ES as X. Rows 3 and 4
        // cover null and empty values, and row 5 repeats row 1's value under another cid.
        String table = table(row(1, 1, "110101199003071234"), row(2, 1, "11010119900307123x"), row(3, 1, null),
                row(4, 1, ""), row(5, 2, "110101199003071234"));
        long field = field(table, true);

        // Only the ES step runs at this point, so the flags read "100": es_encrypt is set, while
        // encrypt_flag and decrypt_flag are not.
        assertThat(run("", encryptFieldTask::encryptToEs).handleCode()).isEqualTo(200);
        OrigiCipIdModel digits = pairStore.pairs.get(sm4("110101199003071234"));
        OrigiCipIdModel upperX = pairStore.pairs.get(sm4("11010119900307123X"));
        assertThat(cryptoService.decryptData(digits.getCipData())).isEqualTo("110101199003071234");
        assertThat(cryptoService.decryptData(upperX.getCipData())).isEqualTo("11010119900307123X");
        assertThat(flags(field)).isEqualTo("100");

        // The business write takes its ciphertexts from the pairs stored above, so row 5 gets the
        // same value as row 1, and null and empty cards stay as they are.
        assertThat(run("{\"hg\":false}", () -> encryptFieldTask.encryptToBusinessBatch(null)).handleCode()).isEqualTo(200);
        Map<Long, String> encrypted = values(table);
        assertThat(encrypted.get(1L)).isEqualTo(digits.getCipData());
        assertThat(encrypted.get(2L)).isEqualTo(upperX.getCipData());
        assertThat(encrypted.get(3L)).isNull();
        assertThat(encrypted.get(4L)).isEmpty();
        assertThat(encrypted.get(5L)).isEqualTo(digits.getCipData());
        assertThat(flags(field)).isEqualTo("110");
        // The en_/de_ work tables must be gone once a job finishes.
        assertThat(tempTables(table)).isZero();

        // After decrypting, the flags move from "110" to "101". The restored row 2 keeps the
        // uppercase X, not the original lowercase x.
        assertThat(run("{\"hg\":false}", () -> encryptFieldTask.decryptToBusiness(null)).handleCode()).isEqualTo(200);
        Map<Long, String> decrypted = values(table);
        assertThat(decrypted.get(1L)).isEqualTo("110101199003071234");
        assertThat(decrypted.get(2L)).isEqualTo("11010119900307123X");
        assertThat(decrypted.get(3L)).isNull();
        assertThat(decrypted.get(4L)).isEmpty();
        assertThat(decrypted.get(5L)).isEqualTo("110101199003071234");
        assertThat(flags(field)).isEqualTo("101");
        assertThat(tempTables(table)).isZero();
    }

    @Test
    void encryptingReusesTheCiphertextEsHoldsAndDecryptingFindsItThere() {
        String table = table(row(1, 1, "13800000001"), row(2, 1, "13800000002"));
        field(table, false);
        // This pair's ciphertext differs from what the encryptor would produce, so the first
        // assertion below shows that the job took the stored value.
        pair(sm4("13800000001"), "VI*D#S1#stored-by-es");

        run("{\"hg\":false}", () -> encryptFieldTask.encryptToBusiness(null));
        assertThat(values(table).get(1L)).isEqualTo("VI*D#S1#stored-by-es");
        assertThat(values(table).get(2L)).isEqualTo(cryptoService.encryptData("13800000002"));

        JobRun decrypt = run("{\"hg\":false}", () -> encryptFieldTask.decryptToBusiness(null));
        // one value restored from its ES pair, one by the encryptor
        assertThat(decrypt.log()).contains("解密[1/1,1]");
        assertThat(values(table)).containsEntry(1L, "13800000001").containsEntry(2L, "13800000002");
    }

    @Test
    void theTotalTaskStoresThePairsThenEncryptsTheColumnWithThem() {
        String table = table(row(1, 1, "张三"), row(2, 1, "李四"));
        long field = field(table, false);

        // A single run both stores the pairs and writes the column, so the flags end at "110" with
        // es_encrypt set as well.
        assertThat(run("", encryptFieldTask::encryptTask).handleCode()).isEqualTo(200);

        assertThat(values(table).get(1L)).isEqualTo(pairStore.pairs.get(sm4("张三")).getCipData());
        assertThat(values(table).get(2L)).isEqualTo(pairStore.pairs.get(sm4("李四")).getCipData());
        assertThat(flags(field)).isEqualTo("110");
    }

    @Test
    void theEsBatchJobStoresOnlyTheValuesEsLacks() {
        String table = table(row(1, 1, "v-stored"), row(2, 1, "v-new"));
        long field = field(table, false);
        // v-stored already has a pair, so only v-new should be added, and the existing ciphertext
        // must not be overwritten.
        pair(sm4("v-stored"), "VI*D#S1#stored-by-es");

        run("", encryptFieldTask::encryptToEsBatch);

        assertThat(pairStore.pairs.get(sm4("v-stored")).getCipData()).isEqualTo("VI*D#S1#stored-by-es");
        assertThat(pairStore.pairs.get(sm4("v-new")).getCipData()).isEqualTo(cryptoService.encryptData("v-new"));
        assertThat(flags(field)).isEqualTo("100");
    }

    @Test
    void withHgTrueOnlyTheRowsOfTheHgCompaniesAreEncrypted() {
        // The cid is recorded in hgCids so that the after-each hook deletes it. Row 2 uses hgCid +
        // 1, which this test never registers.
        long hgCid = ThreadLocalRandom.current().nextLong(1_000_000_000L, 2_000_000_000L);
        jdbc.update("INSERT INTO need_encrypt_hg_cid (cid) VALUES (?)", hgCid);
        hgCids.add(hgCid);
        String table = table(row(1, hgCid, "hg-row"), row(2, hgCid + 1, "other-row"));
        field(table, false);

        run("{\"hg\":true}", () -> encryptFieldTask.encryptToBusiness(null));

        // Only the row whose cid is in need_encrypt_hg_cid is encrypted. The other row keeps its
        // plaintext.
        assertThat(values(table)).containsEntry(1L, cryptoService.encryptData("hg-row")).containsEntry(2L, "other-row");
    }

    @Test
    void aColumnWithNothingToEncryptIsFlaggedWithoutATempTable() {
        String table = table(row(1, 1, null));
        long field = field(table, false);

        JobRun job = run("{\"hg\":false}", () -> encryptFieldTask.encryptToBusiness(null));

        // With only a null value, the job logs that nothing needs encrypting. It still sets
        // encrypt_flag, giving "010", and leaves es_encrypt unset.
        assertThat(job.log()).contains("没有需要加密的数据");
        assertThat(flags(field)).isEqualTo("010");
        assertThat(values(table)).containsEntry(1L, null);
    }

    @Test
    void theFlagJobSetsTheNamedFlagOfTheListedFieldsAndNothingWithoutAValue() {
        long first = field(table(row(1, 1, "a")), false);
        long second = field(table(row(1, 1, "b")), false);

        // ids is a comma list that includes a space. i = 1 selects the middle digit, encrypt_flag,
        // and b = true sets it on both fields.
        run("{\"ids\":\"" + first + ", " + second + "\",\"i\":1,\"b\":true}", () -> encryptFieldTask.setBooleanFlagValue(null, null, null));
        assertThat(flags(first)).isEqualTo("010");
        assertThat(flags(second)).isEqualTo("010");

        // Without b the job changes nothing, so first keeps its "010".
        run("{\"ids\":\"" + first + "\",\"i\":1}", () -> encryptFieldTask.setBooleanFlagValue(null, null, null));
        assertThat(flags(first)).isEqualTo("010");
    }

    @Test
    void theSingleValueJobsEncryptDecryptAndFindTheEsPair() {
        // Each single-value job writes its result to the job log, and the assertions read it from
        // there.
        JobRun encrypt = run("{\"encrypt\":\"13912345678\"}", () -> encryptFieldTask.encryptData(null));
        String ciphertext = cryptoService.encryptData("13912345678");
        assertThat(encrypt.log()).contains(ciphertext);

        JobRun decrypt = run("{\"decrypt\":\"" + ciphertext + "\"}", () -> encryptFieldTask.decryptData(null));
        assertThat(decrypt.log()).contains("] 13912345678");

        pair(sm4("13912345678"), ciphertext);
        // The lookup by ciphertext finds the pair saved just above and logs its orgiData, the sm4
        // form of the number.
        JobRun page = run("{\"ciphertext\":\"" + ciphertext + "\"}", () -> encryptFieldTask.testPageByCiphertextList(null));
        assertThat(page.log()).contains("orgiData=" + sm4("13912345678"));
    }

    /**
     * The values are in the column order id, cid, card, which is the order table() binds to its
     * insert.
     */
    private static Object[] row(long id, long cid, String card) {
        return new Object[]{id, cid, card};
    }

    /** a business table services.t_ds_* (id, cid, card) with these rows */
    private String table(Object[]... rows) {
        // An eight-character slice of a random UUID gives each test its own table name, for
        // example t_ds_3f2a9c1e.
        String table = "t_ds_" + UUID.randomUUID().toString().substring(0, 8);
        jdbc.execute("CREATE TABLE services." + table + " (id BIGINT NOT NULL PRIMARY KEY, cid BIGINT, card VARCHAR(255))");
        tables.add(table);
        for (Object[] row : rows) {
            // Each row array fills the three placeholders in order.
            jdbc.update("INSERT INTO services." + table + " (id, cid, card) VALUES (?, ?, ?)", row);
        }
        return table;
    }

    /** the need_encrypt_field row of the table's column card */
    private long field(String table, boolean needUpper) {
        // The generated id of the inserted row comes back through the KeyHolder and is used as the
        // field id for flags().
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(connection -> {
            // The primary key is fixed to id and the column to card. The flag columns are not set
            // here and start from the table's own defaults.
            PreparedStatement statement = connection.prepareStatement("INSERT INTO need_encrypt_field"
                    + " (pk, schema_name, table_name, column_name, need_upper) VALUES ('id', 'services', ?, 'card', ?)",
                    Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, table);
            statement.setBoolean(2, needUpper);
            return statement;
        }, key);
        long id = key.getKey().longValue();
        fields.add(id);
        return id;
    }

    private void pair(String orgiData, String cipData) {
        OrigiCipIdModel pair = new OrigiCipIdModel();
        pair.setOrgiData(orgiData);
        pair.setCipData(cipData);
        // The pair is written through the same store the jobs read.
        pairStore.save(pair);
    }

    private Map<Long, String> values(String table) {
        Map<Long, String> values = new HashMap<>();
        // The result maps id to the card value, and a null card is kept as a null entry.
        jdbc.query("SELECT id, card FROM services." + table, rs -> {
            values.put(rs.getLong("id"), rs.getString("card"));
        });
        return values;
    }

    /** es_encrypt, encrypt_flag, decrypt_flag as digits, e.g. "110" */
    private String flags(long field) {
        // The three flags are concatenated in the order es_encrypt, encrypt_flag, decrypt_flag, so
        // "101" means es_encrypt and decrypt_flag are set and encrypt_flag is not.
        return jdbc.queryForObject("SELECT CONCAT(es_encrypt, encrypt_flag, decrypt_flag) FROM need_encrypt_field WHERE id = ?",
                String.class, field);
    }

    /**
     * Counts how many of the two work tables for the card column, en_<table>_card and
     * de_<table>_card, still exist in the services schema. The result is 0, 1 or 2.
     */
    private int tempTables(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'services'"
                + " AND table_name IN (?, ?)", Integer.class, "en_" + table + "_card", "de_" + table + "_card");
    }
}
