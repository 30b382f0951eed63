-- Stand-in for the platform's Elasticsearch index of plain text / cipher text pairs (document id = orgi_data).
-- Binary collation: the values are case-sensitive keys, and deepPage pages by their byte order.
CREATE TABLE IF NOT EXISTS es_origi_cip_id (
    orgi_data       VARCHAR(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin NOT NULL,
    cip_data        VARCHAR(700) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin,
    is_id_converted TINYINT(1),
    update_date     DATETIME,
    PRIMARY KEY (orgi_data),
    KEY idx_es_origi_cip_id_cip_data (cip_data)
) DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;

-- Stand-in for the platform's industry classification (ISysParamProvideService.getIndustrialClassification).
CREATE TABLE IF NOT EXISTS sys_industrial_classification (
    id   BIGINT       NOT NULL,
    name VARCHAR(255),
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;

-- Stand-in for the platform's attributes (limit values) of the occupational hazard factors
-- (IOccupationalRiskAttrProvideService.getAll): one row per factor (hazard_id) and attribute name.
CREATE TABLE IF NOT EXISTS occupational_risk_attr (
    hazard_id  BIGINT       NOT NULL,
    attr_name  VARCHAR(64)  NOT NULL,
    attr_value VARCHAR(255),
    PRIMARY KEY (hazard_id, attr_name)
) DEFAULT CHARACTER SET utf8mb4;

-- Issue #13 (001's device-vendor API, YCQ, service butler) -------------------------------------------------------

-- the platform's companies (read by 001's SQL: supervision cid lookup, company_ref, company_base_dc_info;
-- written by INewCompanyProvideService.saveOutNewCompany and ICompanyProvideBySuperviseService.batchUpdateCompanyRef)
CREATE TABLE IF NOT EXISTS company (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(255) NULL,
    unified_social_cc VARCHAR(64) NULL,
    area_id BIGINT NULL,
    province_id BIGINT NULL,
    work_address VARCHAR(500) NULL,
    register_address_region_id BIGINT NULL,
    register_address VARCHAR(500) NULL,
    industry_category BIGINT NULL,
    register_type BIGINT NULL,
    scale VARCHAR(8) NULL,
    business_state TINYINT NULL,
    company_type INT NULL,
    belong_type INT NULL,
    staff_count INT NULL,
    legal_name VARCHAR(255) NULL,
    legal_tel VARCHAR(255) NULL,
    legal_card_type INT NULL,
    legal_card_id VARCHAR(255) NULL,
    main_leader_name VARCHAR(255) NULL,
    main_leader_tel VARCHAR(255) NULL,
    occ_manager_name VARCHAR(255) NULL,
    occ_manager_tel VARCHAR(255) NULL,
    manage_org VARCHAR(8) NULL,
    manage_major_staff_count BIGINT NULL,
    manage_plurality_staff_count BIGINT NULL,
    grade INT NULL,
    grade_source INT NULL,
    is_report TINYINT(1) NULL,
    is_dec TINYINT(1) NULL,
    is_test TINYINT(1) NOT NULL DEFAULT 0,
    is_regulation_visible INT NULL,
    storage_reason INT NULL,
    storage_date DATETIME NULL,
    data_source_name VARCHAR(64) NULL,
    create_by BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    KEY idx_company_unified_social_cc (unified_social_cc)
);

-- the platform's areas, each row carrying the names of its province, city, district and street
CREATE TABLE IF NOT EXISTS sys_area (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(128) NULL,
    parent_id BIGINT NULL,
    level TINYINT NULL,
    province_id BIGINT NULL,
    province_name VARCHAR(64) NULL,
    city_id BIGINT NULL,
    city_name VARCHAR(64) NULL,
    area_id BIGINT NULL,
    area_name VARCHAR(64) NULL,
    street_id BIGINT NULL,
    street_name VARCHAR(64) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- technical service organisations (hospitals, check institutions): 001 getCid type 2 (name, credit code, medical
-- licence code), getOrgId (credit code) and the cid header's area check
CREATE TABLE IF NOT EXISTS third_organization (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    area_id     BIGINT,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS medical_code VARCHAR(64) NULL;

-- online monitoring devices of companies and hospitals (IOnlineDeviceService); type: the first device type,
-- 3 for a camera; device_type: all types, comma separated
CREATE TABLE IF NOT EXISTS online_device (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT NOT NULL,
    company_type INT NULL,
    device_no VARCHAR(128) NOT NULL,
    device_type VARCHAR(64) NULL,
    type TINYINT NULL,
    state INT NULL,
    create_by BIGINT NULL,
    update_by BIGINT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uk_online_device_cid_no (cid, device_no)
) DEFAULT CHARACTER SET utf8mb4;

-- the harm factors a monitoring device measures, per device type (IOnlineMonitorDeviceFactorService)
CREATE TABLE IF NOT EXISTS online_device_factor (
    device_id BIGINT NOT NULL,
    device_type INT NOT NULL,
    factor_id BIGINT NOT NULL,
    PRIMARY KEY (device_id, device_type, factor_id)
);

-- a monitoring device bound to a camera (IOnlineDeviceService.bindDevice)
CREATE TABLE IF NOT EXISTS online_device_bind (
    device_id BIGINT NOT NULL PRIMARY KEY,
    camera_device_id BIGINT NOT NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL
);

-- warning settings per device type and harm factor (IOnlineMonitorWarningService.assertAndInsert makes the missing
-- ones without a limit); limit_value: the value above which a real-time value is over the limit
CREATE TABLE IF NOT EXISTS online_monitor_warning (
    device_type INT NOT NULL,
    harm_factor_id BIGINT NOT NULL,
    limit_value DECIMAL(20, 6) NULL,
    create_date DATETIME NULL,
    PRIMARY KEY (device_type, harm_factor_id)
);

-- real-time values reported by the vendors (IOnlineDeviceRealDataService.handleRealMonitorData)
CREATE TABLE IF NOT EXISTS online_device_real_data (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    device_id BIGINT NOT NULL,
    factor_id BIGINT NOT NULL,
    data_type INT NOT NULL,
    v_data VARCHAR(64) NULL,
    monitor_time DATETIME NULL,
    data_source INT NULL,
    is_over_limit TINYINT(1) NULL,
    create_date DATETIME NULL
);

-- over-limit risks reported for a device (IOnlineReformService.reportRisk)
CREATE TABLE IF NOT EXISTS online_device_risk (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT NOT NULL,
    device_id BIGINT NOT NULL,
    factor_id BIGINT NULL,
    data_value VARCHAR(64) NULL,
    risk_time DATETIME NULL,
    risk_desc VARCHAR(500) NULL,
    create_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;

-- rectification items (the service butler's through IGjReformService.addReformItemBasic)
CREATE TABLE IF NOT EXISTS reform_item_basic (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_sn VARCHAR(128) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS risk_name VARCHAR(500) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_solution VARCHAR(2000) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS require_finish_time DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- the shared operation log (IShareCommonLogService.addLog)
CREATE TABLE IF NOT EXISTS share_common_log (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    type TINYINT NULL,
    title VARCHAR(255) NULL,
    username VARCHAR(128) NULL,
    cid BIGINT NULL,
    remote_ip VARCHAR(64) NULL,
    user_agent VARCHAR(500) NULL,
    request_uri VARCHAR(500) NULL,
    request_method VARCHAR(16) NULL,
    params MEDIUMTEXT NULL,
    create_date DATETIME NULL,
    update_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;

-- Issue #13: columns 001's SQL reads, for when another issue's CREATE of these tables ran first
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS province_name VARCHAR(64) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS city_name VARCHAR(64) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS area_name VARCHAR(64) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS street_name VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) DEFAULT 1;

-- Issue #16 (001's ZLB endpoints): popular-science articles of the ZLB app and their evaluations (IScienceService),
-- one evaluation per user and article
CREATE TABLE IF NOT EXISTS science_info (
    id BIGINT NOT NULL PRIMARY KEY,
    title VARCHAR(255) NOT NULL,
    summary VARCHAR(1000) NULL,
    author VARCHAR(128) NULL,
    publish_date DATETIME NULL,
    content MEDIUMTEXT NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS science_info_evaluation (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    info_id BIGINT NOT NULL,
    user_id VARCHAR(128) NOT NULL,
    evaluation INT NULL,
    content VARCHAR(1000) NULL,
    create_date DATETIME NULL,
    UNIQUE KEY uk_science_info_evaluation (info_id, user_id)
) DEFAULT CHARACTER SET utf8mb4;
