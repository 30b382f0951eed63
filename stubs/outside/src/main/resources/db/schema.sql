-- Tables of the outside servers' stand-in (stubs/outside): one or more per server, prefixed outside_.

-- data-exchange API of the supervision system and Chuangde: one row of a served table (table_name_en), its fields as
-- JSON in data, update_time being what queryCondition filters on
CREATE TABLE IF NOT EXISTS outside_data_exchange (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    table_name_en VARCHAR(64) NOT NULL,
    row_id VARCHAR(64) NOT NULL,
    update_time DATETIME NOT NULL,
    data TEXT NOT NULL,
    UNIQUE KEY uk_outside_data_exchange_row (table_name_en, row_id),
    KEY idx_outside_data_exchange_time (table_name_en, update_time)
);

-- The ZLB government gateway. Apps allowed to call it (access key, secret); the citizens with their
-- current ticket and token (data: the user-info fields as JSON, e.g. {"loginname":..,"username":..,"idnum":..})
CREATE TABLE IF NOT EXISTS outside_zlb_app (
    access_key VARCHAR(128) NOT NULL PRIMARY KEY,
    app_secret VARCHAR(128) NOT NULL
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS outside_zlb_user (
    userid VARCHAR(128) NOT NULL PRIMARY KEY,
    ticket VARCHAR(128) NULL,
    token VARCHAR(128) NULL,
    data TEXT NOT NULL,
    update_time DATETIME NULL,
    UNIQUE KEY uk_outside_zlb_user_ticket (ticket),
    UNIQUE KEY uk_outside_zlb_user_token (token)
) DEFAULT CHARACTER SET utf8mb4;

-- Wanda data warehouse query API (WandaQueryController): the secret of each appKey (data kind), and each kind's rows
-- as the warehouse serves them (upper-case keys, JSON), with the upstream ID and LOAD_TIME the API filters on.
CREATE TABLE IF NOT EXISTS outside_wanda_app (
    app_key    VARCHAR(64)  NOT NULL PRIMARY KEY,
    app_secret VARCHAR(128) NOT NULL
);
CREATE TABLE IF NOT EXISTS outside_wanda_data (
    app_key   VARCHAR(64) NOT NULL,
    row_id    VARCHAR(64) NOT NULL,
    load_time DATETIME    NOT NULL,
    data      LONGTEXT    NOT NULL,
    PRIMARY KEY (app_key, row_id),
    KEY idx_outside_wanda_data_time (app_key, load_time)
);
-- the secrets the query API knows: 003's pull tasks sign with YOUR_APP_SECRET, and its controllers with the same
-- value through wanda.appSecret; the training task asks under the appKey YOUR_APP_KEY, as its code sends
INSERT IGNORE INTO outside_wanda_app (app_key, app_secret) VALUES
    ('BIZ_037_ZYWS_HEALTH_CARD_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_HC_ITEMS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_HC_C_FACTORS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_HC_DIAGS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_HC_FACTORS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_HC_R_ITEMS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_DEC_FACTORS_ZZ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_LEARNING_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_ODI_BASE_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_SOD_BASE_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_REPORT_INFO_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_ODC_BASE_ZJ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_DECLARE_ZJ', 'YOUR_APP_SECRET'),
    ('YOUR_APP_KEY', 'YOUR_APP_SECRET');

-- Tables of the outside servers' stand-in (stubs/outside): one or more per server, prefixed outside_.

-- Wanda's data-receive web service (WandaDataReceiveController): each pushed row as received
CREATE TABLE IF NOT EXISTS outside_wanda_receive (
    id bigint NOT NULL AUTO_INCREMENT,
    app_key varchar(64) NULL,
    operation varchar(16) NULL,
    data_key varchar(64) NULL,
    record_key varchar(128) NULL,
    status varchar(16) NULL,
    reason varchar(32) NULL,
    data longtext NULL,
    received_at datetime NULL,
    PRIMARY KEY (id),
    KEY idx_outside_wanda_receive_key (app_key, record_key)
);

-- Giian's check-state update API (GiianController): each update as received
CREATE TABLE IF NOT EXISTS outside_giian_update (
    id bigint NOT NULL AUTO_INCREMENT,
    cdc_id varchar(64) NULL,
    cdc_info varchar(1000) NULL,
    cdc_state varchar(16) NULL,
    body text NULL,
    received_at datetime NULL,
    PRIMARY KEY (id)
);

-- the secrets of the check, report, supervision and law kinds: the check and punishment tasks sign with
-- YOUR_APP_SECRET, the report and supervision tasks with APP_SECRET_PLACEHOLDER, the factor kinds with wanda.appSecret
INSERT IGNORE INTO outside_wanda_app (app_key, app_secret) VALUES
    ('BIZ_037_ZYWS_CHECK', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_PUNISH_INFO', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_REPORT_INFO_N', 'APP_SECRET_PLACEHOLDER'),
    ('BIZ_ZYWS_REPORT_POINT', 'APP_SECRET_PLACEHOLDER'),
    ('BIZ_037_ZYWS_REPORT_RESULT', 'APP_SECRET_PLACEHOLDER'),
    ('BIZ_037_ZYWS_SUPERVSION_INFO', 'APP_SECRET_PLACEHOLDER'),
    ('BIZ_037_ZYWS_SUPERVSOR_INFO', 'APP_SECRET_PLACEHOLDER'),
    ('BIZ_037_ZYWS_CHECK_WEATHER', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_UHFR', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_NOISE', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_MICRO_RADI', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_LASER_RADI', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_ION_SOURCE', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_ION_RAY', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_ILLUM', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_HIGH_TEM', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_HIGH_FREQ', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_HAND_VIBR', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_FRESH_AIR', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_FREQUENCY', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_DUST', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_CHEMISTRY', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_BIOLOGY', 'YOUR_APP_SECRET'),
    ('BIZ_037_ZYWS_CHECK_AIR_SPEED', 'YOUR_APP_SECRET'), ('BIZ_037_ZYWS_CHECK_ULTR_RAY', 'YOUR_APP_SECRET');

-- Chuangde's risk platform (ChuangdeController): each clue received, under the uniqueId it came with and the id the
-- platform gave it, its fields as JSON, its handling status and the law-enforcement feedback held for it.
CREATE TABLE IF NOT EXISTS outside_chuangde_risk (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    unique_id   VARCHAR(128) NOT NULL,
    fields      LONGTEXT,
    status      VARCHAR(64),
    feedback    LONGTEXT,
    received_at DATETIME,
    updated_at  DATETIME,
    PRIMARY KEY (id),
    UNIQUE KEY uk_outside_chuangde_risk_unique_id (unique_id)
) DEFAULT CHARACTER SET utf8mb4;

-- The IRS gateway (IrsGatewayController): the apps it knows (key and secret), the request secrets it issued with their
-- end times, and the rows it serves per resource code, request key name and key value (fields as a JSON object).
CREATE TABLE IF NOT EXISTS outside_irs_app (
    app_key    VARCHAR(128) NOT NULL,
    app_secret VARCHAR(255) NOT NULL,
    PRIMARY KEY (app_key)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS outside_irs_secret (
    request_secret VARCHAR(64)  NOT NULL,
    app_key        VARCHAR(128) NOT NULL,
    end_time       BIGINT       NOT NULL,
    PRIMARY KEY (request_secret),
    KEY idx_outside_irs_secret_app_key (app_key)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS outside_irs_row (
    id            BIGINT       NOT NULL AUTO_INCREMENT,
    resource_code VARCHAR(128) NOT NULL DEFAULT '',
    key_name      VARCHAR(64)  NOT NULL,
    key_value     VARCHAR(255) NOT NULL,
    fields        LONGTEXT,
    updated_at    DATETIME,
    PRIMARY KEY (id),
    KEY idx_outside_irs_row_key (resource_code, key_name, key_value)
) DEFAULT CHARACTER SET utf8mb4;

-- bcdsg's five-level organisation and village history APIs (BcdsgController): the HMAC keys it knows and the rows of
-- each API (getFiveLevelOrg, getVillageHis) with the code and organisation name it filters on.
CREATE TABLE IF NOT EXISTS outside_bcdsg_key (
    access_key VARCHAR(128) NOT NULL,
    secret_key VARCHAR(255) NOT NULL,
    PRIMARY KEY (access_key)
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS outside_bcdsg_row (
    id       BIGINT       NOT NULL AUTO_INCREMENT,
    api      VARCHAR(64)  NOT NULL,
    code     VARCHAR(64),
    org_name VARCHAR(255),
    fields   LONGTEXT,
    PRIMARY KEY (id),
    KEY idx_outside_bcdsg_row_api (api, code)
) DEFAULT CHARACTER SET utf8mb4;
