-- Tables of HazardFactorInspection (005_hfi), columns from the entities of 006_api (snake_case).

-- 检测项目 (CheckItem), read into a cache at startup
CREATE TABLE IF NOT EXISTS check_item (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    item_type   INT,
    factor_type VARCHAR(64),
    factor_id   BIGINT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- 检测指标 (CheckTarget), read into a cache at startup
CREATE TABLE IF NOT EXISTS check_target (
    id          BIGINT       NOT NULL,
    item_id     BIGINT,
    standard_id BIGINT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_check_target_item_id (item_id)
) DEFAULT CHARACTER SET utf8mb4;

-- 检测数据历史快照 (CheckHistoryData): a check plan with its results, as JSON
CREATE TABLE IF NOT EXISTS check_history_data (
    id          BIGINT       NOT NULL,
    check_id    BIGINT,
    cid         BIGINT,
    content     LONGTEXT,
    create_by   BIGINT,
    update_by   BIGINT,
    create_date DATETIME,
    update_date DATETIME,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_check_history_data_check_id (check_id),
    KEY idx_check_history_data_cid (cid)
) DEFAULT CHARACTER SET utf8mb4;
