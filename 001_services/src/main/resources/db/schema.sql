-- Tables of OnlineMonitoring, created at start when missing.

-- clients of the device-vendor API: app_secret holds md5(md5(secret) + salt) in hex
CREATE TABLE IF NOT EXISTS online_monitor_client (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    app_id VARCHAR(64) NOT NULL,
    app_secret VARCHAR(64) NOT NULL,
    salt VARCHAR(64) NOT NULL,
    org_id BIGINT NULL,
    create_by BIGINT NULL,
    update_by BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uk_online_monitor_client_app_id (app_id)
);

-- areas a client may report for (prefixes of the companies' area ids; 0 stands for every area)
CREATE TABLE IF NOT EXISTS online_monitor_client_area (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    client_id BIGINT NOT NULL,
    area_id BIGINT NOT NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_online_monitor_client_area_client (client_id)
);
