-- Tables of the outside servers' stand-in (stubs/outside): one or more per server, prefixed outside_.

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
