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

-- Issue #13: the YCQ (越城区) hospital interface -----------------------------------------------------------------

-- outpatient diagnoses; a new record for a jzlsh marks the older ones is_valid = 0
CREATE TABLE IF NOT EXISTS ycq_diagnosis (
    id BIGINT NOT NULL PRIMARY KEY,
    yljgdm VARCHAR(64) NULL,
    jgmc VARCHAR(255) NULL,
    zjlx VARCHAR(16) NULL,
    zjhm VARCHAR(255) NULL,
    xm VARCHAR(255) NULL,
    jzlsh VARCHAR(128) NULL,
    mzzdjl VARCHAR(2000) NULL,
    zzmc VARCHAR(500) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_ycq_diagnosis_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;

-- laboratory results of a visit (jzlsh)
CREATE TABLE IF NOT EXISTS ycq_result_sys (
    id BIGINT NOT NULL PRIMARY KEY,
    jzlsh VARCHAR(128) NULL,
    sys_bgdlb VARCHAR(255) NULL,
    sys_jyrq VARCHAR(32) NULL,
    sys_jczbmc VARCHAR(255) NULL,
    sys_jcjg VARCHAR(500) NULL,
    sys_ycjg VARCHAR(500) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid INT NOT NULL DEFAULT 1,
    KEY idx_ycq_result_sys_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;

-- imaging results of a visit (jzlsh)
CREATE TABLE IF NOT EXISTS ycq_result_yxyx (
    id BIGINT NOT NULL PRIMARY KEY,
    jzlsh VARCHAR(128) NULL,
    yxyx_jcxm VARCHAR(255) NULL,
    yxyx_jyrq VARCHAR(32) NULL,
    yxyx_jcbw VARCHAR(255) NULL,
    yxyx_jcjg VARCHAR(2000) NULL,
    yxyx_ycjg VARCHAR(2000) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid INT NOT NULL DEFAULT 1,
    KEY idx_ycq_result_yxyx_jzlsh (jzlsh)
) DEFAULT CHARACTER SET utf8mb4;
