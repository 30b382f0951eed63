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
