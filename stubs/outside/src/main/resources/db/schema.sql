-- Tables of the outside servers' stand-in (stubs/outside): one or more per server, prefixed outside_.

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
