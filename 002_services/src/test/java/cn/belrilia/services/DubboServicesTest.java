/*
 * Calls ICryptoService and INeedEncryptFieldService over the dubbo protocol, as a separate program
 * would. Before each test a new application model with its own ApplicationConfig is created;
 * reference() points a ReferenceConfig straight at DUBBO_PORT, the port where the test context
 * serves, with no registry. After each test the model is destroyed and any need_encrypt_field row
 * the test inserted is deleted.
 */
package cn.belrilia.services;

import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.pojo.vo.NeedEncryptFieldVo;
import cn.belrilia.services.datasync.service.encrypt.ICryptoService;
import cn.belrilia.services.datasync.service.encrypt.INeedEncryptFieldService;

import java.util.List;

import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.rpc.model.ApplicationModel;
import org.apache.dubbo.rpc.model.FrameworkModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * ICryptoService and INeedEncryptFieldService as another program calls them: over the dubbo protocol.
 */
class DubboServicesTest extends DataSyncJobsTestBase {

    /**
     * A separate application model, so the calls do not go through the serving application's own
     * configuration; it is destroyed after every test.
     */
    private ApplicationModel otherProgram;

    /**
     * The id of the row inserted by the test; it stays null when a test inserts nothing, which
     * makes the cleanup skip the delete.
     */
    private Long field;

    @BeforeEach
    void startOtherProgram() {
        otherProgram = FrameworkModel.defaultModel().newApplication();
        ApplicationConfig application = new ApplicationConfig("other-program");
        // QoS is turned off so this second application does not start its own QoS server.
        application.setQosEnable(false);
        otherProgram.getApplicationConfigManager().setApplication(application);
    }

    @AfterEach
    void stopOtherProgram() {
        otherProgram.destroy();
        if (field != null) {
            jdbc.update("DELETE FROM need_encrypt_field WHERE id = ?", field);
        }
    }

    @Test
    void theCryptoServiceEncryptsAndDecryptsForACaller() {
        ICryptoService crypto = reference(ICryptoService.class);

        String ciphertext = crypto.encryptData("13912345678");

        // The remote result must start with the prefix and equal the in-process result, so the
        // same plain text encrypts the same way both remotely and locally.
        assertThat(ciphertext).startsWith("VI*D#S").isEqualTo(cryptoService.encryptData("13912345678"));
        assertThat(crypto.decryptData(ciphertext)).isEqualTo("13912345678");
    }

    @Test
    void theFieldServiceListsTheFieldsAndTheCryptoServiceSetsTheirFlags() {
        jdbc.update("INSERT INTO need_encrypt_field (pk, schema_name, table_name, column_name) VALUES ('id', 'services', 't_ds_dubbo', 'card')");
        // The id is assigned by the database, so it is read back by the table name.
        field = jdbc.queryForObject("SELECT id FROM need_encrypt_field WHERE table_name = 't_ds_dubbo'", Long.class);
        INeedEncryptFieldService fields = reference(INeedEncryptFieldService.class);
        NeedEncryptFieldParam byTable = new NeedEncryptFieldParam();
        byTable.setTableName("t_ds_dubbo");

        List<NeedEncryptFieldVo> toEncrypt = fields.getNeedBusinessEncryptFieldList(byTable);
        assertThat(toEncrypt).extracting(NeedEncryptFieldVo::getId).containsExactly(field);
        assertThat(toEncrypt.get(0).getColumnName()).isEqualTo("card");

        // After the flag is set to false for this field id, the field no longer appears in the
        // list.
        reference(ICryptoService.class).setBooleanFlagValue(String.valueOf(field), 3, Boolean.FALSE);
        assertThat(fields.getNeedBusinessEncryptFieldList(byTable)).isEmpty();
    }

    private <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>(otherProgram.getDefaultModule());
        reference.setInterface(type);
        // A direct dubbo URL bypasses the registry, which is configured as N/A.
        reference.setUrl("dubbo://127.0.0.1:" + DUBBO_PORT);
        // A timeout of 60000 ms, that is one minute per call.
        reference.setTimeout(60000);
        return reference.get();
    }
}
