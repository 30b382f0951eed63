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

-- BX part of 001. Tables other parts may also create: the CREATE holds the key only, the columns BX
-- reads come with ADD COLUMN IF NOT EXISTS.
-- companies: area_id is the sys_area row of the company's region
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- areas: level 1 province .. 4 street; each row carries the ids of its province, city, county and street
CREATE TABLE IF NOT EXISTS sys_area (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS full_name VARCHAR(500) NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS level TINYINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS province_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS city_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS street_id BIGINT NULL;
ALTER TABLE sys_area ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- stored files (ISysFileProvideService)
CREATE TABLE IF NOT EXISTS sys_file (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_name VARCHAR(255) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_size VARCHAR(32) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_ext VARCHAR(32) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS file_hash VARCHAR(64) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS oss_url VARCHAR(500) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS resource INT NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS creator_ip VARCHAR(64) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- reminders received by ISysRemindProvideService
CREATE TABLE IF NOT EXISTS sys_remind (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    remind_key VARCHAR(255) NULL,
    title VARCHAR(500) NULL,
    content VARCHAR(2000) NULL,
    create_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;

-- rectification items, their sources, acceptance records and check measures
CREATE TABLE IF NOT EXISTS reform_item_basic (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS name VARCHAR(500) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id1 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id2 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id3 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id4 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS finder_name VARCHAR(64) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS find_time DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS find_time_year VARCHAR(8) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS generation_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS description VARCHAR(2000) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS status TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_source_id BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_source_mult VARCHAR(255) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_source_type TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_files VARCHAR(2000) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS batch_num INT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

CREATE TABLE IF NOT EXISTS reform_item_source (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_id BIGINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS name VARCHAR(500) NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS find_time DATETIME NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS find_time_year VARCHAR(8) NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS generation_source TINYINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS description VARCHAR(2000) NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS status TINYINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_source TINYINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_source_id BIGINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_source_mult VARCHAR(255) NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS reform_item_source_type TINYINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS batch_num INT NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;

CREATE TABLE IF NOT EXISTS reform_item_acceptance_record (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS reform_item_id BIGINT NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS reform_director_name VARCHAR(64) NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS reform_measure VARCHAR(2000) NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS require_finish_time DATETIME NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS actual_finish_time DATETIME NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS acceptance_director_name VARCHAR(64) NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS acceptance_date DATETIME NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS acceptance_result TINYINT NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS status TINYINT NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS reform_finished_files VARCHAR(2000) NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS acceptance_files VARCHAR(2000) NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE reform_item_acceptance_record ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

CREATE TABLE IF NOT EXISTS reform_check_measure (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_check_measure ADD COLUMN IF NOT EXISTS reform_item_id BIGINT NULL;
ALTER TABLE reform_check_measure ADD COLUMN IF NOT EXISTS measure VARCHAR(2000) NULL;

-- records whose valid flag IBxRiskReportService.riskData(addData/delData) switches (also 005's check_plan and
-- risk_expose_evaluate, in 005's schema)
CREATE TABLE IF NOT EXISTS certificate_staff_detail (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS phc_physical_check_v3221 (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- staff of the companies (IBxZybService.getZybStaffCount); idcard holds the encrypted id number
CREATE TABLE IF NOT EXISTS staff_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS idcard VARCHAR(255) NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS work_status TINYINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- IRS market entities (INewCompanyGuideInfoService.getCompanyInfo)
CREATE TABLE IF NOT EXISTS irs_market_entity (
    unified_social_cc VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255) NULL,
    irs_business_state TINYINT NULL
) DEFAULT CHARACTER SET utf8mb4;

-- the platform's companies (read by 001's SQL: supervision cid lookup, company_ref, company_base_dc_info;
-- written by INewCompanyProvideService.saveOutNewCompany and ICompanyProvideBySuperviseService.batchUpdateCompanyRef)
ALTER TABLE company
    ADD COLUMN IF NOT EXISTS province_id BIGINT NULL,
    ADD COLUMN IF NOT EXISTS work_address VARCHAR(500) NULL,
    ADD COLUMN IF NOT EXISTS register_address_region_id BIGINT NULL,
    ADD COLUMN IF NOT EXISTS industry_category BIGINT NULL,
    ADD COLUMN IF NOT EXISTS register_type BIGINT NULL,
    ADD COLUMN IF NOT EXISTS scale VARCHAR(8) NULL,
    ADD COLUMN IF NOT EXISTS business_state TINYINT NULL,
    ADD COLUMN IF NOT EXISTS company_type INT NULL,
    ADD COLUMN IF NOT EXISTS belong_type INT NULL,
    ADD COLUMN IF NOT EXISTS staff_count INT NULL,
    ADD COLUMN IF NOT EXISTS legal_tel VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS legal_card_type INT NULL,
    ADD COLUMN IF NOT EXISTS legal_card_id VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS main_leader_name VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS main_leader_tel VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS occ_manager_name VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS occ_manager_tel VARCHAR(255) NULL,
    ADD COLUMN IF NOT EXISTS manage_org VARCHAR(8) NULL,
    ADD COLUMN IF NOT EXISTS manage_major_staff_count BIGINT NULL,
    ADD COLUMN IF NOT EXISTS manage_plurality_staff_count BIGINT NULL,
    ADD COLUMN IF NOT EXISTS grade INT NULL,
    ADD COLUMN IF NOT EXISTS grade_source INT NULL,
    ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL,
    ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL,
    ADD COLUMN IF NOT EXISTS is_test TINYINT(1) NOT NULL DEFAULT 0,
    ADD COLUMN IF NOT EXISTS is_regulation_visible INT NULL,
    ADD COLUMN IF NOT EXISTS storage_reason INT NULL,
    ADD COLUMN IF NOT EXISTS storage_date DATETIME NULL,
    ADD COLUMN IF NOT EXISTS data_source_name VARCHAR(64) NULL,
    ADD COLUMN IF NOT EXISTS create_by BIGINT NULL,
    ADD COLUMN IF NOT EXISTS create_date DATETIME NULL,
    ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;

-- the platform's areas, each row carrying the names of its province, city, district and street
ALTER TABLE sys_area
    ADD COLUMN IF NOT EXISTS province_name VARCHAR(64) NULL,
    ADD COLUMN IF NOT EXISTS city_name VARCHAR(64) NULL,
    ADD COLUMN IF NOT EXISTS area_name VARCHAR(64) NULL,
    ADD COLUMN IF NOT EXISTS street_name VARCHAR(64) NULL;

-- a company's supervision state (deleted/hidden by the supervisors, put in storage)
CREATE TABLE IF NOT EXISTS company_supervise (
    cid BIGINT NOT NULL PRIMARY KEY,
    is_del TINYINT(1) NOT NULL DEFAULT 0,
    is_hide TINYINT(1) NOT NULL DEFAULT 0,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    update_date DATETIME NULL
);
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_id BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_no VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_download_url VARCHAR(500) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS status INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS validity_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;

-- a company's declarations (declare_type 0 first, 1 change, 2 yearly update)
CREATE TABLE IF NOT EXISTS company_wanda_declare (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT NOT NULL,
    declare_type VARCHAR(8) NULL,
    declare_time DATETIME NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- a company's declared basic situation (risk_id: the declaration report) and its hazard categories
CREATE TABLE IF NOT EXISTS company_declare_report (
    risk_id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NOT NULL,
    staff_count BIGINT NULL,
    harm_staff_count BIGINT NULL,
    occ_manage VARCHAR(8) NULL,
    full_time_num BIGINT NULL,
    part_time_num BIGINT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS company_declare_factor (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    risk_id BIGINT NOT NULL,
    type VARCHAR(16) NOT NULL,
    factor_name VARCHAR(128) NULL,
    staff_num INT NULL,
    update_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- workplace detection: the hazard types found (e.g. 粉尘、物理因素) and the exposed counts per kind
CREATE TABLE IF NOT EXISTS company_check_factor_temp (
    cid BIGINT NOT NULL PRIMARY KEY,
    type VARCHAR(255) NULL,
    silica_dust_count INT NULL,
    coal_dust_count INT NULL,
    asbestos_dust_count INT NULL,
    lead_count INT NULL,
    benzene_count INT NULL,
    noise_count INT NULL,
    radiation_count INT NULL,
    biology_count INT NULL,
    other_count INT NULL,
    update_date DATETIME NULL
);

-- exposed staff of a company: pickup count, and whether (1 none, 2 some) the victims were identified
CREATE TABLE IF NOT EXISTS company_victims_identify (
    cid BIGINT NOT NULL PRIMARY KEY,
    pickup_count INT NULL,
    victims_identify INT NULL,
    identify_real_num INT NULL,
    risk_pickup_date DATETIME NULL,
    identify_invalid_time DATETIME NULL,
    identify_time DATETIME NULL,
    update_date DATETIME NULL
);

-- self-inspections of prevention and control (is_pass 1: passed)
CREATE TABLE IF NOT EXISTS company_hse_prevention_control_self_judge (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT NOT NULL,
    is_pass TINYINT(1) NOT NULL DEFAULT 0,
    judge_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
);

-- 001's device-vendor API, YCQ, service butler -------------------------------------------------------

-- the platform's companies (read by 001's SQL: supervision cid lookup, company_ref, company_base_dc_info;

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
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_item_sn VARCHAR(128) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS risk_name VARCHAR(500) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS reform_solution VARCHAR(2000) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS require_finish_time DATETIME NULL;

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

-- 001's ZLB endpoints: popular-science articles of the ZLB app and their evaluations (IScienceService),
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
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_auto_generation TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS credit_code VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS address VARCHAR(500) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS legal_person VARCHAR(255) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS legal_person_phone VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_type INT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_types VARCHAR(64) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS org_source TINYINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS business_status TINYINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS level INT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS record_manage_unit_dic_id BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS hidden TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS is_enable TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS is_logout TINYINT(1) NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE third_organization ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
-- the platform's hazard factors (harm_factor), read by 003's WandaDictionaryMapper.getOwnHarmFactorList
CREATE TABLE IF NOT EXISTS harm_factor (
    id                BIGINT       NOT NULL,
    cid               BIGINT,
    name_ch           VARCHAR(255),
    type              VARCHAR(32),
    hazard_nature     VARCHAR(32),
    hazard_nature_str VARCHAR(64),
    gbz22007_name     VARCHAR(255),
    gbz22019_name     VARCHAR(255),
    create_by         BIGINT,
    create_date       DATETIME,
    is_valid          TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id),
    KEY idx_harm_factor_name_ch (name_ch)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_name VARCHAR(255);

-- BX's last-month occupational disease summary: 001's table bx_last_month_zyb_summary (001's schema), which 003 reads

-- reform items (rectification items) and their source rows; law_status 1: handed to law enforcement (Chuangde);
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS file_ids VARCHAR(500);
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS law_status TINYINT;
ALTER TABLE reform_item_source ADD COLUMN IF NOT EXISTS law_status TINYINT;

-- supervision units (organisations) of an area
CREATE TABLE IF NOT EXISTS sys_organization (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS name VARCHAR(255);
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS area_id BIGINT;
ALTER TABLE sys_organization ADD COLUMN IF NOT EXISTS is_valid TINYINT(1);
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS full_ossurl VARCHAR(1000);
CREATE TABLE IF NOT EXISTS sms_send (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    phone       VARCHAR(32),
    text        TEXT,
    type        TINYINT,
    send_time   DATETIME,
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS lng VARCHAR(32);
ALTER TABLE company ADD COLUMN IF NOT EXISTS lat VARCHAR(32);
ALTER TABLE company ADD COLUMN IF NOT EXISTS irs_business_state TINYINT;
ALTER TABLE company ADD COLUMN IF NOT EXISTS business_update_time DATETIME;
CREATE TABLE IF NOT EXISTS company_change_info (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_change_info ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE company_change_info ADD COLUMN IF NOT EXISTS status TINYINT;
CREATE TABLE IF NOT EXISTS company_change_info_detail (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS change_info_id BIGINT;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS status TINYINT;
CREATE TABLE IF NOT EXISTS change_enterprise (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS is_valid TINYINT(1);
ALTER TABLE change_enterprise ADD COLUMN IF NOT EXISTS stop_type INT;
CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS cid BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS username VARCHAR(255);
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS is_forbidden TINYINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_by BIGINT;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS update_date DATETIME;
-- the business-state changes received (ICompanyProvideBySuperviseService.updateCompanySuperviseByCidList), with the
-- Dubbo attachment that says IRS led to the change
CREATE TABLE IF NOT EXISTS company_supervise_update_log (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    cid         BIGINT,
    business_state TINYINT,
    irs_lead    VARCHAR(16),
    update_by   BIGINT,
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS source TINYINT;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS push_risk_content TINYINT;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS content TEXT;
ALTER TABLE company ADD COLUMN IF NOT EXISTS harm_contact_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occupational_risk_classify INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS portrait_count INT NULL;

-- physical examinations (source_id: the Wanda health card a record was made from) and their factor results
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS id_card_type VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS idcard VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS sex VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS age INT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS hazard_level VARCHAR(8) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS org_code VARCHAR(64) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS org_name VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS check_result VARCHAR(255) NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE phc_physical_check_v3221 ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;

CREATE TABLE IF NOT EXISTS phc_physical_check_factor_v3221 (
    id BIGINT NOT NULL PRIMARY KEY,
    check_id BIGINT NULL,
    factor_name VARCHAR(255) NULL,
    result VARCHAR(255) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1,
    update_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;

-- the companies' classified self-checks (risk notice confirmations, risk levels, last check and training dates)
CREATE TABLE IF NOT EXISTS company_classify_self_check (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    befor_work_check VARCHAR(64) NULL,
    on_work_check VARCHAR(64) NULL,
    quit_work_check VARCHAR(64) NULL,
    befor_work_check2 VARCHAR(64) NULL,
    on_work_check2 VARCHAR(64) NULL,
    quit_work_check2 VARCHAR(64) NULL,
    manage_level VARCHAR(32) NULL,
    risk_level VARCHAR(32) NULL,
    occu_risk_level VARCHAR(32) NULL,
    all_risk_level VARCHAR(32) NULL,
    last_check_date DATETIME NULL,
    last_main_train_date DATETIME NULL,
    check_date DATETIME NULL,
    org_name VARCHAR(255) NULL,
    declare_year VARCHAR(8) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;

-- staff training and its certificate (certificate_staff_detail; data_source 5: pulled from Wanda); staff name,
-- id card and phone encrypted by the field encryptor
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS id_card VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_phone VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_way INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_address VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_num VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_begin DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_date_end DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_type INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_area VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_register VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_report_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS train_hour VARCHAR(32) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS exam_result VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_type INT NULL;

-- the areas' work-effect scores (portrait completion and risk control)
CREATE TABLE IF NOT EXISTS key_factory_score (
    area_id BIGINT NOT NULL PRIMARY KEY,
    superviser VARCHAR(255) NULL,
    check_org_rate VARCHAR(32) NULL,
    portrait_finish_rate VARCHAR(32) NULL,
    portrait_finish_score VARCHAR(32) NULL,
    risk_deal_score VARCHAR(32) NULL
) DEFAULT CHARACTER SET utf8mb4;

-- detection reports, the hazard factors they measured, and the administrative punishments of companies
CREATE TABLE IF NOT EXISTS detect_report (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    report_no VARCHAR(64) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS detect_report_factor (
    id BIGINT NOT NULL PRIMARY KEY,
    report_id BIGINT NULL,
    hazard_id VARCHAR(64) NULL,
    hazard_name VARCHAR(255) NULL,
    hazard_type VARCHAR(64) NULL,
    touch_level VARCHAR(32) NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS company_punish (
    id BIGINT NOT NULL PRIMARY KEY,
    cid BIGINT NULL,
    punish_date DATETIME NULL,
    is_valid TINYINT(1) NOT NULL DEFAULT 1
) DEFAULT CHARACTER SET utf8mb4;

CREATE OR REPLACE VIEW company_supervise_view AS
    SELECT id, name, area_id, belong_type, register_type, industry_category, company_type, scale, staff_count,
           occupational_risk_classify, is_valid
    FROM company;

-- Stand-in for the platform's work reminders of the health system (IHealthSysWorkRemindService): one row per request.
CREATE TABLE IF NOT EXISTS health_work_remind (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    cid         BIGINT,
    reason      VARCHAR(64),
    create_date DATETIME,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS source_url VARCHAR(1000) NULL;
ALTER TABLE sys_file ADD COLUMN IF NOT EXISTS content LONGBLOB NULL;

-- whether a company has radioactive sources (ICompanyProvideBySuperviseService.getCompanyInfoById, read by 005_hfi)
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_exist_radioactivity TINYINT(1) NULL;

-- the platform's operation log of supervised work (WorkOperateLogEnum modules), written by 005_hfi's addLog statements
CREATE TABLE IF NOT EXISTS work_operate_log (
    id            BIGINT       NOT NULL,
    work_id       BIGINT,
    work_module   TINYINT,
    reason        VARCHAR(500),
    operater_id   BIGINT,
    operater_name VARCHAR(255),
    status        TINYINT,
    company_name  VARCHAR(255),
    load_time     DATETIME,
    create_date   DATETIME,
    PRIMARY KEY (id),
    KEY idx_work_operate_log_work_id (work_id)
) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS insert_company_type TINYINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS data_source INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS import_batch_no VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS report_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS report_type VARCHAR(16) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec_current_year TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec_old TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_supervise TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_reason INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_create_date DATETIME NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS data_source INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS import_batch_no VARCHAR(64) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;

CREATE TABLE IF NOT EXISTS company_storage (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS storage_reason INT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS is_storage TINYINT(1) NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
ALTER TABLE company_storage ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS staff_id BIGINT NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS fullname VARCHAR(255) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS is_manger TINYINT(1) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS password VARCHAR(128) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS salt VARCHAR(64) NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE sys_user ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS is_third_party TINYINT(1) NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS add_from INT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;

CREATE TABLE IF NOT EXISTS sec_user_role (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS sec_role_id BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS sys_user_id BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE sec_user_role ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;

-- the platform's parameters by group (register_type, national_econ_type, ...)
CREATE TABLE IF NOT EXISTS sys_param (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS group_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_code VARCHAR(64) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS param_value VARCHAR(255) NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS level INT NULL;
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;

-- company_report_info: the legal person's card and staff counts of a company (written by 003's importCompanyWithReason)
CREATE TABLE IF NOT EXISTS company_report_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_type INT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS legal_card_id VARCHAR(64) NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_major_staff_count BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_plurality_staff_count BIGINT NULL;

-- wandaDeclareInfoGenerate: the parent of a national economy class (a class no other has as parent is a
-- leaf), a company's supervising organisation
ALTER TABLE sys_param ADD COLUMN IF NOT EXISTS parent_id BIGINT NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_org VARCHAR(16) NULL;
ALTER TABLE company_report_info ADD COLUMN IF NOT EXISTS manage_org_files VARCHAR(500) NULL;

-- a declaration linked to an existing company: the company's street detail, sequence per credit code,
-- supervision defaults, change logs, compliance refresh queue, management organisation and risk report facts
ALTER TABLE company ADD COLUMN IF NOT EXISTS area_detail_id BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS seq INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS father_dept VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS company_contact_tel VARCHAR(64) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS id BIGINT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS belong_type INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS inspection_classification INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS is_best INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS govern TINYINT(1) NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS business_state TINYINT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS grade_reason INT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS grade_create_date DATETIME NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE company_supervise ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE company_change_info_detail ADD COLUMN IF NOT EXISTS change_type INT NULL;
CREATE TABLE IF NOT EXISTS record_operation_log (
    id BIGINT NOT NULL PRIMARY KEY,
    company_id BIGINT NULL,
    table_name VARCHAR(64) NULL,
    change_field VARCHAR(64) NULL,
    log_type INT NULL,
    busi_type INT NULL,
    log_title VARCHAR(1000) NULL,
    before_info VARCHAR(1000) NULL,
    after_info VARCHAR(1000) NULL,
    ip VARCHAR(64) NULL,
    timestamp BIGINT NULL,
    create_by BIGINT NULL,
    create_by_name VARCHAR(255) NULL,
    create_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS business_data_update_msg (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT NULL,
    record_id BIGINT NULL,
    code VARCHAR(32) NULL,
    create_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS company_functional_organization (
    cid BIGINT NOT NULL PRIMARY KEY,
    manage_org VARCHAR(8) NULL,
    manage_org_files VARCHAR(1000) NULL,
    update_by BIGINT NULL,
    update_date DATETIME NULL
) DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS self_inspection_risk_report_info (
    cid BIGINT NOT NULL PRIMARY KEY,
    company_name VARCHAR(255) NULL,
    uniform_social_credit_code VARCHAR(64) NULL,
    legal_representative VARCHAR(255) NULL,
    contact_number VARCHAR(64) NULL,
    superior_unit VARCHAR(255) NULL,
    register_add_detail VARCHAR(500) NULL,
    location_add_detail VARCHAR(500) NULL,
    company_scale BIGINT NULL,
    industry_classification BIGINT NULL
) DEFAULT CHARACTER SET utf8mb4;

-- a key company (1) or not (0) of the statistics of exposed companies (005's RiskExposeEvaluateMapper.harmComNumListByArea)
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_fc_importance_company TINYINT NULL;

-- 003's IWandaHealthCardService.resetRepeatedData: the staff of a physical examination made from a Wanda
-- health card (card_id: the card's source id; idcard_code: the plain id number), a staff member's basic information
-- (id: the staff's id), and the rectification items made from a card (reform_item_source_mult: the card's source id)
CREATE TABLE IF NOT EXISTS phc_physical_staff_check_info_v3221 (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS check_id BIGINT NULL;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS card_id VARCHAR(64) NULL;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS idcard_code VARCHAR(255) NULL;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS credit_code_employer VARCHAR(255) NULL;
ALTER TABLE phc_physical_staff_check_info_v3221 ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
CREATE TABLE IF NOT EXISTS staff_basic_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE staff_basic_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE staff_basic_info ADD COLUMN IF NOT EXISTS real_name VARCHAR(255) NULL;
ALTER TABLE staff_basic_info ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE staff_basic_info ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
