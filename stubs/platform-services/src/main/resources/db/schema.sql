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

-- Issue #14 (BX part of 001). Tables other issues may also create: the CREATE holds the key only, the columns BX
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

-- records whose valid flag IBxRiskReportService.riskData(addData/delData) switches
CREATE TABLE IF NOT EXISTS risk_expose_evaluate (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE risk_expose_evaluate ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE risk_expose_evaluate ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
CREATE TABLE IF NOT EXISTS check_plan (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE check_plan ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE check_plan ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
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
-- Issue #17 (003's training pull): staff certificates (ISyncTrainInfoService.syncBatchCertInfo) and the training
-- reform items (IReformItemBasicService.autoAcceptance / autoGenKeyFactorReform). Tables other issues may also create:
-- the CREATE holds the key only, the columns come with ADD COLUMN IF NOT EXISTS.
CREATE TABLE IF NOT EXISTS certificate_staff_detail (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_id BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_no VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS staff_name VARCHAR(255) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_download_url VARCHAR(500) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS data_source TINYINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS status INT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS source_id VARCHAR(64) NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS cert_create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS validity_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS create_by BIGINT NULL;
ALTER TABLE certificate_staff_detail ADD COLUMN IF NOT EXISTS update_by BIGINT NULL;
CREATE TABLE IF NOT EXISTS reform_item_basic (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS name VARCHAR(500) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS generation_source TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS status TINYINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_auto_generation TINYINT(1) NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS create_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- the companies the programs read (company matching of the abnormal cards, the training certificates' cid)
CREATE TABLE IF NOT EXISTS company (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE company ADD COLUMN IF NOT EXISTS name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS unified_social_cc VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- issue #18: declaring (is_dec) and reported (is_report) companies
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_dec TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS is_report TINYINT(1) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS update_date DATETIME NULL;
-- the platform's third-party (testing) organisations (IThirdOrganizationService): the check and report pulls add the
-- organisations they meet
CREATE TABLE IF NOT EXISTS third_organization (
    id          BIGINT       NOT NULL,
    name        VARCHAR(255),
    area_id     BIGINT,
    is_valid    TINYINT(1)   DEFAULT 1,
    PRIMARY KEY (id)
) DEFAULT CHARACTER SET utf8mb4;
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
-- Issue #21 (003's statistics into the wanda_pull tables): the HSE business tables they read.
-- companies: contact people, type, address, industry, size, staff, grading, portrait items collected (portrait_count)
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS legal_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occ_manager_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occ_manager_tel VARCHAR(64) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS company_type INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS work_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_address VARCHAR(500) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_category BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS industry_name VARCHAR(255) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS scale VARCHAR(32) NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS register_type BIGINT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS staff_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS harm_contact_count INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS occupational_risk_classify INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade INT NULL;
ALTER TABLE company ADD COLUMN IF NOT EXISTS grade_source INT NULL;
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
-- staff on post (the certificate rate's base)
CREATE TABLE IF NOT EXISTS staff_info (id BIGINT NOT NULL PRIMARY KEY) DEFAULT CHARACTER SET utf8mb4;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS cid BIGINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS work_status TINYINT NULL;
ALTER TABLE staff_info ADD COLUMN IF NOT EXISTS is_valid TINYINT(1) NOT NULL DEFAULT 1;
-- reform items (a company's risks; status 3: defused) by the areas they lie in
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id2 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS area_id3 BIGINT NULL;
ALTER TABLE reform_item_basic ADD COLUMN IF NOT EXISTS status TINYINT NULL;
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
