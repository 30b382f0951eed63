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
-- the secrets of the check, report, supervision and law kinds (issue #19): the check and punishment tasks sign with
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
