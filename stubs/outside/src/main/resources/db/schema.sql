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
