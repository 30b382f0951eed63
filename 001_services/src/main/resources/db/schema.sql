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

-- BX (issue #14): risks pushed by the partner, with their rectification/acceptance and evidence files
CREATE TABLE IF NOT EXISTS bx_fxhj (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    risk_name VARCHAR(255) NULL,
    finder VARCHAR(64) NULL,
    find_time DATETIME NULL,
    risk_type INT NULL,
    risk_desc VARCHAR(1000) NULL,
    status INT NULL,
    reform_item_source INT NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_fxhj_cid (cid)
);

CREATE TABLE IF NOT EXISTS bx_reform_accept (
    id BIGINT NOT NULL PRIMARY KEY,
    risk_id BIGINT NULL,
    reform_director VARCHAR(64) NULL,
    reform_solution VARCHAR(1000) NULL,
    require_finish_time DATETIME NULL,
    actual_finish_time DATETIME NULL,
    acceptance_director VARCHAR(64) NULL,
    acceptance_date DATETIME NULL,
    acceptance_result INT NULL,
    status INT NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_reform_accept_risk (risk_id)
);

-- type: 1 rectification evidence, 2 acceptance evidence, 3 risk background picture, 4 risk video
CREATE TABLE IF NOT EXISTS bx_file_info (
    id BIGINT NOT NULL PRIMARY KEY,
    fk_id BIGINT NULL,
    type INT NULL,
    file_url VARCHAR(500) NULL,
    file_name VARCHAR(255) NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_file_info_fk (fk_id)
);

-- occupational-disease patients: diagnosed (bx_zyb), appraised (bx_jd), suspected (bx_yszyb)
CREATE TABLE IF NOT EXISTS bx_zyb (
    id BIGINT NOT NULL PRIMARY KEY,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_name VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    diagnosis_occupational_name VARCHAR(255) NULL,
    diagnosis_date DATETIME NULL,
    cfb1date DATETIME NULL,
    cfb2date DATETIME NULL,
    cfb3date DATETIME NULL,
    appraisal_cf1_date DATETIME NULL,
    appraisal_cf2_date DATETIME NULL,
    appraisal_cf3_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_zyb_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_jd (
    id BIGINT NOT NULL PRIMARY KEY,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_name VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    diagnosis_occupational_name VARCHAR(255) NULL,
    diagnosis_date DATETIME NULL,
    cfb1 VARCHAR(32) NULL,
    cfb2 VARCHAR(32) NULL,
    cfb3 VARCHAR(32) NULL,
    appraisal_cf1_date DATETIME NULL,
    appraisal_cf2_date DATETIME NULL,
    appraisal_cf3_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_jd_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_yszyb (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    staff_name VARCHAR(64) NULL,
    idcard VARCHAR(255) NULL,
    employers_credit_code VARCHAR(64) NULL,
    occupational_name VARCHAR(255) NULL,
    check_date DATETIME NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_bx_yszyb_credit_code (employers_credit_code)
);

CREATE TABLE IF NOT EXISTS bx_last_month_zyb_summary (
    id BIGINT NOT NULL PRIMARY KEY,
    company_id BIGINT NULL,
    company_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    risk_mainpart_id VARCHAR(64) NULL,
    is_sync TINYINT(1) NULL,
    irs_business_state TINYINT NULL,
    irs_fail_reason VARCHAR(255) NULL,
    create_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS bx_risk_report (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    device_id BIGINT NULL,
    risk_type TINYINT NULL,
    install_station VARCHAR(255) NULL,
    find_time DATETIME NULL,
    `describe` VARCHAR(1000) NULL,
    factor_id BIGINT NULL,
    factor_name VARCHAR(255) NULL,
    factor_value DOUBLE NULL,
    view_record VARCHAR(500) NULL,
    view_record_id BIGINT NULL,
    backgroud VARCHAR(500) NULL,
    backgroud_id BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL
);

-- diagnoses per employer, year and disease (refreshed by BxZybDiagnosisYearGroupTable-refresh)
CREATE TABLE IF NOT EXISTS bx_zyb_diagnosis_year_group (
    employers_credit_code VARCHAR(64) NULL,
    diagnosis_year INT NULL,
    occupational_name VARCHAR(255) NULL,
    num INT NOT NULL
);

-- occupational-disease count of a company and how often it changed
CREATE TABLE IF NOT EXISTS bx_zyb_count_update (
    cid BIGINT NOT NULL PRIMARY KEY,
    zyb_num INT NOT NULL DEFAULT 0,
    update_num INT NOT NULL DEFAULT 0,
    update_date DATETIME NULL
);

-- supervision records (also written by the supervision pulls)
CREATE TABLE IF NOT EXISTS supervision_sup_info (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    comp_name VARCHAR(255) NULL,
    credit_code VARCHAR(64) NULL,
    jd_yyzt VARCHAR(255) NULL,
    supervision_date DATETIME NULL,
    task_type VARCHAR(255) NULL,
    supervision_person1 VARCHAR(64) NULL,
    supervision_person2 VARCHAR(64) NULL,
    yrdw_jcjg VARCHAR(1000) NULL,
    cqxw VARCHAR(1000) NULL,
    jcx VARCHAR(1000) NULL,
    source_update_time DATETIME NULL,
    source_create_time DATETIME NULL,
    r_orgname VARCHAR(255) NULL,
    source_id VARCHAR(64) NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL
);
