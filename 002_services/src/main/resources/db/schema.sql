-- DataSync (002_services): the columns its encryption jobs convert.
-- One row per business column: schema_name.table_name.column_name, whose primary key column pk holds whole numbers.
-- Flags: encrypt_enable  the column takes part in the encryption jobs (cryptoTask-1, cryptoTask-2);
--        es_encrypt      its values have their plaintext/ciphertext pairs in the ES pair service (cryptoTask-1);
--        encrypt_flag    the business column holds ciphertext (cryptoTask-2), decrypt_flag: it was decrypted back
--                        (cryptoTask-de); the jobs always write the two together, with opposite values;
--        need_upper      values are upper-cased before they are encrypted.
CREATE TABLE IF NOT EXISTS need_encrypt_field (
    id                   BIGINT       NOT NULL AUTO_INCREMENT,
    pk                   VARCHAR(64)  NOT NULL DEFAULT 'id',
    schema_name          VARCHAR(64)  NOT NULL,
    table_name           VARCHAR(64)  NOT NULL,
    column_name          VARCHAR(64)  NOT NULL,
    field_name           VARCHAR(64),
    fully_qualified_name VARCHAR(255),
    encrypt_flag         TINYINT(1)   NOT NULL DEFAULT 0,
    decrypt_flag         TINYINT(1)   NOT NULL DEFAULT 0,
    encrypt_enable       TINYINT(1)   NOT NULL DEFAULT 1,
    es_encrypt           TINYINT(1)   NOT NULL DEFAULT 0,
    need_upper           TINYINT(1)   NOT NULL DEFAULT 0,
    remark               VARCHAR(255),
    update_date          DATETIME,
    PRIMARY KEY (id),
    UNIQUE KEY uk_need_encrypt_field_column (schema_name, table_name, column_name)
) DEFAULT CHARACTER SET utf8mb4;

-- The companies (cid) that a business job started with {"hg":true} limits itself to; {"hg":false} takes the rows
-- of every other company. A business table filtered this way names its company in the column cid.
CREATE TABLE IF NOT EXISTS need_encrypt_hg_cid (
    cid BIGINT NOT NULL,
    PRIMARY KEY (cid)
) DEFAULT CHARACTER SET utf8mb4;
